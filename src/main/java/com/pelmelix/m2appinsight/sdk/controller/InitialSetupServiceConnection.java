package com.pelmelix.m2appinsight.sdk.controller;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.pelmelix.m2appinsight.sdk.utility.AppLogger;

/**
 * Stores the service messenger on the controller when connected and clears it on disconnect, so
 * null means no live connection.
 */
class InitialSetupServiceConnection implements ServiceConnection {
    
    //Get Parent Controller and keep track of it
    final M2AppMonitorController controller;
    InitialSetupServiceConnection(M2AppMonitorController controller) {
        this.controller = controller;
    }
    
    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
    
        // The messenger is assigned before the two initial messages are sent.
        AppLogger.info("M2AppMonitorSDKController", "Initial Setup Service Connected");
    
        // This is called when the connection with the service has been
        // established, giving us the messenger we use to talk to the service.
        controller.serviceMessenger = new Messenger(binder);
    
        // Send the initial messages (codes 101 with data 0, then 103)
        controller.sendMessageWithData(101, Integer.valueOf(0));
        controller.sendMessage(103);
    }
    
    @Override
    public void onServiceDisconnected(ComponentName className) {
    
        AppLogger.info("M2AppMonitorSDKController", "Initial Setup Service Disconnected");
    
        // This is called when the connection with the service has been
        // unexpectedly disconnected -- that is, its process crashed.
        controller.serviceMessenger = null;
    }
}
