/*
 * A name paired with a count, empty and zero at construction.
 */
package com.pelmelix.m2appinsight.sdk.vo;

@SuppressWarnings("unused")
public class NamedCount {

	public String name = "";
	public int count = 0;

	/**
	 * Constructor.
	 */
	public NamedCount() {

		name = "";
		count = 0;
	}

}
