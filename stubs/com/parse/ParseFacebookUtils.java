// Stand-in for the hosted backend's Facebook login (ParseFacebookUtils; no Facebook here): every login ends as cancelled.
package com.parse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Collection;

public class ParseFacebookUtils {
    public static void initialize(Context context) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void logInWithReadPermissionsInBackground(Activity activity, Collection<String> permissions,
                                                            final LogInCallback callback) {
        Parse.post(new Runnable() {
            @Override
            public void run() {
                callback.done(null, null);
            }
        });
    }
}
