package h.o.a;

import android.content.Context;

/**
 * Stand-in for an obfuscated loader of one of the app's encoded assets (a2-result.png), a library no
 * registry serves. It decodes nothing and loads nothing.
 */
public final class d {
    public static void c(Context context, String fileName) {
    }
}
