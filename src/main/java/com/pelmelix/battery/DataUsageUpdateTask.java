/*
 * A Runnable posted by DataUsageManager that rolls the plan period forward before recomputing
 * usage for it.
 */
package com.pelmelix.battery;

class DataUsageUpdateTask implements Runnable
{
	final DataUsageManager manager;
	
	DataUsageUpdateTask(final DataUsageManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void run() 
	{
		manager.rollOverPeriod();	
		manager.refreshUsageData();		
	}
	
}
