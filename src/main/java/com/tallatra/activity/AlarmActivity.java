/*
 * Edits one auto-boost or auto-clean alarm. onCreate reads the booster flag, builds the views in
 * setupViews, fills them from a new or stored AlarmItem in loadAlarm, and then titles the custom
 * action bar; each step depends on the one before it. The screen's choices are held in fields
 * (hour and minute in 24-hour form, repeatEnabled and seven day flags) and in the checkbox and
 * label widgets, and every listener object built in setupViews receives this activity. saveAlarm
 * copies that state into currentAlarm, logs analytics, passes the alarm to
 * TallaTraAlarmController's saveAlarm and closes the screen through onBackPressed. The lifecycle
 * callbacks keep the application's resumed flag and the analytics session in step with the
 * activity.
 */
package com.tallatra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.controller.TallaTraAlarmController;
import com.tallatra.controller.TallaTraUiController;
import com.tallatra.model.AlarmItem;
import com.pelmelix.truebooster.R;

import java.util.Calendar;

@SuppressLint("NewApi")
public class AlarmActivity extends AppCompatActivity {
	/**
	 * UI controller singleton, fetched when the activity is constructed; its analytics object logs
	 * this screen's events and sessions.
	 */
	TallaTraUiController controller = TallaTraUiController.getInstance();
	Context context;
	/**
	 * Set in onCreate before loadAlarm runs, because loadAlarm, selectAllDays and saveAlarm all
	 * read colors, drawables and strings through it.
	 */
	Resources resources;

	private View container;

	private LinearLayout timePicker;
	private TextView timeText;
	private TextView ampmText;
	private LinearLayout dayPickerHolder;
	private CheckBox repeatCheckbox;
	private EditText labelEdit;
	private CheckBox cacheCheckbox;
	private CheckBox residualCheckbox;
	private CheckBox apkCheckbox;

	TextView mondayText;
	TextView tuesdayText;
	TextView wednesdayText;
	TextView thursdayText;
	TextView fridayText;
	TextView saturdayText;
	TextView sundayText;

	/**
	 * The values last passed to showTime, kept in 24-hour form (0 to 23) because showTime stores
	 * them before converting for display; saveAlarm writes them to the alarm.
	 */
	int hour;
	int minute;

	boolean isBooster;
	/**
	 * True when loadAlarm got id -1; it picks the action bar title, shows the add button and keeps
	 * showBottomBar from acting.
	 */
	boolean isNewAlarm;
	/**
	 * Drives the day picker and repeat checkbox through updateRepeatVisibility; if it is false at
	 * save time, the alarm is stored with no days and disabled.
	 */
	boolean repeatEnabled = false;
	AlarmItem currentAlarm;
	/**
	 * The seven day flags mirror which day labels are drawn highlighted, and they become the
	 * alarm's day settings only when repeat is on.
	 */
	boolean mondaySelected = false;
	boolean tuesdaySelected = false;
	boolean wednesdaySelected = false;
	boolean thursdaySelected = false;
	boolean fridaySelected = false;
	boolean saturdaySelected = false;
	boolean sundaySelected = false;

	private RelativeLayout addAlarmButton;
	private RelativeLayout deleteAlarmButton;

	private LinearLayout bottomBar;
	/**
	 * Guards showBottomBar so the button swap happens at most once per screen.
	 */
	private boolean bottomBarShown = false;

	/**
	 * Only an existing alarm swaps its add and delete buttons for the bottom bar; for a new alarm,
	 * or after the first call, it does nothing.
	 */
	void showBottomBar() {
		if (isNewAlarm == false && bottomBarShown == false) {
			bottomBarShown = true;
			// Show Bottom Bar
			bottomBar.setVisibility(View.VISIBLE);
			addAlarmButton.setVisibility(View.GONE);
			deleteAlarmButton.setVisibility(View.GONE);
		}
	}

