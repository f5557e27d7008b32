/*
 * Mutable pair of an int count and a double value, both defaulting to zero.
 */
package com.pelmelix.devicemonitorlibrary.data;

public class UsagePoint {
	public int count = 0;
	public double value = 0;

	public UsagePoint() {}

	public UsagePoint(int count, double value) {
		this.count = count;
		this.value = value;
	}

}
