// Stand-in for the Adjust attribution SDK (can't be had here): the configuration, kept as given.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    final String appToken;
    OnAttributionChangedListener attributionListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
    }

    public void setLogLevel(LogLevel level) {
    }

    public void setDeepLinkComponent(Class<?> component) {
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.attributionListener = listener;
    }

    public void setOnDeeplinkResponseListener(OnDeeplinkResponseListener listener) {
    }
}
