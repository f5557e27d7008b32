/*
 * Advances the intro: logs a page-specific event, marks the legal terms accepted, then opens the
 * next activity.
 */
package com.tallatra.activity;

import android.view.View;

class IntroNextListener implements View.OnClickListener {
   final TrueBoosterIntroActivity activity;
   IntroNextListener(TrueBoosterIntroActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Pages 0, 1 and 3 each log their own event. Any other page, such as 2, logs nothing but
      // still goes on to accept and open the next activity.
      if (this.activity.currentPage == 0) {
         this.activity.controller.analytics.logEvent("IntroBegin1Welcome");
      } else {
         if (this.activity.currentPage == 1) {
            this.activity.controller.analytics.logEvent("IntroBegin2Cleaner");
         } else {
            if (this.activity.currentPage == 3) {
               this.activity.controller.analytics.logEvent("IntroBegin3Apps");
            }
         }
      }
      this.activity.acceptLegalTerms();
      this.activity.openNextActivity();
      return;
   }
}
