package com.pelmelix.m2appinsight.sdk.vo;

/**
 * Progress of the initial setup: the item being worked on and the percentage done.
 */
public class InitialSetupNotification {

    public String message = "";
    public double percentage = 0.0;

    public InitialSetupNotification() {
    }

    public InitialSetupNotification(String message, double percentage) {
        updateMessage(message, percentage);
    }

    public void updateMessage(String message, double percentage) {
        this.message = message;
        this.percentage = percentage;
    }
}
