/*
 * Lists the alarms of one type, boost or clean as the intent's flag says, and opens AlarmActivity
 * to add or edit them. onCreate sets up the list view and, if there are no matching alarms, opens
 * the editor for a new one straight away. Each onResume reloads the filtered list and refreshes
 * the adapter. After the first refresh, an empty list closes this screen.
 */
package com.tallatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.tallatra.adapter.AlarmAdapter;
import com.tallatra.app.Intents;
import com.tallatra.controller.TallaTraAlarmController;
import com.tallatra.controller.TallaTraUiController;
import com.tallatra.model.AlarmItem;
import com.pelmelix.truebooster.R;

import java.util.ArrayList;

public class AlarmListActivity extends AppCompatActivity implements View.OnClickListener {
	private TallaTraUiController controller = TallaTraUiController.getInstance();
	private AlarmAdapter adapter;

	private RecyclerView recyclerView;

	boolean isBooster;

	/**
	 * True from onCreate until the first refresh, so that first refresh keeps the screen open even
	 * when no alarms exist.
	 */
	boolean needsReload;

	private ArrayList<AlarmItem> alarms;
	private View container;

	private FloatingActionButton addButton;

	/**
	 * With alarms present, or on the first call, it builds the adapter once and afterwards asks it
	 * to reload; otherwise it finishes the screen with the closing animation.
	 */
	private void refresh(){
		loadAlarms();

		if (alarms.size() == 0 && needsReload == false) {
			finish();
			overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);
        } else {
           	needsReload = false;

           	if (adapter == null) {
           		adapter = new AlarmAdapter(this, isBooster);

           		recyclerView.setAdapter(adapter);
           	} else {
           		adapter.loadAlarms();
           	}
        }
	}

	private void loadAlarms() {
		// Cleared first so repeated calls never duplicate entries; only stored alarms whose
		// boostAlarm equals isBooster are kept.
		alarms.clear();

		ArrayList<AlarmItem> storedAlarms = TallaTraAlarmController.getInstance().getAlarms();

		for (int i = 0; i < storedAlarms.size(); i++) {
			if (isBooster) {
				if (storedAlarms.get(i).boostAlarm == true) {
	            	alarms.add(storedAlarms.get(i));
	            }

			} else {
				if (storedAlarms.get(i).boostAlarm == false) {
					alarms.add(storedAlarms.get(i));
	            }
			}
		}
	}

	/**
	 * onClick and onCreate pass -1 to ask for a new alarm; the editor opens with a slide-in
	 * animation.
	 */
	public void openAlarm(int alarmId) {
		Intent createAlarm = Intents.createAlarmIntent(AlarmListActivity.this, alarmId, isBooster);
		startActivity(createAlarm);
		overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);
	}

	@Override
	public void onClick(View view) {
		// Only the floating add button is handled; it logs the add-more event for the current type
		// and opens a new alarm.
		switch (view.getId()) {
		case R.id.action_button:
			if (isBooster) {
		        controller.analytics.logEvent("AutoBoostAddMore");
			} else {
			    controller.analytics.logEvent("AutoCleanAddMore");
			}
			openAlarm(-1);
			break;
		default:
			break;
		}
	}

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		super.onCreate(savedInstanceState);

		// Allocated before loadAlarms, which clears and then fills it.
		alarms = new ArrayList<AlarmItem>();

		setContentView(R.layout.auto_optimize_fragment);
		controller.analytics.logEvent("AutoOptimizePage");

		needsReload = true;
    	isBooster = getIntent().getExtras().getBoolean("alarmBooster");
        container = findViewById(R.id.container);
        TallaTraUiController.getInstance().scaleView(container);

		if (isBooster) {
			controller.setupFragmentActionBar(this, "Auto Booster");
		} else {
			controller.setupFragmentActionBar(this, "Auto Cleaner");
		}

		loadAlarms();

		addButton = (FloatingActionButton) container.findViewById(R.id.action_button);
		addButton.setOnClickListener(this);

		recyclerView = (RecyclerView) container.findViewById(R.id.gridView);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
	     recyclerView.setItemAnimator(new DefaultItemAnimator());

		// With no matching alarms, the user goes straight to the editor.
		if (alarms.size() == 0) {
			openAlarm(-1);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}
}
