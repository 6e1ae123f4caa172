// Stand-in for Google sign-in (can't be had here): the signed-in account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;

    public GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFamilyName() {
        return null;
    }

    public String getGivenName() {
        return displayName;
    }

    public String getIdToken() {
        return "token-" + id;
    }

    /** A profile picture address of its own per account (the stand-in serves no picture). */
    public Uri getPhotoUrl() {
        return Uri.parse("stub-photo:" + id);
    }

    public String getServerAuthCode() {
        return null;
    }
}
