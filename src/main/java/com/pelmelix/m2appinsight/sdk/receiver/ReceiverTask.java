package com.pelmelix.m2appinsight.sdk.receiver;

import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;

/**
 * Updates the transmission alarm of the controller when the connectivity
 * state changes. Runs on its own thread.
 */
class ReceiverTask implements Runnable {

	final AppInsightReceiver receiver;

	ReceiverTask(AppInsightReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		try
		{
			M2AppMonitorController controller = M2AppMonitorController.getExistingInstance();
			if (controller != null)
				controller.updateTransmissionAlarm();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
