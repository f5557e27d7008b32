/*
 * Holds one battery percentage change and the milliseconds it took.
 */
package com.pelmelix.m2appinsight.sdk.receiver;

class BatteryDelta	{

	public int delta;
	public long elapsedMillis;

	public BatteryDelta(int delt, long elMil)
	{
		delta = delt;
		elapsedMillis = elMil;
	}
}
