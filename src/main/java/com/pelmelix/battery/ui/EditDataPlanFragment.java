/*
 * Screen for entering a data plan: a limit with its unit, an amount already used with its unit, a
 * cycle type, a start day of the month and an unlimited flag. onCreate fetches DataUsageManager
 * and the AppPowerModel plan, and onCreateView inflates and scales the layout. onActivityCreated
 * wires the spinners and buttons and, when a plan is already set, fills the views from the plan
 * summary. SaveButtonClickListener calls savePlan, which converts the entries to bytes, a cycle
 * start and a cycle length, saves preferences, notifies listeners, logs the choices and closes the
 * activity.
 */
package com.pelmelix.battery.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.pelmelix.battery.DataUsageManager;
import com.pelmelix.cleaner.model.AppPowerModel;
import com.pelmelix.devicemonitorlibrary.AnimRes;
import com.pelmelix.devicemonitorlibrary.ArrayRes;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;
import com.pelmelix.view.CheckableImageView;

import java.util.Calendar;

public class EditDataPlanFragment extends Fragment implements AdapterView.OnItemSelectedListener {


    private Spinner dayOfMonthSpinner;
    private EditText dataLimitText;
    private EditText usedDataText;
    private Spinner cycleSpinner;
    private Spinner measurementSpinner;
    private RelativeLayout saveButton;
    private DataUsageManager settings;
    private AppPowerModel planManager;
    private Spinner alreadyUsedUnitSpinner;
    private View rootView;
    CheckableImageView unlimitedToggle;
    /**
     * Shared tracker used to log opening this screen and the saved plan.
     */
    TransmitScheduler tracker = TransmitScheduler.getInstance();
    /**
     * Keeps applyLayoutSize from scaling the layout more than once.
     */
    boolean layoutApplied = false;

    public EditDataPlanFragment(){ }

    /**
     * Shows byte amounts in the plan's stored unit with any fractional part dropped; spinner
     * positions 0 and 1 are taken as GB and MB.
     */
    private void loadPlanIntoViews() {
        int planLimit = 0;
        int dateUsed = 0;
        if (planManager.summary.limitUnit.equalsIgnoreCase("GB")) {
            planLimit  = (int) (planManager.summary.limitBytes / DataUsageManager.bytesPerGb);
            measurementSpinner.setSelection(0);
        } else {
            planLimit = (int)(planManager.summary.limitBytes / DataUsageManager.bytesPerMb);
            measurementSpinner.setSelection(1);
        }

        if (planManager.summary.usedUnit.equalsIgnoreCase("GB")) {
            dateUsed = (int) (planManager.summary.usedBytes / DataUsageManager.bytesPerGb);
            alreadyUsedUnitSpinner.setSelection(0);
        } else {
            dateUsed = (int) (planManager.summary.usedBytes / DataUsageManager.bytesPerMb);
            alreadyUsedUnitSpinner.setSelection(1);
        }

        dataLimitText.setText(planLimit + "");
        usedDataText.setText(dateUsed + "");

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(planManager.summary.cycleStartMillis);

        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        // The day spinner is indexed from 0, so day 15 selects position 14.
        dayOfMonthSpinner.setSelection((dayOfMonth - 1));
        // one day or less: daily, one week or less: weekly, else monthly
        if (planManager.summary.cycleLengthMillis <= 86400000L)
            cycleSpinner.setSelection(2);
        else if (planManager.summary.cycleLengthMillis <= 604800000L)
            cycleSpinner.setSelection(1);
        else
            cycleSpinner.setSelection(0);

        // Only ever checks the toggle; an unset flag leaves it as the layout defines it.
        if (planManager.summary.unlimited) {
            unlimitedToggle.setChecked(true);
        }
    }

    /**
     * Scales the plan holder to fit the screen against a 720 by 1280 reference size.
     */
    public void applyLayoutSize() {
        if(!layoutApplied) {
            layoutApplied = true;
            View view = rootView.findViewById(ViewIds.edit_plan_holder);
            if (view != null) {
                ViewScaler.scaleViewToFit(view, ScreenSize.getScreenSize(getActivity()), new Point(720, 1280));
            }
        }
    }

