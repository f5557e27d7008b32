/*
 * Logs an event, then opens the terms page in whatever app handles ACTION_VIEW for its web
 * address, usually a browser.
 */
package com.tallatra.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class IntroTermsLinkListener implements View.OnClickListener {
   final TrueBoosterIntroActivity activity;
   IntroTermsLinkListener(TrueBoosterIntroActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.controller.analytics.logEvent("IntroTOS");
      // startActivity throws ActivityNotFoundException if no installed app can handle this VIEW
      // intent.
      this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://vendor.example/terms/")));
      return;
   }
}
