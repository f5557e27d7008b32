/*
 * Acts as a short-lived target for toolbar launches. It reads the integer "type" extra, and for
 * the listed codes it asks the window to dismiss the keyguard and finishes after 500 ms. Any other
 * code, including 0 when the extra is absent, finishes the activity immediately.
 */
package com.tallatra.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.toolbar.ToolbarManager;
import com.pelmelix.truebooster.R;

public class ToolbarListenerActivity extends Activity {

	/**
	 * The extra key read in onCreate for the task code.
	 */
	public static String typeExtra = "type";

	ToolbarManager manager;

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
			getWindow().setNavigationBarColor(getResources().getColor(R.color.transparent));
		}

		// Obtains the toolbar manager from the application-wide instance rather than from this
		// activity.
		manager = ToolbarManager.getInstance(TallaTraApplication.instance);

		int pendingTask = getIntent().getIntExtra(typeExtra, 0);

		switch (pendingTask) {

			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 8:
			case 9:
			case 13:
			case 14:
			case 16:
			case 1000:
				// The flag applies while this window is showing, so the activity stays open for
				// 500 ms before finishing.
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 500);
				break;

			default:
				finish();
				break;

		}
	}
}
