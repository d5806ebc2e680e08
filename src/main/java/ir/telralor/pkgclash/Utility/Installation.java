/*
 * Writes a random UUID to a file in the app's files folder the first time and returns the file's
 * text on every call.
 */
package ir.telralor.pkgclash.Utility;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * An id made once for the install and kept in a file, so every later call gives the same one.
 */
public class Installation {
    private static final String FILE = "INSTALLATION";

    /**
     * synchronized so two first calls cannot both write the file.
     */
    public static synchronized String id(Context context) {
        File file = new File(context.getFilesDir(), FILE);
        try {
            if (!file.exists()) {
                FileOutputStream out = new FileOutputStream(file);
                out.write(UUID.randomUUID().toString().getBytes());
                out.close();
            }
            // The buffer is sized to the file, which holds the 36 characters of the UUID.
            byte[] bytes = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            in.read(bytes);
            in.close();
            return new String(bytes);
        } catch (IOException e) {
            // An unreadable or unwritable file stops the caller with an unchecked exception.
            throw new RuntimeException(e);
        }
    }
}
