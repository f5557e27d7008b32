/*
 * Handles the right rating button. The first press logs a positive answer, sets enjoyedApp and
 * switches to the second question with 'not now' and 'ok rate'. A later press compares the
 * question text to tell which follow-up is showing. When a ScreenCallback exists it calls onHide
 * for the feedback question and onShow otherwise, and the activity closes either way.
 */
package com.pelmelix.boost.ui;

import android.view.View;

import com.pelmelix.devicemonitorlibrary.StringIds;

class RateYesListener implements View.OnClickListener {
    final BoostCompleteFragment fragment;
    RateYesListener(BoostCompleteFragment fragment) { this.fragment = fragment; }
    public void onClick(View v) {

        if (fragment.firstRatePrompt) {

            fragment.analytics.utils.logEventWithParam("RH_Boost", "Boost_Complete", "EnjoyYes");

            fragment.firstRatePrompt = false;
            fragment.rateQuestion.setText(fragment.getString(StringIds.rate_question_two));
            fragment.rateLeftButton.setText(fragment.getString(StringIds.not_now));
            fragment.rateRightButton.setText(fragment.getString(StringIds.ok_rate));
            fragment.enjoyedApp = true;
        }
        else {

            // The comparison ignores case; the third question only appears after a first press on
            // the left button.
            if (fragment.rateQuestion.getText().toString().equalsIgnoreCase(fragment.getString(StringIds.rate_question_three))) {

                if (fragment.feedbackListener != null) {

                    fragment.analytics.utils.logEventWithParam("RH_Boost", "Boost_Complete", "BoostFeedbackYes");
                    fragment.feedbackListener.onHide();
                }
            }
            else if (fragment.feedbackListener != null) {
                fragment.analytics.utils.logEventWithParam("RH_Boost", "Boost_Complete", "BoostRateYes");
                fragment.feedbackListener.onShow();
            }

            // Runs even when feedbackListener is null, in which case nothing is logged.
            fragment.getActivity().finish();
        }
    }
}
