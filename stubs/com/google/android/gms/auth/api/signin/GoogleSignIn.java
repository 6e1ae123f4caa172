// Stand-in for Google sign-in (can't be had here): signs in the account that the setting
// "stub.google.account" names ("id|email|name", set by the launcher or a test); without it the sign-in is
// cancelled (status 12501), as when a person backs out of the account picker.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final int SIGN_IN_CANCELLED = 12501;

    /** The account signed in on this device, until signed out. */
    static GoogleSignInAccount signedIn;

    public static GoogleSignInClient getClient(android.app.Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(android.content.Context context) {
        return signedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String account = System.getProperty("stub.google.account", "");
        String[] parts = account.split("\\|", -1);
        if (account.isEmpty() || parts.length < 3) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        signedIn = new GoogleSignInAccount(parts[0], parts[1], parts[2]);
        return new Task<>(signedIn, null);
    }
}
