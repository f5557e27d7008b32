/*
 * Orders country names by plain String.compareTo, giving case-sensitive ordering by character
 * code.
 */
package com.pelmelix.apprecslibrary.adapters;

import java.util.Comparator;

class CountryNameComparator implements Comparator<String> 
{
	public int compareNames(String first, String second) 
	{
	   // sort order local independent
	   return(first.compareTo(second));
	}
	
	public int compare(String first, String second)
	{
		return(compareNames(first,second));
	}
}
