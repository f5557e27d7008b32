/*
 * Shows CPU and memory load as labels, low, normal or high badges, a combined device speed text
 * and a circular gauge. A HandlerThread created in onCreate runs three self-reposting tasks: CPU
 * and gauge every 10 seconds, memory every 30. They sample through ResourceMonitor into cpuUsage,
 * memAvailable and memTotal, then post label tasks to the main thread. onResume starts the loops,
 * onPause clears the worker queue to stop them, and onDestroy shuts the thread down. Views are
 * bound in onActivityCreated, after onCreateView has inflated and scaled the layout.
 */
package com.pelmelix.battery.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmelix.battery.ResourceMonitor;
import com.pelmelix.cleaner.model.MemoryUsageModel;
import com.pelmelix.devicemonitorlibrary.circle.CircleColorHelper;
import com.pelmelix.devicemonitorlibrary.DrawableRes;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.devicemonitorlibrary.widget.BatteryGaugeView;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

/**
 * Shows the speed of the device by Memory/CPU usage.
 */

public class SpeedFragment extends Fragment implements Observer {
    View rootView;
    TextView cpuUsageLabel;
    TextView cpuTempLabel;
    TextView cpuThresholdLabel;
    TextView memUsedLabel;
    TextView memAvailableLabel;
    TextView memTotalLabel;
    TextView memThresholdLabel;
    TextView deviceSpeedLabel;
    RelativeLayout speedHolder;
    RelativeLayout cpuTemperatureHolder;
    BatteryGaugeView speedGauge;

    private HandlerThread workerThread;
    Handler workerHandler;
    /**
     * Bound to the looper of the thread that constructs the fragment; all label and gauge tasks
     * are posted here.
     */
    Handler mainHandler = new Handler();
    TransmitScheduler settings = TransmitScheduler.getInstance();

    MemoryUsageModel speedModel;
    ResourceMonitor speedSampler;

    /**
     * At most one decimal digit, and no trailing zero: 1.56 shows as 1.6 and 2.0 as 2.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.#");

    /**
     * Set on the first sizing so the container is scaled only once per fragment instance.
     */
    boolean containerSized=false;

    final int cpuThreshold = 50;
    final double memoryFactor = 1.7;

    /**
     * Written by the worker-thread sampling methods and read by the label tasks posted to the main
     * thread.
     */
    double cpuUsage;
    double memAvailable;
    double memTotal;


    /**
     * Grades a reading as 0 (low), 1 (normal) or 2 (high). Above 1.3 times the threshold is high
     * and below 0.3 times is low. With cpuThreshold 50, usage above 65 gives 2, below 15 gives 0,
     * and 15 to 65 gives 1. A threshold of zero or less always yields 1.
     */
    public int classifyLevel(double reading, double threshold) {
        if (threshold <= 0) {
            return 1;
        }
        else if(reading > threshold*1.3) {
            return 2;
        }
        else if(reading < threshold*.3){
            return 0;
        }

        return 1;

    }

    /**
     * Values above 1000 are divided by 1000 and shown with the GB format, so 1536 becomes 1.5 GB;
     * values of 1000 or less use the MB format unchanged.
     */
    public String formatData(double data) {
        return data > 1000 ? String.format(getString(StringIds.format_units_gb), decimalFormat.format(data / 1000)) : String.format(getString(StringIds.format_units_mb), decimalFormat.format(data));
    }

    /**
     * Scale the Speed Container to the screen, only once
     */
    public void sizeSpeedContainer() {
        // The flag is set before the lookup, so a missing container is not retried.
        if (!containerSized) {
            containerSized = true;
            View toScale = rootView.findViewById(ViewIds.speed_container);
            if (toScale != null) {
                // Scales from a 720x1280 reference layout to the actual screen size.
                Point referenceResolution = new Point(720, 1280);
                Point screenSize = ScreenSize.getScreenSize(getActivity());
                ViewScaler.scaleViewToFit(toScale, screenSize, referenceResolution);
            }
        }
    }

    /**
     * Fills the gauge with speedValue and the remainder up to 100, using the threshold colors for
     * that value; 99 gives levels 99 and 1.
     */
    public void updateGauge(int speedValue) {
        int[] colors = new CircleColorHelper().getThresholdColors(getActivity(), speedValue, false);
        drawGauge(speedHolder, speedGauge, speedValue, 100 - speedValue, colors[0], colors[1], colors[2]);
    }

    /** Draw the gauge with the given values and colors into the holder */
    public void drawGauge(RelativeLayout holder, BatteryGaugeView gauge, int data, int balance,int color1, int color2, int color3) {
        if (holder != null) {
            // levels holds the filled part and then the rest. The third color goes into slot 0,
            // followed by the first and second.
            gauge.levels = new float[]{data, balance};
            gauge.colors[0] = color3;
            gauge.colors[1] = color1;
            gauge.colors[2] = color2;
            gauge.gaugeLabel = Integer.toString(data);

            // Adds the gauge when the holder is empty or the gauge is detached. Otherwise the
            // holder is cleared first, because adding a view that still has a parent throws.
            if (holder.getChildCount() == 0 || gauge.getParent() == null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.addView(gauge, layoutParams);

            } else {
                holder.removeAllViews();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.addView(gauge, layoutParams);
            }

        }
    }
    /**
     * Shows the level as text on a green, white or red circle for 0, 1 and 2; any other value
     * leaves the label unchanged.
     */
    public void setLevelLabel(TextView label, int level) {

        switch(level){

            case 0:
                label.setText(getString(StringIds.low_lower_case));
                label.setBackgroundResource(DrawableRes.green_circle);
            break;

            case 1:
            label.setText(getString(StringIds.normal_lower_case));
            label.setBackgroundResource(DrawableRes.white_circle);
            break;

            case 2:
            label.setText(getString(StringIds.high_lower_case));
            label.setBackgroundResource(DrawableRes.red_circle);
            break;

            default:
                break;
        }
    }

