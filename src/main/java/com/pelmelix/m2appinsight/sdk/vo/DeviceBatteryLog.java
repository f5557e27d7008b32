/*
 * Holds one battery reading, and toMessage copies it into a DeviceBatteryLogMessage.
 */
package com.pelmelix.m2appinsight.sdk.vo;

import com.pelmelix.m2appinsight.sdk.messages.DeviceBatteryLogMessage;

public class DeviceBatteryLog {

	public int rowId;
	public double chargeRate;
	public double drainRate;
	public double deltaTime;
	public long timeStamp;
	public int chargingOrDraining;
	public float batteryPercentage;
	public int temperature;
	public int voltage;

	public DeviceBatteryLogMessage toMessage() {
		DeviceBatteryLogMessage.Builder builder = new DeviceBatteryLogMessage.Builder();
		builder.charge_rate(chargeRate).drain_rate(drainRate).delta_time(deltaTime).time_stamp(timeStamp)
				.charging_or_draining(chargingOrDraining).battery_percentage(batteryPercentage);
		// -3000 marks a missing temperature or voltage reading, and that field is then left unset
		// in the message. Any other value, including 0, is sent.
		if (temperature != -3000)
			builder.temperature(temperature);
		if (voltage != -3000)
			builder.voltage(voltage);

		return builder.build();
	}
}
