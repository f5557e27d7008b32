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
         // At question 2 a user under 15 skips the remaining questions: submitSurveyToParse
         // sends the categories and birthday and allows the search engine for minors.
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
