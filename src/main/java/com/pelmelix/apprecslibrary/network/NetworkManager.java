/*
 * Tracks whether the device has an active network connection and turns the NetworkChangeReceiver
 * manifest component on or off. The constructor records the one instance in a static field, and
 * getInstance creates that instance on first use. Each refresh of the connected flag posts the
 * code 701 on the shared EventBus. AppDetailsFragment answers that code by scheduling a refresh.
 * pendingRecords is a stack that AppDetailsFragment peeks to learn which app to show.
 */
package com.pelmelix.apprecslibrary.network;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelmelix.apprecslibrary.f.EventBus;
import com.pelmelix.apprecslibrary.g.AppRecord;
import com.pelmelix.apprecslibrary.receiver.NetworkChangeReceiver;

import java.util.Stack;

public class NetworkManager {

    private Context context;
    public EventBus dataManager;
    public boolean connected;
    public int state;
    private static NetworkManager instance = null;
    public int attempts;
    public Stack<AppRecord> pendingRecords;

    public NetworkManager(Context c) throws Exception {
        connected = true;
        pendingRecords = new Stack<>();
        // A second construction throws, so other code has to go through getInstance.
        if ( instance == null ) {
            instance = this;
        } else {
            throw new Exception( "This is a singleton.  Only one instance should be created." );
        }
        context = c;
        attempts = 0;
        dataManager = EventBus.getInstance(c);
        refreshConnectionState(c);
    }

    public static NetworkManager getInstance(Context context){
        if(instance == null){
            try {
                instance = new NetworkManager(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public void enableReceiver(Context c) {
        ComponentName component = new ComponentName(c, NetworkChangeReceiver.class);
        PackageManager pm = c.getPackageManager();
        // DONT_KILL_APP keeps the running process alive while the component state changes. The
        // refresh afterwards brings connected up to date at the moment the receiver is turned on.
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        refreshConnectionState(c);
    }

    public void disableReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, NetworkChangeReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    public boolean refreshConnectionState(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // disconnected. An active network that is not yet connected also counts as disconnected.
        if (networkInfo != null && networkInfo.isConnected()) {
            connected = true;
        } else {
            connected = false;
        }
        // 701 is posted on every call, whether or not the flag changed.
        dataManager.post(701);
        return connected;
    }
}
