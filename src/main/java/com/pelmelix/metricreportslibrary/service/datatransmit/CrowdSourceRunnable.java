/*
 * Runs the crowd-source fetch on a background thread when the service has settings, then stops the
 * service whether or not a fetch ran.
 */
package com.pelmelix.metricreportslibrary.service.datatransmit;

class CrowdSourceRunnable implements Runnable {

    final GetCrowdSourceData service;

    CrowdSourceRunnable(GetCrowdSourceData service){
        this.service = service;
    }

    @Override
    public void run() {

        if (service.settings != null) {
            service.fetchCrowdSourceData(service.getBaseContext());
        }
        service.stopSelf();
    }
}