	void showTime(int hour, int minute) {
		// The fields take the 24-hour values before the parameters are rewritten for display, so
		// saveAlarm never sees the 12-hour form.
		this.hour = hour;
		this.minute = minute;

		String morning = "PM";

		// Converts to 12-hour form: 13:07 becomes 1:07 PM, 12:30 becomes hour 0 and then 12,
		// giving 12:30 PM, and 0:05 becomes 12:05 AM.
		if (hour >= 12) {
			morning = "PM";
			hour -= 12;
		} else {
			morning = "AM";
		}

		if (hour == 0) {
			hour = 12;
		}

		String minuteLabel = minute + "";

		// Pads single-digit minutes, so minute 5 is shown as 05.
		if (minute < 10) {
			minuteLabel = "0" + minute;
		}

		timeText.setText(hour + ":" + minuteLabel);
		ampmText.setText(morning);
	}

	// NavBar

	private void setupActionBar() {
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(16);
		actionBar.setBackgroundDrawable((Drawable) null);

		actionBar.setCustomView(R.layout.create_alarm_action_bar);
		// The custom view sits inside the support Toolbar; zeroing its content insets lets the
		// custom bar run edge to edge.
		Toolbar parent = (Toolbar)actionBar.getCustomView().getParent();
		parent.setContentInsetsAbsolute(0,0);
		View view = (View) findViewById(R.id.alarm_actionbar_holder);
		TallaTraUiController controller = TallaTraUiController.getInstance();
		controller.scaleView(view);

		TextView text = (TextView) findViewById(R.id.actionBarText);

		// The title depends on isBooster and isNewAlarm, which loadAlarm may have changed, so
		// onCreate calls this after loadAlarm.
		if (isBooster) {
			if (isNewAlarm) {
				text.setText(getResources().getString(
						R.string.add_auto_boost));
			} else {
				text.setText(getResources().getString(
						R.string.edit_auto_boost));
			}
		} else {
			if (isNewAlarm) {
				text.setText(getResources().getString(
						R.string.add_auto_clean));
			} else {
				text.setText(getResources().getString(
						R.string.edit_auto_clean));
			}
		}

		LinearLayout button = (LinearLayout) findViewById(R.id.back_button_layout);
		button.setOnClickListener(new CancelAlarmClickListener(this));

		final ImageButton infoButton = (ImageButton) findViewById(R.id.menuButton);
		infoButton.setOnClickListener(new AlarmInfoListener(this));
	}

	// Nav Bar End

