// Stand-in for the hosted backend's push channels (Parse): subscriptions are the "channels" list of the installation.
package com.parse;

import java.util.ArrayList;
import java.util.List;

public class ParsePush {
    public static void subscribeInBackground(String channel, SaveCallback callback) {
        List<String> channels = channels();
        if (!channels.contains(channel)) channels.add(channel);
        save(channels, callback);
    }

    public static void unsubscribeInBackground(String channel, SaveCallback callback) {
        List<String> channels = channels();
        channels.remove(channel);
        save(channels, callback);
    }

    // A new list each time, so a caller walking the previous list is not disturbed.
    private static List<String> channels() {
        List<String> channels = ParseInstallation.getCurrentInstallation().getList("channels");
        return channels == null ? new ArrayList<String>() : new ArrayList<>(channels);
    }

    private static void save(List<String> channels, SaveCallback callback) {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("channels", channels);
        installation.saveInBackground(callback);
    }
}
