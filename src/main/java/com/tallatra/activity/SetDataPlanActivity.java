/*
 * Walks the user through a two-page form for a mobile data plan: page one holds a monthly limit in
 * GB or MB or an unlimited flag, and page two holds the cycle start day and the amount already
 * used. The plan lives in the shared summary of AppPowerModel, and when one is already set,
 * initViews fills the form from it through populateFields. Back steps from page two to page one
 * before it leaves the screen. savePlan converts the entries to bytes, works out the current
 * cycle's start and length, persists through DataUsageManager, notifies listeners, logs analytics
 * and moves on to the completion screen.
 */
package com.tallatra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.app.Intents;
import com.tallatra.controller.TallaTraUiController;
import com.pelmelix.battery.DataUsageManager;
import com.pelmelix.cleaner.model.AppPowerModel;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.truebooster.R;

import java.util.Calendar;

@SuppressLint("InlinedApi")
public class SetDataPlanActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
    
    private View planView;
    private AppPowerModel dataPlanStore;
    private DataUsageManager dataPlanHelper;
	
	/**
	 * Same object as this; used as the Context for adapters and string lookups.
	 */
	Context context;
		
	TextView dataPlanQuestionText;
	
	TextView perMonthText;
	
	EditText dataLimitText;
	
	Spinner dataLimitMeasurementSpinner;
	
	CheckBox unlimitedDataToggle;
	
	private LinearLayout unlimitedDataPanel;
	
	private EditText alreadyUsedText;
	
	private Spinner alreadyUsedMeasureSpinner;
	
	private Spinner dayCycleSpinner;
	
	private RelativeLayout nextButton;
	TextView nextButtonText;
	
	private View planOneView;
	private View planTwoView;
	
	private ImageView pageOneMarker;
	private ImageView pageTwoMarker;
	
	ImageView lineSeparator;
	
	RelativeLayout pageTwoLayout;
	
	private LinearLayout dataPlanPanel;
	
	TallaTraUiController appController = TallaTraUiController.getInstance();
	
	TransmitScheduler deviceMonitorTracker = TransmitScheduler.getInstance();
	
	/**
	 * Created along with the activity on the main thread, so runnables posted to it run there.
	 */
	Handler handler = new Handler();
	
	/**
	 * Tracks the visible page so back knows whether to leave or to return to page one; showPageOne
	 * and showPageTwo keep it in step.
	 */
	boolean onFirstPage = true;

	@Override
	public void onBackPressed() {
		if(onFirstPage){
	        finish();
	        overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);
		}
		else{
			showPageOne();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.set_data_plan_fragment);
		
		context = this;
		
		// Both helpers are fetched before the title is chosen, because the title reads
		// summary.planSet to pick between edit and set wording.
		dataPlanHelper = DataUsageManager.getInstance(this);
     
		
		dataPlanStore = AppPowerModel.getInstance();
		
		// log the edit data plan event
		deviceMonitorTracker.utils.logEvent("EditDataPlan");
		
		if(dataPlanStore.summary.planSet){
			setupActionBar(this, "Edit data plan");
		}
		else{
			setupActionBar(this, "Set data plan");
		}
	
		planView = findViewById(R.id.set_data_plan_holder);
		appController.scaleView(planView);
		
		initViews();
	}
	
    public void setupActionBar(AppCompatActivity activity, String titleText) {
		ActionBar actionBar = activity.getSupportActionBar();
	    actionBar.setDisplayShowCustomEnabled(true);
	    // DISPLAY_SHOW_CUSTOM
	    actionBar.setDisplayOptions(16);
	    
		actionBar.setCustomView(R.layout.fragment_holder_action_bar);
	    
	    actionBar.setBackgroundDrawable((Drawable)null);
	    
		// Zero elevation removes the action bar's shadow.
		actionBar.setElevation(0.0F);
		
		// The custom view sits inside a Toolbar; zeroing its content insets lets the view span the
		// full width.
		Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
	    parent.setContentInsetsAbsolute(0,0);
	    
	    appController.scaleViewById(activity, R.id.fragment_actionbar_holder);
	    
	    LinearLayout backLayout = (LinearLayout) activity.findViewById(R.id.back_button_layout);
	    // The back area of the custom bar goes to DataBackClickListener, which gets both this
	    // activity and the passed one.
	    backLayout.setOnClickListener(new DataBackClickListener(this, activity));
	    
		TextView actionBarText = (TextView)activity.findViewById(R.id.actionBarText);
		
		Button menuButton = (Button) activity.findViewById(R.id.menuButton);
		menuButton.setVisibility(View.GONE);
	    
		// Only the two known titles are written; any other string leaves the layout's default
		// text.
		if(titleText.equals("Edit data plan")){
			actionBarText.setText("Edit data plan");
	    }
		else if(titleText.equals("Set data plan")){
			actionBarText.setText("Set data plan");
		}
	}
    
    /**
     * Looks up every view under planView, shows page one and then attaches the spinner adapters.
     * The stored plan is loaded last, because populateFields selects spinner positions and needs
     * the adapters in place.
     */
    @SuppressWarnings("deprecation")
    public void initViews()
    {  	        	
    	lineSeparator = (ImageView)planView.findViewById(R.id.line_seperator);
        	
    	pageTwoLayout = (RelativeLayout)planView.findViewById(R.id.page_two_ui_marker);

        dataPlanPanel = (LinearLayout) planView.findViewById(R.id.data_plan);
    	planOneView = planView.findViewById(R.id.set_plan_one);
    	planTwoView = planView.findViewById(R.id.set_plan_two);
    	
    	dataPlanQuestionText = (TextView)planView.findViewById(R.id.data_plan_question_tv);
    	
    	perMonthText = (TextView)planView.findViewById(R.id.per_month_tv);

    	pageOneMarker = (ImageView)planView.findViewById(R.id.page_one_marker);
    	pageTwoMarker = (ImageView)planView.findViewById(R.id.page_two_marker);
    	    	
    	nextButtonText = (TextView)planView.findViewById(R.id.next_button_text);
    	
    	nextButton = (RelativeLayout)planView.findViewById(R.id.next_button);
    	nextButton.setOnClickListener(new SetDataPlanClickListener(this));
    			    	    	    	
    	
    	unlimitedDataPanel = (LinearLayout)planView.findViewById(R.id.unlimited_data_panel);
    	
    	unlimitedDataToggle = (CheckBox)planView.findViewById(R.id.unlimited_data_toggle);
    	unlimitedDataToggle.setOnClickListener(new UnlimitedDataToggleListener(this));
    	
    	// Page one is shown before populateFields, which may then replace the button text for an
    	// unlimited plan.
    	showPageOne();
    	
    	String[] dateArray = getResources().getStringArray(R.array.date_array);
    	ArrayAdapter<String> dateAdapter = new ArrayAdapter<String>(context, R.layout.custom_spinner_text_layout, dateArray);
    	dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	
    	String[] dateMeasurementArray = getResources().getStringArray(R.array.data_limit_measurement_array);
    	ArrayAdapter<String> dateMeasurementAdapter = new ArrayAdapter<String>(context, R.layout.custom_spinner_text_layout, dateMeasurementArray);
    	dateMeasurementAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    	String[] dateCycleArray = getResources().getStringArray(R.array.data_limit_cycle_array);
    	ArrayAdapter<String> dateCycleAdapter = new ArrayAdapter<String>(context, R.layout.custom_spinner_text_layout, dateCycleArray);
    	dateCycleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	
    	
    	dataLimitText = (EditText)planView.findViewById(R.id.data_limit_text);
    	
    	dataLimitMeasurementSpinner = (Spinner)planView.findViewById(R.id.data_limit_measurement_spinner);
    	// Both amount spinners share one adapter; position 0 must read GB, because populateFields
    	// selects 0 for GB and savePlan compares the selected text with GB.
    	dataLimitMeasurementSpinner.setAdapter(dateMeasurementAdapter);
    	dataLimitMeasurementSpinner.setOnItemSelectedListener(this);
    	
    	
    	dayCycleSpinner = (Spinner)planView.findViewById(R.id.data_limit_day_cycle_spinner);
    	dayCycleSpinner.setAdapter(dateAdapter);
    	dayCycleSpinner.setOnItemSelectedListener(this);
    	
    	alreadyUsedText = (EditText)planView.findViewById(R.id.data_limit_used_text);
    	alreadyUsedMeasureSpinner = (Spinner)planView.findViewById(R.id.already_used_data_measure_spinner);
    	alreadyUsedMeasureSpinner.setAdapter(dateMeasurementAdapter);
    	alreadyUsedMeasureSpinner.setOnItemSelectedListener(this);
    	    	
    	if(dataPlanStore.summary.planSet){
    		populateFields();
    	}
    }
    
    /**
     * Turns the stored byte counts back into the unit the user picked. For example, a limit stored
     * as 2 × bytesPerGb with unit GB shows as "2.0", because the double is turned into text by
     * string concatenation.
     */
    private void populateFields(){
    	
    	double limit;
    	// Any unit other than GB is treated as MB.
    	if(dataPlanStore.summary.limitUnit.equalsIgnoreCase("GB")){
    		limit = dataPlanStore.summary.limitBytes / DataUsageManager.bytesPerGb;
    		dataLimitMeasurementSpinner.setSelection(0);
    	}
    	else{
    		limit = dataPlanStore.summary.limitBytes / DataUsageManager.bytesPerMb;
    		dataLimitMeasurementSpinner.setSelection(1);
    	}

    	
    	double alreadyUsed;
    	if(dataPlanStore.summary.usedUnit.equalsIgnoreCase("GB")){
    		alreadyUsed = dataPlanStore.summary.usedBytes / DataUsageManager.bytesPerGb;
    		alreadyUsedMeasureSpinner.setSelection(0);
    	}
    	else{
    		alreadyUsed = dataPlanStore.summary.usedBytes / DataUsageManager.bytesPerMb;
    		alreadyUsedMeasureSpinner.setSelection(1);
    	}    	
    	
    	dataLimitText.setText("" + limit);
    	alreadyUsedText.setText( "" + alreadyUsed);

    	Calendar date = Calendar.getInstance();
    	date.setTimeInMillis(dataPlanStore.summary.cycleStartMillis);
    	
    	// The cycle's day of the month maps to spinner position day - 1, which matches savePlan's
    	// parse only if position p holds the number p + 1.
    	int day = date.get(Calendar.DATE);
    	dayCycleSpinner.setSelection(day - 1);
    	
    	// An unlimited plan hides page two and the separator, turns the button into Finish, and
    	// greys out and disables the limit inputs.
    	if(dataPlanStore.summary.unlimited){
    		unlimitedDataToggle.setChecked(true);
    		pageTwoLayout.setVisibility(View.GONE);
    		lineSeparator.setVisibility(View.GONE);
    		nextButtonText.setText(context.getString(R.string.caps_finish));
    		
    		dataPlanQuestionText.setTextColor(getResources().getColor(R.color.disabled_text_color));
    		dataLimitText.setTextColor(getResources().getColor(R.color.disabled_text_color));
    		dataLimitText.setHintTextColor(getResources().getColor(R.color.disabled_text_color));
    		
    		// DisabledTextColorRunnable runs 100 ms later on the main thread.
    		handler.postDelayed(new DisabledTextColorRunnable(this), 100);
    		
    		perMonthText.setTextColor(getResources().getColor(R.color.disabled_text_color));
    		dataLimitText.setEnabled(false);
    		dataLimitMeasurementSpinner.setEnabled(false);
    	}
    	else{
    		pageTwoLayout.setVisibility(View.VISIBLE);
    		lineSeparator.setVisibility(View.VISIBLE);
    		
    		nextButtonText.setText(context.getString(R.string.caps_next));

    		dataLimitText.setEnabled(true);
    		dataLimitMeasurementSpinner.setEnabled(true);
    	}
    }
    
    /**
     * Selections are not tracked here; savePlan reads each spinner's current item when the plan is
     * saved.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
    		long id) {
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

	/**
	 * Sets the page flag, swaps the visible page, fills the page-one marker and resets the button
	 * to Next.
	 */
	private void showPageOne(){
		onFirstPage = true;
		planOneView.setVisibility(View.VISIBLE);
		planTwoView.setVisibility(View.GONE);

    	pageOneMarker.setImageDrawable(getResources().getDrawable(R.drawable.black_transparent_circle));
    	pageTwoMarker.setImageDrawable(getResources().getDrawable(R.drawable.transparent_circle));
    	
    	nextButtonText.setText(getString(R.string.caps_next));
	}
	
	/**
	 * Counterpart of showPageOne for page two, with the button reading Finish.
	 */
	final void showPageTwo(){
		onFirstPage = false;
		planOneView.setVisibility(View.GONE);
		planTwoView.setVisibility(View.VISIBLE);

    	pageOneMarker.setImageDrawable(getResources().getDrawable(R.drawable.data_plan_circle));
    	pageTwoMarker.setImageDrawable(getResources().getDrawable(R.drawable.black_transparent_circle));
    	
    	nextButtonText.setText(getString(R.string.caps_finish));
	}
	
	final void onFinishClicked(){
		savePlan();
	}
	
    /**
     * Empty fields are written back as 0, so the parse and the visible form both show 0; text that
     * still fails to parse also counts as 0.
     */
    private void savePlan(){
    	
   	 	// check to see if field is empty.
    	if(dataLimitText.getText().toString().equalsIgnoreCase("")){
    		dataLimitText.setText("0");
    	}
    	     	
   	 	// check to see if field is empty.
    	if(alreadyUsedText.getText().toString().equalsIgnoreCase("")){
    		alreadyUsedText.setText("0");
    	}
    	
    	double limit;
    	try {
    		limit = Double.parseDouble(dataLimitText.getText().toString());
    	} catch (NumberFormatException e) {
    		limit = 0;
    	}
    	String measurement = dataLimitMeasurementSpinner.getSelectedItem().toString();
    	
    	int day = Integer.parseInt(dayCycleSpinner.getSelectedItem().toString());    	
    	
    	double alreadyUsed;
    	try {
    		alreadyUsed = Double.parseDouble(alreadyUsedText.getText().toString());
    	} catch (NumberFormatException e) {
    		alreadyUsed = 0;
    	}
    	String alreadyUsedMeasurement = alreadyUsedMeasureSpinner.getSelectedItem().toString();
    	
    	
    	// planSet is turned on by every save, so the next visit opens in edit mode.
    	dataPlanStore.summary.planSet = true;
    	
    	// The limit is stored in bytes together with its unit, even when unlimited is checked, so
    	// populateFields can show the entered number again. For example, 5 GB gives limitBytes = 5
    	// × bytesPerGb.
    	if(measurement.equalsIgnoreCase("GB")){
    		dataPlanStore.summary.limitBytes = limit * DataUsageManager.bytesPerGb;
    		dataPlanStore.summary.limitUnit = "GB";
    	}
    	else{
    		dataPlanStore.summary.limitBytes = limit * DataUsageManager.bytesPerMb;
    		dataPlanStore.summary.limitUnit = "MB";
    	}
    	
    	if(unlimitedDataToggle.isChecked()){
    		dataPlanStore.summary.unlimited = true;
    	}
    	else{
    		dataPlanStore.summary.unlimited = false;
    	}
    	
       	if(alreadyUsedMeasurement.equalsIgnoreCase("GB")){
    		dataPlanStore.summary.usedBytes = alreadyUsed * DataUsageManager.bytesPerGb;
    		dataPlanStore.summary.usedUnit = "GB";
    	}
    	else{
    		dataPlanStore.summary.usedBytes = alreadyUsed * DataUsageManager.bytesPerMb;
    		dataPlanStore.summary.usedUnit = "MB";
    	}
    	
    	// Measured usage starts again from zero for the new plan.
    	dataPlanStore.summary.measuredUsage = 0.0;
    	
    	Calendar date = Calendar.getInstance();
    	int todayDate = date.get(Calendar.DATE);
    	// Sets the chosen day at midnight in the current month. The milliseconds field is not
    	// cleared, so it keeps the current time's value. A day past the month's end is clamped
    	// to the month's last day.
    	date.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), 1, 0, 0, 0);
    	
    	// put in last month's epoch date
    	if(todayDate < day){
    		date.add(Calendar.MONTH, -1);
    	}
    	// Example: today is the 10th and the chosen day is 15; because 10 is less than 15, the
    	// cycle began on the 15th of last month at midnight. A chosen day of 31 with February as
    	// last month gives the 28th, or the 29th in a leap year. When today equals the chosen day,
    	// the cycle starts at today's midnight.
    	date.set(Calendar.DATE, Math.min(day, date.getActualMaximum(Calendar.DATE)));
    	
    	long cycleStartMillis = date.getTimeInMillis();
    	dataPlanStore.summary.cycleStartMillis = cycleStartMillis;

    	Calendar futureDate = Calendar.getInstance();
    	futureDate.setTimeInMillis(cycleStartMillis);
    	futureDate.add(Calendar.MONTH, 1);
    	long nextCycleMillis = futureDate.getTimeInMillis();

    	// The cycle lasts one calendar month from its start. A start on the 15th of a 31-day month
    	// gives 31 × 86,400,000 = 2,678,400,000 ms, when no clock change falls inside the span.
    	long resetPeriod = nextCycleMillis - cycleStartMillis;
    	
    	dataPlanStore.summary.cycleLengthMillis = resetPeriod;
    	
    	// The already-used amount counts until the cycle ends; set before it is persisted and
    	// listeners are notified.
    	dataPlanStore.summary.includeExtra = true;
    	
    	// Preferences are written before listeners are notified, so a listener that reads the
    	// stored values gets the new plan.
    	dataPlanHelper.savePreferences();    	
    	dataPlanStore.notifyChangedEmpty();

        // send analytics message
        String[] elements = new String[]{
                "ContractType",
                "PlanSize",
                "UnlimitedData",
                "StartDate",
                "AlreadyUsed"};
        String[] elemVals = new String[]{
                "Monthly",
                Double.toString(limit),
                Boolean.toString(unlimitedDataToggle.isChecked()),
                Integer.toString(day),
                Double.toString(alreadyUsed)};
        deviceMonitorTracker.utils.logEventWithArrays("DataFinish", elements, elemVals);

    	// The completion screen opens and this activity finishes, so going back from it does not
    	// return to the form.
    	Intent newIntent = Intents.createDataPlanCompleteIntent(this);
    	startActivity(newIntent);
    	overridePendingTransition(0, R.anim.activity_fade_out);
    	finish();
    }
	
    @Override
    protected void onPause() {
        super.onPause();
        // Same resumed-flag pairing as the login and metrics screens.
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
		appController.analytics.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		appController.analytics.endSession(this);
	}
}
