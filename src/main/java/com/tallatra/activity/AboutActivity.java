package com.tallatra.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tallatra.fragment.AboutFragment;
import com.pelmelix.truebooster.R;

/**
 * About screen from the home menu: hosts AboutFragment, which fills the about layout.
 */
public class AboutActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_holder_no_action_bar_activity);
		// A fragment restored under this tag after recreation is reused instead of added again.
		if (getSupportFragmentManager().findFragmentByTag("About") == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_holder, new AboutFragment(), "About").commit();
		}
	}
}
