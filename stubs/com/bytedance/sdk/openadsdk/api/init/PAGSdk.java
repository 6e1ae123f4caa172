// Stand-in for the Pangle ad SDK (can't be had here): init always succeeds, on the main thread.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class PAGSdk {
    public interface PAGInitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static final List<PAGInitCallback> CALLBACKS = new ArrayList<>();
    private static boolean initSuccess;

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initSuccess = true;
            callback.success();
            for (PAGInitCallback c : new ArrayList<>(CALLBACKS)) {
                c.success();
            }
            CALLBACKS.clear();
        });
    }

    public static void addPAGInitCallback(PAGInitCallback callback) {
        if (initSuccess) {
            callback.success();
        } else {
            CALLBACKS.add(callback);
        }
    }
}
