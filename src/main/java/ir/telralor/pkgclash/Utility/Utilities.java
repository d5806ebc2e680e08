/*
 * Shared helpers: an email check, a version flag, the field separator of stored records, and AES
 * encryption of strings to Base64 and back with one fixed key.
 */
package ir.telralor.pkgclash.Utility;

import android.util.Base64;
import android.util.Patterns;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Utilities {
    /**
     * SplashActivity shows its new-version toast when this is true.
     */
    public static boolean newVersionAvailable = false;

    /** Separates the fields of a stored record; String.split reads it as a pattern, so it holds no pattern signs. */
    public static final String seperator = "#;#";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * The sixteen UTF-8 bytes of this string make a 128-bit AES key.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec("pkgclash-appdata".getBytes(UTF8), "AES");

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String Encrypt(String plain) {
        // NO_WRAP keeps the output on one line, so it can be stored as one database value.
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, plain.getBytes(UTF8)), Base64.NO_WRAP);
    }

    public static String Decrypt(String encrypted) {
        // Malformed input fails here; cipher errors come back wrapped in IllegalStateException.
        return new String(cipher(Cipher.DECRYPT_MODE, Base64.decode(encrypted, Base64.NO_WRAP)), UTF8);
    }

    private static byte[] cipher(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
