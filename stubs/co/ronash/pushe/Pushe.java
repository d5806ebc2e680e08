/*
 * Does nothing: initialize registers with no push service, unlike the Pushe library.
 */
package co.ronash.pushe;

import android.content.Context;

/**
 * Stand-in for the Pushe push service, which no registry serves: it registers nothing.
 */
public class Pushe {
    public static void initialize(Context context, boolean showDialog) {
    }
}
