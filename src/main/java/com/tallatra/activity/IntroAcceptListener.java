/*
 * Handles the intro accept button. Once the application is initialized, it saves the
 * acceptedTosAndPP flag, starts usage monitoring, turns on data submission and opens the main
 * screen; otherwise it shows a dialog.
 */
package com.tallatra.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.tallatra.app.TallaTraApplication;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.truebooster.R;

class IntroAcceptListener implements View.OnClickListener {
   final TallaTraIntroActivity activity;
   IntroAcceptListener(TallaTraIntroActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Acceptance goes ahead only once TallaTraApplication.initialized is set; otherwise the
      // first tab is selected and a notice is shown.
      if (TallaTraApplication.initialized) {
         this.activity.controller.analytics.logEvent("AcceptLegal");
         SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity.context).edit();
         editor.putBoolean("acceptedTosAndPP", true);
         // commit writes synchronously, so the flag is stored before monitoring starts and the
         // main screen opens.
         editor.commit();
         TallaTraApplication.instance.utils.startUsageMonitoring();
         // Data submission is switched on only on this accepted path.
         M2AppInsight.setSubmitData(true);
         // openMain comes last, after the flag and monitoring are set up.
         this.activity.openMain();
      } else {
         this.activity.selectTab(0);
         AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context);
         builder.setTitle(this.activity.context.getResources().getString(R.string.accept_saa_title));
         builder.setMessage(this.activity.context.getResources().getString(R.string.accept_saa_message));
         // The OK button only cancels the dialog, so the user stays on the intro until
         // initialization completes and accept is tapped again.
         builder.setPositiveButton(this.activity.context.getResources().getString(R.string.okay), new AcceptDialogCancelListener(this));
         builder.show();
      }
      return;
   }
}
