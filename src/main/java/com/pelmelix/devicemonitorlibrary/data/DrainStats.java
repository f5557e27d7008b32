/*
 * Mutable holder of a named set of battery drain and charge rates, all starting at zero.
 */
package com.pelmelix.devicemonitorlibrary.data;

public class DrainStats {
	public String name = "";
	public double deviceDrainRate = 0.0d;
	public double carrierDrainRate = 0.0d;
	public double chargeRate = 0.0d;
	public double averageDrainRate = 0.0d;
	public double totalDrainRate = 0.0d;
}
