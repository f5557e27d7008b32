package com.pelmelix.m2appinsight.sdk.controller;

import android.os.Handler;
import android.os.Message;

/**
 * Processes messages on the looper of the thread that created it.
 */
class ControllerMessageHandler extends Handler {
    
    final M2AppMonitorController controller;
    
    //Keep the controller so we can manage the processing here
    ControllerMessageHandler(M2AppMonitorController controller) {
        this.controller = controller;
        
    }
    
    @Override
    public void handleMessage(Message msg) {
        
        //Handle the Message about its type
        switch (msg.what) {
    
            //Both message codes unbind the setup service
            case 105:
                controller.unbindSetupService();
                break;
    
            case 106:
                controller.unbindSetupService();
                break;
        
            // Codes other than 105 and 106 get Handler's default handling, which does nothing.
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
