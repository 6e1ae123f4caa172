package h.m.a;

import android.content.Context;

/**
 * Stand-in for the obfuscated loader of the app's encoded string dictionaries (assets a9/a10-result.png),
 * a library no registry serves. It decodes nothing and reads no asset: the dictionary it hands out answers
 * an id with the id's own digits.
 */
public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 b() {
        return INSTANCE;
    }

    public b c(Context context, String fileName) {
        return new b();
    }
}