    /**
     * Called by the save button and needs every view bound by initViews.
     */
    final void  savePlan() {
        // Empty fields are written back as "0" so they parse. Text that does not parse as an int
        // leaves the plan unsaved.
        if(dataLimitText.getText().toString().equalsIgnoreCase("")){
            dataLimitText.setText("0");
        }
        if(usedDataText.getText().toString().equalsIgnoreCase("")){
            usedDataText.setText("0");
        }

        int dataLimitNumber;
        int usedDataNumber;
        try {
            dataLimitNumber = Integer.parseInt(dataLimitText.getText().toString());
            usedDataNumber = Integer.parseInt(usedDataText.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        // Unit texts are compared with "GB"; any other text is treated as MB.
        String measure = measurementSpinner.getSelectedItem().toString();
        String contractType = cycleSpinner.getSelectedItem().toString();
        int dayOfMonth = Integer.parseInt(dayOfMonthSpinner.getSelectedItem().toString());
        String usedDataMeasure = alreadyUsedUnitSpinner.getSelectedItem().toString();

        // Marks the plan as set, so initViews loads it into the views next time.
        planManager.summary.planSet = true;
        if (measure.equalsIgnoreCase("GB")) {
            planManager.summary.limitBytes = dataLimitNumber * DataUsageManager.bytesPerGb;
            planManager.summary.limitUnit = "GB";
        } else {
            planManager.summary.limitBytes = dataLimitNumber * DataUsageManager.bytesPerMb;
            planManager.summary.limitUnit = "MB";
        }

        if (unlimitedToggle.isChecked())
            planManager.summary.unlimited = true;
        else
            planManager.summary.unlimited = false;

        if (usedDataMeasure.equalsIgnoreCase("GB")) {
            planManager.summary.usedBytes = usedDataNumber * DataUsageManager.bytesPerGb;
            planManager.summary.usedUnit = "GB";
        } else {
            planManager.summary.usedBytes = usedDataNumber * DataUsageManager.bytesPerMb;
            planManager.summary.usedUnit = "MB";
        }
        // Measured usage restarts from 0 with each save.
        planManager.summary.measuredUsage = 0;
        Calendar cal = Calendar.getInstance();
        int today = cal.get(Calendar.DAY_OF_MONTH);

        // Midnight on the chosen day of this month, moved back one month if that day has not come
        // yet. For example, on the 10th with day 15 you get the 15th of last month. A day past
        // the month's end is clamped to the month's last day.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1, 0, 0, 0);
        if (today < dayOfMonth)
            cal.add(Calendar.MONTH, -1);
        cal.set(Calendar.DATE, Math.min(dayOfMonth, cal.getActualMaximum(Calendar.DATE)));
        long dateOfRenewal = cal.getTimeInMillis();
        planManager.summary.cycleStartMillis = dateOfRenewal;

        // The cycle is chosen by the spinner's text, so any entry other than Monthly, Weekly or
        // Daily gives a length of 1 ms.
        if (contractType.equalsIgnoreCase("Monthly")) {
            Calendar nextDate = Calendar.getInstance();
            nextDate.setTimeInMillis(dateOfRenewal);
            nextDate.add(Calendar.MONTH, 1);

            // A monthly length is the span to the same day next month, so a start on January 15
            // gives 31 days.
            long monthTimeMillis = nextDate.getTimeInMillis() - dateOfRenewal;
            planManager.summary.cycleLengthMillis = monthTimeMillis;
        } else if (contractType.equalsIgnoreCase("Weekly")) {
            // 604800000 ms is seven days and 86400000 ms one day, the same bounds
            // loadPlanIntoViews uses to pick the cycle.
            planManager.summary.cycleLengthMillis = 604800000L;

        } else if (contractType.equalsIgnoreCase("Daily")) {
            planManager.summary.cycleLengthMillis = 86400000L;

        } else
            planManager.summary.cycleLengthMillis = 1;

        // The already-used amount counts until the cycle ends; set before saving and notifying.
        planManager.summary.includeExtra = true;
        settings.savePreferences();
        planManager.notifyChangedEmpty();

        //tracking

        String[]params = new String[5];
        // Parameter names and values pair up by index; PlanSize records the selected unit text and
        // StartDate the chosen day number.
        params[0] = "ContractType";
        params[1] = "PlanSize";
        params[2] = "UnlimitedData";
        params[3] = "StartDate";
        params[4] = "AlreadyUsed";
        String[]values = new String[5];
        values[0] = contractType;
        values[1] = measure;
        values[2] = Boolean.toString(unlimitedToggle.isChecked());
        values[3] = Integer.toString(dayOfMonth);
        values[4] = Integer.toString(usedDataNumber);

        tracker.utils.logEventWithArrays("SaveDataPlan", params, values);

        // Closes the host activity with the flip-out and slide-out transition.
        getActivity().finish();
        getActivity().overridePendingTransition(AnimRes.flipout, AnimRes.right_slide_out);

    }


    /**
     * Needs rootView from onCreateView and planManager from onCreate, which is why
     * onActivityCreated calls it.
     */
    public void initViews() {
        saveButton = (RelativeLayout) rootView.findViewById(ViewIds.save_button);
        saveButton.setOnClickListener(new SaveButtonClickListener(this));
        unlimitedToggle = (CheckableImageView) rootView.findViewById(ViewIds.unlimited_data_toggle);
        unlimitedToggle.setOnClickListener(new UnlimitedToggleClickListener(this));

        String [] startDateArray = getResources().getStringArray(ArrayRes.date_array);
        ArrayAdapter<String> startDateAdapter = new ArrayAdapter<>(getActivity(), LayoutResources.custom_spinner_text_layout, startDateArray);
        startDateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        String [] dataSizeArray = getResources().getStringArray(ArrayRes.data_limit_measurement_array);
        ArrayAdapter<String> dataSizeAdapter = new ArrayAdapter<>(getActivity(), LayoutResources.custom_spinner_text_layout, dataSizeArray);
        dataSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        String [] cycleArray = getResources().getStringArray(ArrayRes.data_limit_cycle_array);
        ArrayAdapter<String> cycleArrayAdapter = new ArrayAdapter<>(getActivity(), LayoutResources.custom_spinner_text_layout, cycleArray);
        cycleArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        dataLimitText = (EditText) rootView.findViewById(ViewIds.data_limit_text);
        measurementSpinner = (Spinner) rootView.findViewById(ViewIds.data_limit_measurement_spinner);
        measurementSpinner.setAdapter(dataSizeAdapter);
        measurementSpinner.setOnItemSelectedListener(this);

        cycleSpinner = (Spinner) rootView.findViewById(ViewIds.data_limit_cycle_spinner);
        cycleSpinner.setAdapter(cycleArrayAdapter);
        cycleSpinner.setOnItemSelectedListener(this);

        dayOfMonthSpinner = (Spinner) rootView.findViewById(ViewIds.data_limit_day_cycle_spinner);
        dayOfMonthSpinner.setAdapter(startDateAdapter);
        dayOfMonthSpinner.setOnItemSelectedListener(this);


        usedDataText = (EditText) rootView.findViewById(ViewIds.data_limit_used_text);
        alreadyUsedUnitSpinner = (Spinner) rootView.findViewById(ViewIds.already_used_data_measure_spinner);
        // Both unit spinners share one adapter, so a position means the same unit in each.
        alreadyUsedUnitSpinner.setAdapter(dataSizeAdapter);
        alreadyUsedUnitSpinner.setOnItemSelectedListener(this);


        // Only a previously saved plan is loaded; otherwise the views keep their layout defaults.
        if (planManager.summary.planSet) {
            loadPlanIntoViews();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here so the managers exist before onActivityCreated runs initViews.
        settings = DataUsageManager.getInstance(getActivity());
        planManager = AppPowerModel.getInstance();
        tracker.utils.logEvent("EditDataPlan");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =  inflater.inflate(LayoutResources.edit_data_plan_fragment, container, false);
        applyLayoutSize();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * @param parent The AdapterView where the selection happened
     * @param view The view within the AdapterView that was clicked
     * @param position The position of the view in the adapter
     * @param id The row id of the item that is selected
     */

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }


    /**
     * Spinner selections are read only when savePlan runs, so neither selection callback does
     * anything.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


}
