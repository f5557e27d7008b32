/*
 * Handles the left rating button as a two-step prompt. The first press logs a negative answer and
 * switches to the third question with 'not now' and 'yes' labels. A later press logs a rating or
 * feedback refusal, depending on the earlier answer, and closes the activity.
 */
package com.pelmelix.boost.ui;

import android.view.View;

import com.pelmelix.devicemonitorlibrary.StringIds;

class RateNoListener implements View.OnClickListener {
    final BoostCompleteFragment fragment;
    RateNoListener(BoostCompleteFragment fragment) { this.fragment = fragment; }

    public void onClick(View v) {

        if (fragment.firstRatePrompt) {

            fragment.analytics.utils.logEventWithParam("RH_Boost", "Boost_Complete", "EnjoyNo");

            fragment.firstRatePrompt = false;
            fragment.rateQuestion.setText(fragment.getString(StringIds.rate_question_three));
            fragment.rateLeftButton.setText(fragment.getString(StringIds.not_now));
            fragment.rateRightButton.setText(fragment.getString(StringIds.yes));
        }
        else {

            // enjoyedApp is true only if the first press went to the right button.
            if (fragment.enjoyedApp)
                fragment.analytics.utils.logEventWithParam("RH_Boost", "Boost_Complete", "BoostRateNo");
            else
                fragment.analytics.utils.logEventWithParam("RH_Boost", "Boost_Complete", "BoostFeedbackNo");

            fragment.getActivity().finish();
            fragment.getActivity().overridePendingTransition(com.pelmelix.devicemonitorlibrary.AnimRes.flipout, com.pelmelix.devicemonitorlibrary.AnimRes.right_slide_out);
        }
    }
}
