package com.tallatra.fragment;

import com.tallatra.app.TallaTraApplication;
import com.pelmelix.truebooster.R;

/**
 * Sets one of three states: scanning before the data loads, Boost (needed or not) when idle, and
 * Boosted while a refresh is scheduled or a notify is pending.
 */
class UpdateBoostStatusRunnable implements Runnable {
	final HomeFragment fragment;

	UpdateBoostStatusRunnable(HomeFragment homeperf) {
		fragment = homeperf;
	}

	@Override
	public void run() {
		// If no data is loaded, show scanning.
		if (!TallaTraApplication.instance.utils.monitoring) {
			fragment.boostView.setText(fragment.getString(R.string.scanning));
			fragment.statusView.setText(fragment.getString(R.string.scanning));
			fragment.showBoosting(false);
		}
		// Only if data is loaded, show Boost or Boosted as appropriate.
		else {
			if (!fragment.boostState.refreshScheduled
					&& !fragment.boostState.notifyPending) {
				fragment.boostView.setText(fragment.getString(R.string.boost_all_caps));
				fragment.boostCalculator.refreshApps();
				// Enable or disable the status TextView as needed.
				if (fragment.boostState.listeners.size() > 0) {
					fragment.statusView.setText(fragment.getString(R.string.boost_needed));
					
				} else {
					fragment.statusView
							.setText(fragment.getString(R.string.no_boost_needed));

				}

				fragment.showBoosting(false);
			} else {
				fragment.boostView.setText(fragment.getString(R.string.boosted));
				fragment.statusView.setText(fragment.getString(R.string.no_boost_needed));

				fragment.showBoosting(true);
			}
		}
	}
}
