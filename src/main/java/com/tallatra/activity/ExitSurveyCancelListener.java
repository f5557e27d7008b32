/*
 * Closes a dialog tied to SurveyQuitClickListener by cancelling it. Unlike ExitSurveyOkListener,
 * it leaves SurveyActivity running.
 */
package com.tallatra.activity;

import android.content.DialogInterface;

class ExitSurveyCancelListener implements DialogInterface.OnClickListener {
   final SurveyQuitClickListener host;
   ExitSurveyCancelListener(SurveyQuitClickListener listener) {
      super();
      this.host = listener;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
      return;
   }
}
