/*
 * Dismisses a survey dialog by cancelling it when its button is tapped. The survey stays open at
 * the same question.
 */
package com.tallatra.activity;

import android.content.DialogInterface;

class SurveyDialogCancelListener implements DialogInterface.OnClickListener {
   final SurveyActivity activity;
   SurveyDialogCancelListener(SurveyActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
      return;
   }
}
