/*
 * A labelled, described integer range; the bounds are Integer, so either may be null.
 */
package com.pelmelix.m2appinsight.sdk.vo;

public class RangeEntry {

	public String label;
	public String description;
	public Integer minimum;
	public Integer maximum;

}
