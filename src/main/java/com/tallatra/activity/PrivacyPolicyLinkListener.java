/*
 * Opens the Privacy Policy fragment screen from the survey, using the right-slide transition.
 */
package com.tallatra.activity;

import android.app.Activity;
import android.view.View;

import com.tallatra.app.Intents;
import com.pelmelix.truebooster.R;

class PrivacyPolicyLinkListener implements View.OnClickListener {
   final SurveyActivity activity;
   PrivacyPolicyLinkListener(SurveyActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Launches through the activity's context field. That field is then cast to Activity so
      // overridePendingTransition can be called, which fails if the context is not an Activity.
      this.activity.context.startActivity(Intents.createFragmentIntent(this.activity.context, "Privacy Policy"));
      ((Activity) this.activity.context).overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
      return;
   }
}
