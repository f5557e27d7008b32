package com.pelmelix.devicemonitorlibrary.data;

/**
 * Crowd-sourced battery rates: the device's drain rate, the carrier's drain rate and the device's
 * charge rate, in percent per minute.
 */
public class BattDrainRate {
	public double deviceDrainRate;
	public double carrierDrainRate;
	public double chargeRate;

	public BattDrainRate(double deviceDrainRate, double carrierDrainRate, double chargeRate) {
		this.deviceDrainRate = deviceDrainRate;
		this.carrierDrainRate = carrierDrainRate;
		this.chargeRate = chargeRate;
	}

	public double getDrainRate() {
		return deviceDrainRate;
	}

	public double getChargeRate() {
		return chargeRate;
	}
}
