// Stand-in for Facebook's AppLinks helper (can't be had here): reads the app-link data bundle
// ("al_applink_data") and its "extras" from the intent that opened the app.
package com.facebook.bolts;

import android.content.Intent;
import android.os.Bundle;

public class AppLinks {
    public static Bundle getAppLinkData(Intent intent) {
        return intent == null ? null : intent.getBundleExtra("al_applink_data");
    }

    public static Bundle getAppLinkExtras(Intent intent) {
        Bundle data = getAppLinkData(intent);
        return data == null ? null : data.getBundle("extras");
    }
}
