/*
 * Runnable that moves on from the splash screen by calling SplashActivity.navigateNext when run.
 */
package com.tallatra.activity;

class SplashRunnable implements Runnable {
    final SplashActivity activity;

    SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.navigateNext();
    }
}
