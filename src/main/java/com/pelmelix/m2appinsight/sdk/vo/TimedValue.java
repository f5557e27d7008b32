/*
 * A double value paired with a time in milliseconds; the no-argument form sets both to 0.
 */
package com.pelmelix.m2appinsight.sdk.vo;

@SuppressWarnings("unused")
public class TimedValue {
	public long timeMillis;
	public double value;

	/**
	 * Constructor.
	 */
	public TimedValue() {
		timeMillis = 0;
		value = 0;
	}

	/**
	 * Constructor.
	 */
	public TimedValue(long var, double val) {
		timeMillis = var;
		value = val;
	}

}
