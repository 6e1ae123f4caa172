package h.t.b;

import android.content.Context;

/**
 * Stand-in for an obfuscated loader of two of the app's encoded assets (a6-result.png, a5-result.png),
 * a library no registry serves. It decodes nothing and loads nothing.
 */
public final class a_2 {
    public static void p(Context context, String fileName, String otherFileName) {
    }
}
