package h.t.c;

import android.content.Context;

/**
 * Stand-in for an obfuscated loader of one of the app's encoded assets (a7-result.png), a library no
 * registry serves. It decodes nothing and loads nothing.
 */
public final class f_2 {
    public static void o(Context context, String fileName) {
    }
}
