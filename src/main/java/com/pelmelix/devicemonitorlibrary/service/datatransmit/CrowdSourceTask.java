/*
 * Runnable started by GetCrowdSourceData.onCreate on its own thread; it fetches only if the stats
 * store was set, then stops the service.
 */
package com.pelmelix.devicemonitorlibrary.service.datatransmit;

class CrowdSourceTask implements Runnable {
	
	final GetCrowdSourceData service;
	
	CrowdSourceTask(GetCrowdSourceData service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (service.statsStore != null)
			service.fetchCrowdSourceData(service.getBaseContext());
		service.stopSelf();
		
	}

}
