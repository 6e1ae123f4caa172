package h.l.a;

import android.content.Context;

/**
 * Stand-in for an obfuscated loader of one of the app's encoded assets (a1-result.png), a library no
 * registry serves. It decodes nothing and loads nothing.
 */
public final class b {
    public static void c(Context context, String fileName) {
    }
}
