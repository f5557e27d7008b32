package com.tallatra.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelmelix.truebooster.R;

/**
 * About screen from the home menu: shows the about layout.
 */
public class AboutActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_info_fragment);
	}
}