    /**
     * Adds the two levels, each 0 to 2: a sum of 0 means faster, 1 or 2 normal, and 3 or 4 slower.
     * For example, high CPU (2) plus normal memory (1) gives 3, slower. Other sums leave the text
     * unchanged.
     */
    public void setSpeedLabel(TextView label, int cpuLevel, int memoryLevel) {
        int speed = cpuLevel + memoryLevel;

        switch(speed) {
            case 0:
                label.setText(getString(StringIds.faster_than_normal));
                break;
            case 1:
                label.setText(getString(StringIds.device_speed_normal));
                break;
            case 2:
                label.setText(getString(StringIds.device_speed_normal));
                break;
            case 3:
                label.setText(getString(StringIds.slower_than_normal));
                break;
            case 4:
                label.setText(getString(StringIds.slower_than_normal));
                break;
        }
    }

    /**
     * Attach the labels/fields to the fragments from the view hierarchy
     */
    public void bindViews() {
        speedHolder = (RelativeLayout) rootView.findViewById(ViewIds.speed_holder);
        cpuUsageLabel = (TextView) rootView.findViewById(ViewIds.your_cpu_tv);
        cpuTempLabel = (TextView) rootView.findViewById(ViewIds.your_cpu_temp_tv);
        cpuThresholdLabel = (TextView) rootView.findViewById(ViewIds.cpu_threshold_level_tv);
        deviceSpeedLabel = (TextView) rootView.findViewById(ViewIds.device_speed_tv);
        memUsedLabel = (TextView) rootView.findViewById(ViewIds.your_memory_used_tv);
        memAvailableLabel = (TextView) rootView.findViewById(ViewIds.your_memory_avalible_tv);
        memTotalLabel = (TextView) rootView.findViewById(ViewIds.your_memory_total_tv);
        memThresholdLabel = (TextView) rootView.findViewById(ViewIds.memory_threshold_level_tv);
        cpuTemperatureHolder = (RelativeLayout)rootView.findViewById(ViewIds.cpu_temperature_holder);
        // The CPU temperature holder is always hidden once views are bound.
        cpuTemperatureHolder.setVisibility(View.GONE);

        // One gauge instance is created per binding and drawGauge moves it into speedHolder.
        speedGauge=new BatteryGaugeView(getActivity());
    }

    /**
     * Each task reposts itself after it runs, so one post per task starts its loop. onResume calls
     * this after onPause has cleared the queue, so each loop runs once.
     */
    public void postTasks() {
        workerHandler.post(speedTask);
        workerHandler.post(cpuTask);
        workerHandler.post(memoryTask);
    }

    Runnable cpuTask=new CpuRefreshTask(this);

    public void updateCpu() {
        // Sampling happens on the worker thread; the label update is posted to the main thread,
        // which owns the views.
        cpuUsage= speedSampler.getCpuUsage();
        mainHandler.post(new CpuLabelUpdateTask(this));
    }

    Runnable memoryTask=new MemoryRefreshTask(this);

    public void updateMemory() {
        // Both memory values are read before the label task is posted, since that task derives
        // used memory as total minus available.
        memAvailable = speedSampler.getAvailableMemory(getActivity());
        memTotal = speedSampler.getTotalMemory();
        mainHandler.post(new MemoryLabelUpdateTask(this));
    }

    Runnable speedTask=new SpeedRefreshTask(this);

    /**
     * Only posts the gauge redraw; no sampling happens here.
     */
    public void updateSpeed() {
        mainHandler.post(new GaugeUpdateTask(this));
    }

    /**
     * Clears pending main-thread tasks, then quits the worker looper, which drops its queued
     * tasks. It waits up to 5 seconds for the thread to end, and an interrupt is only printed.
     */
    public void stopWorkerThread() {
        mainHandler.removeCallbacksAndMessages(null);

        try {
            workerThread.quit();
            workerThread.join(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // bind labels
        bindViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        speedModel = MemoryUsageModel.getInstance(getActivity());
        speedSampler=ResourceMonitor.getInstance(getActivity());

        workerThread = new HandlerThread("DeviceSpeedThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());

        speedModel.addObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(LayoutResources.device_speed_fragment_layout,container,false);

        sizeSpeedContainer();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopWorkerThread();
        speedModel.deleteObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing every worker message stops all three repost loops until onResume posts them
        // again.
        workerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        postTasks();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * A non-null notification that is -1 or not an Integer finishes the activity; null or any
     * other integer is ignored.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data != null) {
            int batteryState = -1;
            try {
                // A value that is not an Integer throws here; the exception is swallowed and
                // batteryState stays -1.
                batteryState = (Integer) data;
            } catch (Exception e) {

            }
            if (batteryState == -1) {
                // finish the activity
                getActivity().finish();
            }
        }
    }



}
