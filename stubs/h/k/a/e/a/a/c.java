package h.k.a.e.a.a;

import android.content.Context;

/**
 * Stand-in for Google Play's in-app update manager factory (obfuscated; Play Core is not served
 * from Maven Central). No store is reachable here, so every check answers that no update is
 * offered (available version 0).
 */
public final class c {
    private c() {
    }

    /** The update manager for the app. */
    public static Manager a(Context context) {
        return new Manager();
    }

    public static final class Manager {
        /** Asks the store for the update info. */
        public Task a() {
            return new Task(new a_2(0));
        }
    }

    public static final class Task {
        private final a_2 info;

        Task(a_2 info) {
            this.info = info;
        }

        /** Hands the update info to the listener. */
        public Task c(Listener listener) {
            listener.onSuccess(info);
            return this;
        }
    }

    public interface Listener {
        void onSuccess(a_2 info);
    }
}
