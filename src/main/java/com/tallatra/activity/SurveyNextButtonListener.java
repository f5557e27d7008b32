package com.tallatra.activity;

import android.view.View;

class SurveyNextButtonListener implements View.OnClickListener {
   final SurveyActivity activity;
   SurveyNextButtonListener(SurveyActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if (this.activity.isQuestionAnswered()) {
         // At question 2, when isTooYoung() holds, the survey is submitted at once and the
         // remaining questions are skipped. SurveyActivity's Next button shows its age policy for
         // that case first, so this branch is not reached from there.
         if ((this.activity.currentQuestion == 2) && (this.activity.isTooYoung())) {
            this.activity.submitSurveyToParse();
            return;
         }
         if (this.activity.currentQuestion == 10) {
            // A one-person household skips the following question.
            if (this.activity.familySpinner.getSelectedItem().toString().equalsIgnoreCase("1 (Myself)")) {
               // Together with the increment below, this moves two steps, for example from 10 to
               // 12.
               this.activity.currentQuestion = (this.activity.currentQuestion + 1);
               this.activity.continueToEmail = true;
            } else {
               this.activity.continueToEmail = false;
            }
         }
         this.activity.currentQuestion = (this.activity.currentQuestion + 1);
         // Using >= also ends the survey if the double step goes past the last question.
         if (this.activity.currentQuestion >= this.activity.questionCount) {
            this.activity.controller.analytics.logEvent("QIncome");
            this.activity.submitSurvey();
            return;
         } else {
            this.activity.updateQuestionView();
            return;
         }
      } else {
         this.activity.showMessage("Hold up", "Please answer the question before continuing.");
         return;
      }
   }
}
