/*
 * One post as Parser builds it from a posts reply, kept in the post lists of Variables and read by
 * the screens through its getters.
 */
package ir.telralor.pkgclash.Items;

import java.util.ArrayList;

public class Post {
    /**
     * Clash or Royale, the two games whose posts fill separate lists.
     */
    public enum Type { Clash, Royale }

    private int id;
    private String title;
    private String image;
    private String shortContent;
    private Type type;
    private int category;
    private String time;
    private String passedTime;
    private boolean free;
    /**
     * The post's body as ordered rows; RequestsTest shows that a reply row whose type is not a
     * SubPost.Type is dropped, so the row after it moves up to index 0.
     */
    private ArrayList<SubPost> content;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getShortContent() { return shortContent; }
    public void setShortContent(String shortContent) { this.shortContent = shortContent; }
    public Type getType() { return type; }
    public void setType(Type type) { this.type = type; }
    public int getCategory() { return category; }
    public void setCategory(int category) { this.category = category; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getPassedTime() { return passedTime; }
    public void setPassedTime(String passedTime) { this.passedTime = passedTime; }
    public boolean isFree() { return free; }
    public void setFree(boolean free) { this.free = free; }
    public ArrayList<SubPost> getContent() { return content; }
    public void setContent(ArrayList<SubPost> content) { this.content = content; }
}
