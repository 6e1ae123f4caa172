// Stand-in for the Adjust attribution SDK (can't be had here): it starts and reports the attribution of a
// device that no campaign brought (network "Organic"), as the SDK does once it has asked its server.
package com.adjust.sdk;

public class Adjust {
    private static AdjustConfig config;
    private static AdjustAttribution attribution;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        attribution = new AdjustAttribution();
        attribution.network = "Organic";
        if (adjustConfig.attributionListener != null) {
            adjustConfig.attributionListener.onAttributionChanged(attribution);
        }
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }
}
