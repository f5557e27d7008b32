package com.pelmelix.m2appinsight.sdk.service.datatransmit;

import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;

/**
 * Starts the data transmission to the server on a background thread
 */
public class TransmitStarter
{

	M2AppMonitorController controller;
    SdkModel settings = SdkModel.getInstance();


	public TransmitStarter() {
	}

	/**
	 * Every call starts a new thread. Overlapping calls run at the same time and share this
	 * object's controller field.
	 */
	public void startTransmit() {
		new TransmitThread( this, "TransmitDataToServerThread" ).start();
	}


}
