// Stand-in for an obfuscated install-referrer library (no registry serves it): it starts, and since the app
// was not installed through a campaign link there is no referrer data to give.
package h.c.a;

import android.content.Context;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private boolean started;
    private String referrer;

    public static a_2 b() {
        return INSTANCE;
    }

    public void c(Context context) {
        started = true;
    }

    /** Whether the referrer lookup has run. */
    public boolean d() {
        return started;
    }

    /** Whether it found referrer data. */
    public boolean e() {
        return referrer != null;
    }

    public String a() {
        return referrer == null ? "" : referrer;
    }
}
