/*
 * Runnable that has GetAppRecData fetch, then process, its app rec data with the service's base
 * context, and finally stops the service.
 */
package com.pelmelix.devicemonitorlibrary.service.datatransmit;

class AppRecDataTask implements Runnable {
	
	final GetAppRecData service;
	
	AppRecDataTask(GetAppRecData service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.fetchAppRecData(service.getBaseContext());
		service.processAppRecData(service.getBaseContext());
		service.stopSelf();
		
	}

}
