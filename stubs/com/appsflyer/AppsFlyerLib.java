// Stand-in for the AppsFlyer attribution SDK (can't be had here): once started it reports the conversion
// data of a device that no campaign brought (af_status "Organic").
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.listener = listener;
        return this;
    }

    public void startTracking(Context context) {
        if (listener != null) {
            java.util.Map<String, Object> data = new java.util.HashMap<>();
            data.put("af_status", "Organic");
            listener.onConversionDataSuccess(data);
        }
    }
}
