// Stand-in for the Adjust attribution SDK (can't be had here): it starts and has no attribution to give,
// as on a device that no campaign brought.
package com.adjust.sdk;

public class Adjust {
    private static AdjustConfig config;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static AdjustAttribution getAttribution() {
        return null;
    }
}
