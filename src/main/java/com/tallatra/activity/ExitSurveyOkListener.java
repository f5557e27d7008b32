/*
 * Confirms leaving the survey: it finishes the host's SurveyActivity with a slide-out animation,
 * then cancels the dialog.
 */
package com.tallatra.activity;

import android.content.DialogInterface;

import com.pelmelix.truebooster.R;

class ExitSurveyOkListener implements DialogInterface.OnClickListener {
   final SurveyQuitClickListener host;
   ExitSurveyOkListener(SurveyQuitClickListener listener) {
      super();
      this.host = listener;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.host.activity.finish();
      // The transition is set right after finish so that it applies to this activity's exit.
      this.host.activity.overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);
      dialog.cancel();
      return;
   }
}