	@Override
	public void onBackPressed() {
		// Plays the flip-out and slide-out animation whenever this screen closes through back,
		// including the calls from saveAlarm and loadAlarm.
		super.onBackPressed();
		overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);
	}
	
	private void setupViews() {
		CardView storageCard = (CardView) findViewById(R.id.storage_items_container);

		// The storage options card is shown only on cleaner screens; this uses the flag from the
		// intent, before loadAlarm may replace it with the stored alarm's type.
		if (!isBooster) {
			storageCard.setVisibility(View.VISIBLE);
		}

		// Time Picker
		timePicker = (LinearLayout) findViewById(R.id.time_picker);
		timePicker.setOnClickListener(new AlarmTimePickerListener(this));

		timeText = (TextView) findViewById(R.id.time_picker_text_view);
		ampmText = (TextView) findViewById(R.id.time_picker_ampm);

		CardView whiteList = (CardView) findViewById(R.id.white_list_container);

		// The white list card appears only for booster alarms, and only then gets a click
		// listener.
		if(!isBooster){
			whiteList.setVisibility(View.GONE);
		} else {
			whiteList.setVisibility(View.VISIBLE);
	        whiteList.setOnClickListener(new AlarmWhiteListListener(this));
		}
		
		 RelativeLayout repeatHolder = (RelativeLayout) findViewById(R.id.repeat_holder);

	        dayPickerHolder = (LinearLayout) findViewById(R.id.day_selecter_holder);

	        repeatCheckbox = (CheckBox) findViewById(R.id.repeat_checkbox);
	        // Runs while repeatEnabled is still false, so the day picker starts hidden until
	        // loadAlarm decides.
	        updateRepeatVisibility();

	        repeatHolder.setOnClickListener(new RepeatHolderClickListener(this));

	        repeatCheckbox.setOnClickListener(new RepeatCheckboxClickListener(this));

	        bottomBar = (LinearLayout) findViewById(R.id.update_alarm_bottom_bar);

	        addAlarmButton = (RelativeLayout) findViewById(R.id.add_alarm_button);
	        addAlarmButton.setOnClickListener(new AddAlarmClickListener(this));
	        
	        deleteAlarmButton = (RelativeLayout) findViewById(R.id.delete_alarm_button);
	        deleteAlarmButton.setOnClickListener(new AlarmDeleteListener(this));
	        
	        RelativeLayout saveAlarmButton = (RelativeLayout) findViewById(R.id.save_alarm_button);
	        saveAlarmButton.setOnClickListener(new SaveAlarmClickListener(this));
	        
	        // This local shadows the deleteAlarmButton field, which still points at
	        // delete_alarm_button; the second delete button is only given its listener here.
	        RelativeLayout deleteAlarmButton = (RelativeLayout) findViewById(R.id.delete_alarm_button_2);
	        deleteAlarmButton.setOnClickListener(new AlarmDeleteClickListener(this));
	        
	        // Set up Edit text for alarm label
	        labelEdit = (EditText) findViewById(R.id.alarm_label);
	        labelEdit.setOnFocusChangeListener(new AlarmFocusLabelListener(this));

	        mondayText = (TextView) findViewById(R.id.day_selector_monday);
	        mondayText.setOnClickListener(new MondayToggleListener(this));

	        tuesdayText = (TextView) findViewById(R.id.day_selector_tuesday);
	        tuesdayText.setOnClickListener(new TuesdayToggleListener(this));

	        wednesdayText = (TextView) findViewById(R.id.day_selector_wednesday);
	        wednesdayText.setOnClickListener(new WednesdayToggleListener(this));

	        thursdayText = (TextView) findViewById(R.id.day_selector_thursday);
	        thursdayText.setOnClickListener(new ThursdayToggleListener(this));

	        fridayText = (TextView) findViewById(R.id.day_selector_friday);
	        fridayText.setOnClickListener(new FridayToggleListener(this));

	        saturdayText = (TextView) findViewById(R.id.day_selector_saturday);
	        saturdayText.setOnClickListener(new SaturdayToggleListener(this));

	        sundayText = (TextView) findViewById(R.id.day_selector_sunday);
	        sundayText.setOnClickListener(new SundayToggleListener(this));
	        
	        // saveAlarm reads the three cleaning checkboxes only for cleaner alarms.
	        cacheCheckbox = (CheckBox) findViewById(R.id.cache_checkbox);
	        cacheCheckbox.setOnClickListener(new AlarmCleanCacheListener(this));

	        residualCheckbox = (CheckBox) findViewById(R.id.residual_checkbox);
	        residualCheckbox.setOnClickListener(new AlarmCleanFilesListener(this));
	        
	        apkCheckbox = (CheckBox) findViewById(R.id.apk_checkbox);
	        apkCheckbox.setOnClickListener(new AlarmCleanUnusedApksListener(this));

	}
	
	private void loadAlarm() {
		// Without extras there is no alarm to load, so the screen closes at once.
		if (getIntent().getExtras() != null) {
       	 
            // Bundle.getInt returns 0 for a missing key, so an absent id takes the existing-alarm
            // branch with id 0.
            int id = getIntent().getExtras().getInt("alarmId");

            // -1 marks a new alarm. It gets a fresh id, the alarm type from the intent, repeat
            // turned on, all seven days, all three cleaning options checked, the current time, and
            // only the add button.
            if (id == -1) {  // Adding a new alarm
                currentAlarm = new AlarmItem();
                currentAlarm.id = TallaTraAlarmController.getInstance().generateAlarmId();
                currentAlarm.boostAlarm = isBooster;
                // saveAlarm later overwrites this flag from repeatEnabled.
                currentAlarm.enabled = true;	// Always enabled by default
                isNewAlarm = true;

	            repeatEnabled = true;
        		updateRepeatVisibility();

	            // Set Clock to current time
	    		Calendar calendar = Calendar.getInstance();

                int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                int currentMinute = calendar.get(Calendar.MINUTE);
                
                showTime(currentHour, currentMinute);
                selectAllDays();
                
                cacheCheckbox.setChecked(true);
                residualCheckbox.setChecked(true);
                apkCheckbox.setChecked(true);
                
       			bottomBar.setVisibility(View.GONE);
       			addAlarmButton.setVisibility(View.VISIBLE);
		        deleteAlarmButton.setVisibility(View.GONE);
            } else {    // Loading an existing alarm

                currentAlarm = TallaTraAlarmController.getInstance().findAlarm(id);

    			// Showing the stored time also seeds the hour and minute fields, which saveAlarm
    			// writes back unchanged unless showTime is called again.
    			showTime(currentAlarm.hour, currentAlarm.minute);

        		isNewAlarm = false;

	            // This update event uses the booster flag from the intent, logged before isBooster
	            // is replaced by the stored alarm's own type below.
	            if (isBooster) {
	     	        controller.analytics.logEvent("AutoBoostUpdate");
	            } else {
	       	        controller.analytics.logEvent("AutoCleanUpdate");
	            }

        		isBooster = currentAlarm.boostAlarm;

            	repeatEnabled = false;

            	// Repeat counts as on when any day is enabled; with no days enabled it stays off
            	// and the picker hides.
            	if (currentAlarm.mondayEnabled ||
        				currentAlarm.tuesdayEnabled ||
        				currentAlarm.wednesdayEnabled ||
        				currentAlarm.thursdayEnabled ||
        				currentAlarm.fridayEnabled ||
        				currentAlarm.saturdayEnabled ||
        				currentAlarm.sundayEnabled) {
        			repeatEnabled = true;
        		}

        		updateRepeatVisibility();

        		// Only enabled days are flagged and highlighted; the other day labels keep their
        		// look from the layout and their flags stay false.
        		if (currentAlarm.mondayEnabled) {
        			mondaySelected = true;
        			mondayText.setTextColor(resources.getColor(R.color.white));
        			mondayText.setBackground(resources.getDrawable(R.drawable.day_picker_circle));
    	        }

        		if (currentAlarm.tuesdayEnabled) {
        			tuesdaySelected = true;
        			tuesdayText.setTextColor(resources.getColor(R.color.white));
        			tuesdayText.setBackground(resources.getDrawable(R.drawable.day_picker_circle));
    	        }

        		if (currentAlarm.wednesdayEnabled) {
        			wednesdaySelected = true;
        			wednesdayText.setTextColor(resources.getColor(R.color.white));
        			wednesdayText.setBackground(resources.getDrawable(R.drawable.day_picker_circle));
    	        }

        		if (currentAlarm.thursdayEnabled) {
        			thursdaySelected = true;
        			thursdayText.setTextColor(resources.getColor(R.color.white));
        			thursdayText.setBackground(resources.getDrawable(R.drawable.day_picker_circle));
    	        }

        		if (currentAlarm.fridayEnabled) {
        			fridaySelected = true;
        			fridayText.setTextColor(resources.getColor(R.color.white));
        			fridayText.setBackground(resources.getDrawable(R.drawable.day_picker_circle));
    	        }

        		if (currentAlarm.saturdayEnabled) {
        			saturdaySelected = true;
        			saturdayText.setTextColor(resources.getColor(R.color.white));
        			saturdayText.setBackground(resources.getDrawable(R.drawable.day_picker_circle));
    	        }

        		if (currentAlarm.sundayEnabled) {
        			sundaySelected = true;
        			sundayText.setTextColor(resources.getColor(R.color.white));
        			sundayText.setBackground(resources.getDrawable(R.drawable.day_picker_circle));
    	        }
        		
        		cacheCheckbox.setChecked(currentAlarm.cacheEnabled);
                residualCheckbox.setChecked(currentAlarm.residualEnabled);
                apkCheckbox.setChecked(currentAlarm.apkEnabled);

    			labelEdit.setText(currentAlarm.displayName);

    			// An existing alarm starts with the delete button showing; showBottomBar later
    			// swaps it for the bottom bar.
    			bottomBar.setVisibility(View.GONE);
    			addAlarmButton.setVisibility(View.GONE);
                deleteAlarmButton.setVisibility(View.VISIBLE);
            }
       } else {
    	   onBackPressed();
       }
	}

	/**
	 * Keeps the day picker's visibility and the checkbox's checked state equal to repeatEnabled;
	 * call it after each change to that flag.
	 */
	void updateRepeatVisibility() {
		if (repeatEnabled) {
			dayPickerHolder.setVisibility(View.VISIBLE);
		} else {
			dayPickerHolder.setVisibility(View.GONE);
		}

		repeatCheckbox.setChecked(repeatEnabled);
	}


	/**
	 * Only ever turns repeat off: when all seven day flags are false it clears repeatEnabled and
	 * hides the picker, and otherwise it changes nothing.
	 */
	void clearRepeatIfNoDays() {
		if (mondaySelected == false &&
				tuesdaySelected == false &&
				wednesdaySelected == false &&
				thursdaySelected == false &&
				fridaySelected == false &&
				saturdaySelected == false &&
				sundaySelected == false) {
			repeatEnabled = false;

			updateRepeatVisibility();
		}
	}

	/**
	 * Sets every day flag and draws each label white on the circle background, the same look
	 * loadAlarm gives an enabled day.
	 */
	void selectAllDays() {
		sundaySelected = true;
		sundayText.setTextColor(resources.getColor(R.color.white));
		sundayText.setBackground(resources.getDrawable(R.drawable.day_picker_circle));

		mondaySelected = true;
		mondayText.setTextColor(resources.getColor(R.color.white));
		mondayText.setBackground(resources.getDrawable(R.drawable.day_picker_circle));

		tuesdaySelected = true;
		tuesdayText.setTextColor(resources.getColor(R.color.white));
		tuesdayText.setBackground(resources.getDrawable(R.drawable.day_picker_circle));

		wednesdaySelected = true;
		wednesdayText.setTextColor(resources.getColor(R.color.white));
		wednesdayText.setBackground(resources.getDrawable(R.drawable.day_picker_circle));

		thursdaySelected = true;
		thursdayText.setTextColor(resources.getColor(R.color.white));
		thursdayText.setBackground(resources.getDrawable(R.drawable.day_picker_circle));

		fridaySelected = true;
		fridayText.setTextColor(resources.getColor(R.color.white));
		fridayText.setBackground(resources.getDrawable(R.drawable.day_picker_circle));

		saturdaySelected = true;
		saturdayText.setTextColor(resources.getColor(R.color.white));
		saturdayText.setBackground(resources.getDrawable(R.drawable.day_picker_circle));
	}

	void saveAlarm() {
		
		
				String alarmTypeLbl;
				String alarmActionLbl;
				// A new alarm gets a notification title made of the app name plus the alarm type,
				// and a message naming the action; an edited alarm keeps its own and only shows a
				// toast.
				if (isNewAlarm) {
					if (currentAlarm.boostAlarm) {
						alarmTypeLbl = resources.getString(R.string.alarm_booster);
						alarmActionLbl = resources.getString(R.string.alarm_action_booster);
					} else {
						alarmTypeLbl = resources.getString(R.string.alarm_cleaner);
						alarmActionLbl = resources.getString(R.string.alarm_action_cleaner);
					}
	
					// Title for Notifications
					currentAlarm.title = resources.getString(R.string.app_name) + " " + alarmTypeLbl;
					currentAlarm.message = alarmActionLbl;
				} else {
					// The toast follows isBooster, which loadAlarm copied from the stored alarm
					// when editing.
					if (isBooster) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.auto_boost_updated), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.auto_clean_updated), Toast.LENGTH_SHORT).show();
					}
				}
			
		
		currentAlarm.hour = hour;
		currentAlarm.minute = minute;

		currentAlarm.displayName = labelEdit.getText().toString();

		// Without repeat, the alarm is saved with every day cleared and enabled set to false,
		// whatever the day flags hold. With repeat, it takes the seven flags and is enabled, even
		// if all seven are false.
		if (repeatEnabled == false) {
			currentAlarm.mondayEnabled = false;
			currentAlarm.tuesdayEnabled = false;
			currentAlarm.wednesdayEnabled = false;
			currentAlarm.thursdayEnabled = false;
			currentAlarm.fridayEnabled = false;
			currentAlarm.saturdayEnabled = false;
			currentAlarm.sundayEnabled = false;

			currentAlarm.enabled = false;
		} else {
			currentAlarm.mondayEnabled = mondaySelected;
			currentAlarm.tuesdayEnabled = tuesdaySelected;
			currentAlarm.wednesdayEnabled = wednesdaySelected;
			currentAlarm.thursdayEnabled = thursdaySelected;
			currentAlarm.fridayEnabled = fridaySelected;
			currentAlarm.saturdayEnabled = saturdaySelected;
			currentAlarm.sundayEnabled = sundaySelected;

			currentAlarm.enabled = true;
		}

		// Booster alarms keep their stored cleaning fields; only cleaner alarms take the checkbox
		// states.
		if (isBooster == false) {

			currentAlarm.cacheEnabled = cacheCheckbox.isChecked();
			currentAlarm.residualEnabled = residualCheckbox.isChecked();
			currentAlarm.apkEnabled = apkCheckbox.isChecked();
		}

		if (isBooster) {
			controller.analytics.logEventWithParam("AutoBoostAdd", "RepeatOptions", String.valueOf(repeatEnabled));
		} else {

			// The two arrays are parallel: index i of mapKeys names the value at index i of
			// mapValues, with four pairs in all.
			String[] mapKeys = new String[4];
			String[] mapValues = new String[4];
			mapKeys[0] = "RepeatOption";
			mapValues[0] = String.valueOf(repeatEnabled);
			mapKeys[1] = "AutoCleanCache";
			mapValues[1] = String.valueOf(cacheCheckbox.isChecked());
			mapKeys[2] = "AutoCleanFiles";
			mapValues[2] = String.valueOf(residualCheckbox.isChecked());
			mapKeys[3] = "AutoCleanUnusedAPKs";
			mapValues[3] = String.valueOf(apkCheckbox.isChecked());

			controller.analytics.logEventWithArrays("AutoCleanAdd", mapKeys, mapValues);
					
		}

		// Save Alarm
		TallaTraAlarmController.getInstance().saveAlarm(currentAlarm);

		// Closing through onBackPressed gives the same exit animation as the back key.
		onBackPressed();
	}

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before super.onCreate and setContentView add
		// content, so this call comes first.
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_alarm_activity);

		Bundle bundle = getIntent().getExtras();
		// The booster flag has to be read before setupViews, which shows or hides cards based on
		// it.
		isBooster = bundle.getBoolean("alarmBooster");

		context = this;
        resources = context.getResources();

        container = findViewById(R.id.alarm_activity_container);

		TallaTraUiController controller = TallaTraUiController.getInstance();
		controller.scaleView(container);

		// Setup Views
		setupViews();

		// loadAlarm needs the views from setupViews and the resources field, and setupActionBar
		// needs the isNewAlarm value that loadAlarm sets, so these three calls must stay in this
		// order.
		loadAlarm();

		// Setup NavBar
		setupActionBar();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the application-wide resumed flag; onResume sets it again.
		TallaTraApplication.instance.setResumed(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TallaTraApplication.instance.setResumed(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each analytics session started here is ended in onStop.
		controller.analytics.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		controller.analytics.endSession(this);
	}
}
