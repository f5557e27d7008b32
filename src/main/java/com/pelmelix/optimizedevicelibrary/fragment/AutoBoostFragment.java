package com.pelmelix.optimizedevicelibrary.fragment;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelmelix.devicemonitorlibrary.R;
import com.pelmelix.optimizedevicelibrary.listener.fragment.AutoBoostListener;
import com.pelmelix.optimizedevicelibrary.manager.AppListManager;

import java.util.Calendar;
import java.util.Locale;

/**
 * Sets one auto-boost time, given by the "alarmId" argument (-1 for a new one, which starts at
 * the current time). The time row opens a picker, add or done saves the time and closes the
 * screen, remove deletes it, and the ignore-list card opens the white list.
 */
public class AutoBoostFragment extends Fragment implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {

    AutoBoostListener listener;
    AppListManager manager;
    AppListManager.AutoBoost autoBoost;
    private TextView timeText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host does not implement AutoBoostListener, the ignore-list card does nothing.
        try {
            listener = (AutoBoostListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = AppListManager.getInstance(getActivity());
        autoBoost = manager.findAutoBoost(getArguments().getInt("alarmId", -1));
        if (autoBoost == null) {
            autoBoost = new AppListManager.AutoBoost();
            Calendar now = Calendar.getInstance();
            autoBoost.hour = now.get(Calendar.HOUR_OF_DAY);
            autoBoost.minute = now.get(Calendar.MINUTE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.create_alarm_activity, container, false);
        timeText = (TextView) rootView.findViewById(R.id.time_picker_text_view);
        showTime();
        // An auto boost has only its time: the label, the days and the clean options are not used.
        rootView.findViewById(R.id.alarm_label).setVisibility(View.GONE);
        rootView.findViewById(R.id.repeat_holder).setVisibility(View.GONE);
        rootView.findViewById(R.id.day_selecter_holder).setVisibility(View.GONE);
        rootView.findViewById(R.id.storage_items_container).setVisibility(View.GONE);
        // A new time is added; a saved one is kept or removed.
        if (autoBoost.id == -1) {
            rootView.findViewById(R.id.update_alarm_bottom_bar).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.add_alarm_button).setVisibility(View.GONE);
        }
        for (int id : new int[] {R.id.time_picker, R.id.add_alarm_button, R.id.save_alarm_button,
                R.id.delete_alarm_button_2, R.id.white_list_container}) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        return rootView;
    }

    private void showTime() {
        timeText.setText(String.format(Locale.US, "%02d:%02d", autoBoost.hour, autoBoost.minute));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.time_picker) {
            new TimePickerDialog(new ContextThemeWrapper(getActivity(), R.style.TimePickerDialog), this,
                    autoBoost.hour, autoBoost.minute, true).show();
        } else if (id == R.id.add_alarm_button || id == R.id.save_alarm_button) {
            manager.saveAutoBoost(autoBoost);
            getActivity().finish();
        } else if (id == R.id.delete_alarm_button_2) {
            manager.removeAutoBoost(autoBoost);
            getActivity().finish();
        } else if (id == R.id.white_list_container && listener != null) {
            listener.onWhiteListRequested(1, getActivity());
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        autoBoost.hour = hourOfDay;
        autoBoost.minute = minute;
        showTime();
    }
}
