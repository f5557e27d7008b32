/*
 * Mutable holder of fourteen numbered value and text pairs plus two int indexes, filled and read
 * by callers that give each slot its meaning.
 */
package com.pelmelix.devicemonitorlibrary.data;

import android.text.SpannableString;

public class UsageSummary {
	public double value1 = 0;
	/**
	 * Only text1 and text3 are SpannableString, so they can carry styled spans; they start null
	 * while the other texts start empty.
	 */
	public SpannableString text1 = null;
	public double value2 = 0;
	public String text2 = "";
	public double value3 = 0;
	public SpannableString text3 = null;
	public double value4 = 0;
	public String text4 = "";
	public double value5 = 0;
	public String text5 = "";
	public double value6 = 0;
	public String text6 = "";
	public double value7 = 0;
	public String text7 = "";
	public double value8 = 0;
	public String text8 = "";
	public double value9 = 0;
	public String text9 = "";
	public double value10 = 0;
	public String text10 = "";
	public double value11 = 0;
	public String text11 = "";
	public double value12 = 0;
	public String text12 = "";
	public double value13 = 0;
	public String text13 = "";
	public double value14 = 0;
	public String text14 = "";
	public int index1 = 0;
	public int index2 = 0;
}
