package com.pelmelix.m2appinsight.sdk.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the service's collection tasks on its own thread and answers the controller's messages:
 * 101 registers the sender as a client, 102 removes it, 103 runs the initial setup, which ends
 * by sending 105 to the clients.
 */
class ServiceHandler extends Handler {

    final AppInsightService service;

    ServiceHandler(AppInsightService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                if (msg.replyTo != null && !service.clients.contains(msg.replyTo)) {
                    service.clients.add(msg.replyTo);
                }
                break;
            case 102:
                service.clients.remove(msg.replyTo);
                break;
            case 103:
                service.runInitialSetup();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
