/*
 * Accept handler gated on the age checkbox. When it is ticked, it runs the same acceptance steps
 * as IntroAcceptListener; when it is not, it shows an age notice.
 */
package com.tallatra.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.tallatra.app.TallaTraApplication;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.truebooster.R;

class IntroCheckedAcceptListener implements View.OnClickListener {
   final TallaTraIntroActivity activity;
   IntroCheckedAcceptListener(TallaTraIntroActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Unlike IntroAcceptListener, this checks the checkbox and not
      // TallaTraApplication.initialized.
      if (this.activity.ageAcceptCheckbox.isChecked()) {
         this.activity.controller.analytics.logEvent("AcceptLegal");
         SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity.context).edit();
         editor.putBoolean("acceptedTosAndPP", true);
         // commit is synchronous, so the flag is stored before monitoring starts and openMain
         // runs.
         editor.commit();
         TallaTraApplication.instance.utils.startUsageMonitoring();
         // Data submission is switched on only after acceptance, on this branch.
         M2AppInsight.setSubmitData(true);
         this.activity.openMain();
      } else {
         AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context);
         builder.setTitle(this.activity.context.getResources().getString(R.string.accept_saa_title));
         builder.setMessage(this.activity.context.getResources().getString(R.string.accept_age_verification_message));
         // The dialog's only button is wired to CancelDialogListener, and no tab is changed here.
         builder.setPositiveButton(this.activity.context.getResources().getString(R.string.okay), new CancelDialogListener(this));
         builder.show();
      }
      return;
   }
}
