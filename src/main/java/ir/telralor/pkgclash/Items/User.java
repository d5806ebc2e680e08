/*
 * The backend's record of this install's user; SplashActivity reads the two active flags from me
 * into Variables.
 */
package ir.telralor.pkgclash.Items;

public class User {
    /** The user of this install, as the backend last sent it. */
    public static User me;

    private int id;
    private String email;
    /**
     * false unless set, so a user built without it has nothing unlocked.
     */
    private boolean activeClash;
    private boolean activeRoyale;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public boolean isActiveClash() { return activeClash; }
    public void setActiveClash(boolean activeClash) { this.activeClash = activeClash; }
    public boolean isActiveRoyale() { return activeRoyale; }
    public void setActiveRoyale(boolean activeRoyale) { this.activeRoyale = activeRoyale; }
}
