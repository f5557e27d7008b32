/*
 * Shows a pattern lock backed by the default shared preferences. While the "password_set" flag is
 * false, the first finished pattern is stored under "password" and the flag is raised. Once the
 * flag is set, each finished pattern is compared with the stored string. A match finishes the
 * activity, and so does any pause. The hint label is visible until a pattern has been stored, and
 * it reappears after a mismatch.
 */
package com.tallatra.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.pelmelix.truebooster.R;
import com.takwolf.android.lock9.Lock9View;

public class LockScreen extends AppCompatActivity {
	private com.takwolf.android.lock9.Lock9View lockView;
	private String enteredPattern = "";
	boolean lockEnabled = true;
	SharedPreferences prefs;
	TextView hintLabel;
	String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_screen);

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		hintLabel = (TextView) findViewById(R.id.tv_lock);

		if (!prefs.getBoolean("password_set", false)) {
			hintLabel.setVisibility(View.VISIBLE);
		} else {
			hintLabel.setVisibility(View.GONE);
		}

		lockView = (Lock9View) findViewById(R.id.lockview);

		lockView.setCallBack(new Lock9View.CallBack(){

			@Override
			public void onFinish(String password) {
				// Copies the callback's pattern into the activity field of the same name, which
				// the parameter shadows inside this method.
				LockScreen.this.password = password;

				// The flag alone decides whether this entry is stored or checked, so an entry made
				// while it is false is never compared with anything.
				if (!prefs.getBoolean("password_set", false)) {

					// save password to preferences
					prefs.edit().putBoolean("password_set", true).commit();
					prefs.edit().putString("password", password).commit();

					hintLabel.setText("Enter your new password again to verify.");

				} else {
					String realPassword = prefs.getString("password", "112233445566778899");

					if (password.equals(realPassword)) {
						// entered the correct password, just destroy the pattern screen
						finish();
					} else {
						hintLabel.setVisibility(View.VISIBLE);
						hintLabel.setText("Incorrect Password");
					}
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// The screen ends whenever it is paused, so it cannot be left in the background and
		// resumed.
		finish();
	}

}
