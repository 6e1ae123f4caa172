// Stand-in for the Facebook login SDK (can't be had here): the callback manager takes the result of the
// login screen that LoginManager started (request code LOGIN_REQUEST_CODE) and tells the registered callback:
// the account that the setting "stub.facebook.account" names ("id|email|name", set by the launcher or a test)
// signs in; without it the login is cancelled.
package com.facebook;

import android.content.Intent;
import com.facebook.login.LoginResult;

public interface CallbackManager {
    int LOGIN_REQUEST_CODE = 64206;

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void registerLoginCallback(FacebookCallback<LoginResult> callback);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                private FacebookCallback<LoginResult> callback;

                @Override
                public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
                    this.callback = callback;
                }

                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode != LOGIN_REQUEST_CODE || callback == null) return false;
                    String account = System.getProperty("stub.facebook.account", "");
                    String[] parts = account.split("\\|", -1);
                    if (account.isEmpty() || parts.length < 3) {
                        Profile.current = null;
                        callback.onCancel();
                    } else {
                        Profile.current = new Profile(parts[0], parts[2]);
                        callback.onSuccess(new LoginResult(new AccessToken(parts[0])));
                    }
                    return true;
                }
            };
        }
    }
}
