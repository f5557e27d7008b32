/*
 * Parse save callback that logs whether unsubscribing from a push channel worked, with the channel
 * name in the success message.
 */
package com.tallatra.controller;

import android.util.Log;

import com.parse.ParseException;
import com.parse.SaveCallback;

class UnsubscribeCallback implements SaveCallback {

    final TallaTraUiController controller;
    final String channel;

    UnsubscribeCallback(TallaTraUiController controller, String channel) {
        this.controller = controller;
        this.channel = channel;
    }

    @Override
    public final void done(ParseException e) {
        // A null exception means the save succeeded; on failure the error log gets the exception
        // but not the channel name.
        if (e == null) {
            Log.d("TallaTraController", "successfully unsubscribed to the " + channel + " channel.");
        } else {
            Log.e("TallaTraController", "failed to unsubscribe for push", e);
        }
    }
}
