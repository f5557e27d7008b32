/*
 * Handles taps on the rate popup's don't-show-again checkbox. It logs the tap, then reads the
 * box's state after the click and updates the shared rate calculator, using the application
 * instance as context.
 */
package com.tallatra.fragment;

import android.view.View;

import com.tallatra.app.TallaTraApplication;
import com.pelmelix.battery.BatteryRateCalculator;

class DontShowAgainListener implements View.OnClickListener{
    final RatePopupFragment fragment;

    DontShowAgainListener(RatePopupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.tracker.utils.logEvent("RateTBCheckbox");
        boolean checked = fragment.dontShowAgainCheckBox.isChecked();
        // Checked turns the rate message off; unchecked resets the saved rate-message count to 0
        // instead of re-enabling anything directly.
        if(checked){
            BatteryRateCalculator calculator = BatteryRateCalculator.getInstance(TallaTraApplication.instance);
            calculator.disableRateMessage(TallaTraApplication.instance);
        }
        else{
            BatteryRateCalculator calculator = BatteryRateCalculator.getInstance(TallaTraApplication.instance);
            calculator.saveRateMessageCount(TallaTraApplication.instance, 0);
        }
    }
}
