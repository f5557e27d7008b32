/*
 * Dialog button handler that opens the App Search Engine screen and then finishes SurveyActivity,
 * so back does not return to the survey.
 */
package com.tallatra.activity;

import android.content.DialogInterface;

import com.tallatra.app.Intents;
import com.pelmelix.truebooster.R;

class SurveyStartSearchListener implements DialogInterface.OnClickListener {
   final SurveyActivity activity;
   SurveyStartSearchListener(SurveyActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.activity.startActivity(Intents.createFragmentIntent(this.activity.context, "App Search Engine"));
      this.activity.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
      // finish runs after the new screen is started and its transition is set.
      this.activity.finish();
      return;
   }
}
