/*
 * Orders app records by startValue, highest first, and is used by setApps when sortType is 1.
 * Passing the second record to Double.compare first inverts the natural order. compare casts both
 * arguments to AppRecord.
 */
package com.pelmelix.apprecslibrary.adapters;

import com.pelmelix.apprecslibrary.g.AppRecord;

import java.util.Comparator;

	class DescendingFComparator implements Comparator {

		final AppRecsAdapter adapter;
		
		public int compareApps(AppRecord app1, AppRecord app2) {
			return Double.compare(app2.startValue, app1.startValue);
		}


		DescendingFComparator(AppRecsAdapter adapter) {
			super();
			this.adapter = adapter;
		}
		
		public int compare(Object obj, Object obj1) {
			return compareApps((AppRecord)obj, (AppRecord)obj1);
		}
	}
