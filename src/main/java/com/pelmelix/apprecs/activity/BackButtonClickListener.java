package com.pelmelix.apprecs.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The back area of a custom action bar: it acts like the back key, so the activity's own
 * onBackPressed runs with its tracking and transition.
 */
public class BackButtonClickListener implements View.OnClickListener {
	final AppCompatActivity activity;

	public BackButtonClickListener(AppCompatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
