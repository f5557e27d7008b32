/*
 * Handles the rate popup's rate-now button. It logs the tap and turns off future rate messages,
 * then opens the store link from resources with ACTION_VIEW in a new task and finishes the popup's
 * activity.
 */
package com.tallatra.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tallatra.app.TallaTraApplication;
import com.pelmelix.battery.BatteryRateCalculator;
import com.pelmelix.truebooster.R;

class RateNowListener implements View.OnClickListener {
    final RatePopupFragment fragment;

    RateNowListener(RatePopupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.tracker.utils.logEvent("RateTBNow");
        BatteryRateCalculator calculator = BatteryRateCalculator.getInstance(TallaTraApplication.instance);
        // The preference is saved before the store intent is started, so it is already recorded
        // before leaving the popup.
        calculator.disableRateMessage(TallaTraApplication.instance);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(fragment.getString(R.string.store_url)));
        // FLAG_ACTIVITY_NEW_TASK launches the store view as its own task, separate from the
        // popup's.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);

        fragment.getActivity().finish();

    }
}
