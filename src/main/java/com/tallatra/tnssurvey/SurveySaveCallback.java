package com.tallatra.tnssurvey;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pelmelix.truebooster.R;
import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * After the answers are saved the done screen follows; a failed save hides the progress screen
 * again and shows why.
 */
class SurveySaveCallback implements SaveCallback {
	final TNSSurveyActivity activity;

	SurveySaveCallback(TNSSurveyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void done(ParseException e) {
		if (e == null) {
			activity.startActivity(new Intent(activity, TNSSurveyDone.class));
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			activity.finish();
		} else {
			activity.findViewById(R.id.progress_screen).setVisibility(View.GONE);
			Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
