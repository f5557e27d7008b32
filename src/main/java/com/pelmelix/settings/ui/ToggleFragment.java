/*
 * Shows a panel of device-setting tiles, keeps each tile's frame, label color and clickability in
 * step with the device, and scores battery drain on a needle gauge. The lifecycle order matters:
 * onAttach registers content and sync observers, onCreate loads colors, arguments and the
 * DeviceSettings helper, onCreateView inflates rootView, and onActivityCreated binds the views,
 * runs every refresh and registers the broadcast receiver. Each refreshX redraws its tile through
 * updateXState and then attaches that tile's click listener, and those listeners reach back into
 * the package-private fields here. Observer callbacks rerun the update methods and then
 * computeDrainScore, which moves the needle only when the score changes.
 */
package com.pelmelix.settings.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.IntentFilter;
import android.content.SyncStatusObserver;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmelix.settings.host.SettingsListener;
import com.pelmelix.helpers.DeviceSettings;
import com.pelmelix.observers.RotationObserver;
import com.pelmelix.observers.SettingsObserver;
import com.pelmelix.resources2.ColorResources;
import com.pelmelix.settings.DrawableIds;
import com.pelmelix.resources2.LayoutIds;
import com.pelmelix.resources2.StringIds;
import com.pelmelix.resources2.ViewIds;
import com.pelmelix.utility.FlurryTracker;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

import java.util.Timer;

/**
 * The class implements observers.SettingsListener for SettingsObserver, while the host field uses
 * the imported settings.host.SettingsListener; the two share a simple name, so the qualified name
 * decides which one is meant.
 */
public class ToggleFragment extends Fragment implements SyncStatusObserver, com.pelmelix.observers.RotationListener, com.pelmelix.observers.SettingsListener {

    ImageView airplaneIcon;
    ImageView bluetoothIcon;
    ImageView brightnessIcon;
    TextView brightnessLabel;
    TextView screentimeLabel;
    ImageView dataIcon;
    TextView dataLabel;
    ImageView gpsIcon;
    TextView gpsLabel;
    ImageView rotateIcon;
    TextView rotateLabel;
    ImageView screentimeIcon;
    ImageView sleepSaveIcon;
    TextView sleepSaveLabel;
    ImageView syncIcon;
    TextView syncLabel;
    TextView wifiLabel;
    TextView vibrateLabel;
    ImageView volumeIcon;
    TextView bluetoothLabel;
    ImageView vibrateIcon;
    TextView airplaneLabel;
    TextView volumeLabel;
    ImageView batteryDrainNeedle;
    ImageView wifiIcon;
    LinearLayout gpsHolder;
    TextView batteryDrainTitle;
    TextView modeLabel;
    TextView currentModeLabel;
    TextView screentimeValueLabel;
    TextView brightnessValueLabel;
    LinearLayout modeSelector;
    Button saveModeButton;
    ImageView dropDownIcon;
    View actionBarSpacer;
    LinearLayout brightnessHolder;
    LinearLayout screentimeHolder;
    LinearLayout wifiHolder;
    LinearLayout dataHolder;
    LinearLayout vibrateHolder;
    LinearLayout airplaneHolder;
    LinearLayout bluetoothHolder;
    LinearLayout volumeHolder;
    LinearLayout syncHolder;
    LinearLayout rotateHolder;
    LinearLayout sleepSaveHolder;
    ImageView batteryDrainGauge;


    /**
     * Holds the attaching activity when it implements settings.host.SettingsListener, otherwise
     * null. RotateClickListener notifies it after opening the write-settings screen.
     */
    SettingsListener host;
    // Extras
    boolean isInSlideDown = false;
    FlurryTracker logger = new FlurryTracker();
    IntentFilter intentFilter;
    /**
     * Bound to the looper of the thread that constructs the fragment. onStatusChanged posts
     * through it because sync status callbacks may arrive on another thread.
     */
    Handler handler = new Handler();
    RotationObserver rotationObserver;
    SettingsObserver settingsObserver;
    /**
     * This is the opaque handle from ContentResolver.addStatusChangeListener. It is null whenever
     * no sync listener is registered, and unregisterObservers relies on that.
     */
    Object syncObserverHandle;

    /**
     * Each of these is the AnimationDrawable background of a tile icon, set in bindViews. Frame 1
     * draws the on state, frame 0 the off state, and a running animation marks a change that a
     * click listener started.
     */
    AnimationDrawable brightnessAnim = null;
    AnimationDrawable screentimeAnim = null;
    AnimationDrawable wifiAnim = null;
    AnimationDrawable dataAnim = null;
    AnimationDrawable vibrateAnim = null;
    AnimationDrawable gpsAnim = null;
    AnimationDrawable bluetoothAnim = null;
    AnimationDrawable airplaneAnim = null;
    AnimationDrawable syncAnim = null;
    AnimationDrawable rotateAnim = null;
    AnimationDrawable sleepSaveAnim = null;

    /**
     * Inflated in onCreateView; bindViews and adjustContainerSize find every child through it.
     */
    View rootView;

    /**
     * Holds the needle's last angle in degrees. The value -90 is what level 0 gives under the
     * level*18-90 mapping in updateDrainLabel, and each new rotation starts from here.
     */
    float needleAngle = -90.f;
    float gaugeStepAngle = 18.f;
    float drainMaxBound = 70.f;
    float needleOffsetA = 6.f;
    float needleOffsetB = 52.f;
    float needlePivotX = 10.f;
    float needlePivotY = 30.f;
    float gaugeTopMargin = 15.f;
    float gaugeSweep = 45.f;
    float gaugeStep = 10.f;
    float gaugeMaxValue = 70.f;
    float gaugeMinValue = 30.f;
    float gaugeMidValue = 52.f;
    float gaugeLowerLimit = 36.f;
    float gaugeHighLimit = 28.f;
    float gaugeCenterValue = 52.f;
    float gaugeUpperBound = 62.f;
    float gaugeEndAngle = 90.f;

    /**
     * Filled from resources in onCreate; 0 until then.
     */
    int colorOff = 0;
    int colorOn = 0;
    int colorDrainHigh;
    int colorDrainNormal;
    int colorDrainLow;
    int colorDrainEmpty;
    /**
     * These are system broadcast actions added to the filter in registerActionReceivers, together
     * with ConnectivityManager.CONNECTIVITY_ACTION.
     */
    String airplaneAction = "android.intent.action.AIRPLANE_MODE";
    String locationAction = "android.location.PROVIDERS_CHANGED";
    String bluetoothAction = "android.bluetooth.adapter.action.STATE_CHANGED";
    String wifiAction = "android.net.wifi.WIFI_STATE_CHANGED";
    String ringerAction = "android.media.RINGER_MODE_CHANGED";
    String phoneAction = "android.intent.action.PHONE_STATE";
    /**
     * Filled lazily by updateDrainLabel on first use.
     */
    Resources resources;
    /**
     * Set by the first adjustContainerSize, so the container is scaled at most once per fragment
     * instance.
     */
    boolean containerSized = false;
    /**
     * While false, updateDrainLabel changes the label text but leaves the needle where it is.
     */
    boolean needleAnimates = false;
    DeviceSettings toggleHelper;
    /**
     * drainLevel is the score last drawn; drainScore is rebuilt from scratch, 0 to 10, by each
     * computeDrainScore.
     */
    int drainLevel = 0;
    int drainScore = 0;
    TextView batteryDrainLabel;
    /**
     * Runs PollTask and BluetoothPollTask on the timer's own background thread. onDestroy cancels
     * both timers, after which they accept no new tasks.
     */
    Timer pollTimer = new Timer();
    Timer retryTimer = new Timer();
    /**
     * Registered in registerActionReceivers and unregistered in onDestroy.
     */
    private BroadcastReceiver actionReceiver = new SettingsChangeReceiver(this);

    public void bindGpsClick() {
        gpsHolder.setOnClickListener(new GpsClickListener(this));
    }

    /**
     * Draws the tile from the current state, then attaches its click listener. Every refreshX
     * keeps this order, so a tile shows its state before it can be tapped.
     */
    public void refreshBluetooth() {
        updateBluetoothState();
        bindBluetoothClick();
    }

    public void updateBluetoothState() {
        // Stopped first so a running animation cannot advance past the frame picked below.
        if (bluetoothAnim.isRunning())
            bluetoothAnim.stop();

        if (toggleHelper.isBluetoothEnabled()) {
            bluetoothAnim.selectDrawable(1);
            bluetoothLabel.setTextColor(colorOn);
        }
        else {
            bluetoothAnim.selectDrawable(0);
            bluetoothLabel.setTextColor(colorOff);
        }

        // This undoes the setClickable(false) from BluetoothClickListener, allowing the next tap.
        bluetoothHolder.setClickable(true);
    }

    public void bindBluetoothClick() {
        bluetoothHolder.setOnClickListener(new BluetoothClickListener(this));
    }

    public void refreshAirplane() {
        updateAirplaneState();
        bindAirplaneClick();
    }

    @SuppressLint("NewApi")
    public void updateAirplaneState() {
        // Only below API 16 does AirplaneClickListener lock the tile and start the animation, so
        // only there must both be undone.
        if (Build.VERSION.SDK_INT < 16) {
            if (airplaneAnim.isRunning())
                airplaneAnim.stop();

            airplaneHolder.setClickable(true);
        }

        // Returns early, so the off frame below is drawn only when airplane mode is off.
        if (toggleHelper.isAirplaneModeOn()) {
            airplaneAnim.selectDrawable(1);
            airplaneLabel.setTextColor(colorOn);
            return;
        }

        airplaneAnim.selectDrawable(0);
        airplaneLabel.setTextColor(colorOff);
    }

    public void bindAirplaneClick() {
        airplaneHolder.setOnClickListener(new AirplaneClickListener(this));
    }

    public void refreshVolume() {
        refreshRingerVolume();
        bindVolumeClick();
    }

    /**
     * The results of getRingerMode and getVolume are discarded, and the icon is drawn from
     * state.ringerMode and state.ringVolume, the same fields computeDrainScore reads.
     */
    public void refreshRingerVolume() {
        toggleHelper.getRingerMode();
        toggleHelper.getVolume();
        updateVolumeIcon(toggleHelper.state.ringerMode, toggleHelper.state.ringVolume);
    }

    /**
     * VolumeClickListener cycles the ringer mode and redraws the icon itself.
     */
    public void bindVolumeClick() {
        volumeHolder.setOnClickListener(new VolumeClickListener(this));
    }

    public void refreshSync() {
        updateSyncState();
        bindSyncClick();
    }

    /**
     * Same pattern as updateBluetoothState: it stops SyncClickListener's animation, draws on or
     * off from isSyncEnabled, and re-enables the tile.
     */
    public void updateSyncState() {
        if (syncAnim.isRunning())
            syncAnim.stop();

        if (toggleHelper.isSyncEnabled()) {
            syncAnim.selectDrawable(1);
            syncLabel.setTextColor(colorOn);
        }
        else {
            syncAnim.selectDrawable(0);
            syncLabel.setTextColor(colorOff);

        }

        syncHolder.setClickable(true);
    }

    public void bindSyncClick() {
        syncHolder.setOnClickListener(new SyncClickListener(this));
    }


    public void refreshRotate() {
        updateRotateState();
        bindRotateClick();
    }

    /**
     * Also called from onRotationChanged. It stops RotateClickListener's animation and re-enables
     * the tile that listener locked.
     */
    public void updateRotateState() {
        if (rotateAnim.isRunning())
            rotateAnim.stop();

        if (toggleHelper.isAutoRotateEnabled()) {
            rotateAnim.selectDrawable(1);
            rotateLabel.setTextColor(colorOn);
        }

        else {
            rotateAnim.selectDrawable(0);
            rotateLabel.setTextColor(colorOff);
        }

        rotateHolder.setClickable(true);
    }

    public void bindRotateClick() {
        rotateHolder.setOnClickListener(new RotateClickListener(this));
    }



    /**
     * The sleep-save tile only gets a ModeClickListener; no update method here draws its state.
     */
    public void bindSleepSaveClick() {
        sleepSaveHolder.setOnClickListener(new ModeClickListener(this));
    }

    /**
     * Adds one point per draining condition read from toggleHelper.state, so drainScore ranges
     * from 0 to 10. For example, auto brightness, Wi-Fi on, sync on and airplane mode off give 4.
     */
    public void computeDrainScore() {

        // In slide-down mode bindViews hides the drain views, so nothing is scored or drawn.
        if (isInSlideDown) return;
        else {

            // Reset before summing. The ringer rule counts vibrate (mode 1) even at volume 0, but
            // counts normal mode (2) only with volume above 0.
            drainScore = 0;

            // Brightness adds 1 if is above 70% or in auto mode
            if ((toggleHelper.state.brightness > 178.5f) || toggleHelper.state.brightnessMode == 1)
                drainScore++;

            // Screentime adds 1 if is above 2 minutes
            if (toggleHelper.state.screenTimeout > 120000)
                drainScore++;

            // Ringer adds 1 if not silent and either vibrating or with volume above 0
            if (toggleHelper.state.ringerMode != 0 && (toggleHelper.state.ringVolume > 0 || toggleHelper.state.ringerMode == 1))
                drainScore++;

            // Wifi adds 1 if on
            if (toggleHelper.state.wifiEnabled)
                drainScore++;

            // Mobile data adds 1 if on
            if (toggleHelper.state.mobileDataEnabled)
                drainScore++;

            // Bluetooth adds 1 if on
            if (toggleHelper.state.bluetoothEnabled)
                drainScore++;

            // Sync adds 1 if on
            if (toggleHelper.state.syncEnabled)
                drainScore++;

            // Auto-Rotate adds 1 if on
            if (toggleHelper.state.autoRotateEnabled)
                drainScore++;

            // AirplaneMode adds 1 if off
            if (toggleHelper.state.airplaneModeOn == false)
                drainScore++;

            // GPS adds 1 if on
            if (toggleHelper.state.gpsEnabled)
                drainScore++;

            // Show this drain score
            updateDrainDisplay();

        }
    }

    /**
     * Redraws only when the score differs from the one shown, so repeated callbacks with the same
     * result never restart the needle animation. Because drainLevel starts at 0, a first score of
     * 0 leaves the layout's initial label and needle as they are.
     */
    public void updateDrainDisplay() {
        if (drainLevel != drainScore) {
            drainLevel = drainScore;
            updateDrainLabel();
        }
    }

    /**
     * Labels levels 8 to 10 as high and 0 to 7 as normal. When needleAnimates is set, it turns the
     * needle 18 degrees per level, from -90 at level 0 to 90 at level 10.
     */
    public void updateDrainLabel() {
        if (resources == null)
            resources = getResources();

        if (drainLevel > 7) {
            batteryDrainLabel.setText(resources.getString(StringIds.battery_toggles_drain_label) + ": " + resources.getString(StringIds.high_lower_case_meter));
            batteryDrainLabel.setTextColor(colorDrainHigh);
        }

        else {
            batteryDrainLabel.setText(resources.getString(StringIds.battery_toggles_drain_label) + ": " + resources.getString(StringIds.normal_lower_case_meter));
            batteryDrainLabel.setTextColor(colorDrainLow);
        }

        int levelDifference = Math.abs(10 - drainLevel);

        // Rotate the needle from its last angle to the angle of the new level
        if (needleAnimates) {
            // For example, level 8 gives 8*18-90 = 54 degrees and level 5 gives 0.
            float destAngle = drainLevel * 18 - 90;

            // The pivot is the needle's horizontal center, 5 pixels above its bottom. Before
            // layout, getWidth and getHeight return 0, which would put the pivot near the top-left
            // corner.
            RotateAnimation rotate = new RotateAnimation(needleAngle, destAngle, (batteryDrainNeedle.getWidth() / 2), batteryDrainNeedle.getHeight() - 5);
            rotate.setDuration(1000);
            // Keeps the needle at the end angle after the animation finishes instead of snapping
            // back.
            rotate.setFillAfter(true);

            batteryDrainNeedle.setAnimation(rotate);

            // Stored so the next rotation starts where this one ends.
            needleAngle = destAngle;
        }

    } // end updateDrainLabel

    /**
     * Builds a fresh filter of setting-related broadcasts and registers actionReceiver with the
     * activity. It is called from bindViews, and onDestroy does the matching unregister.
     */
    public void registerActionReceivers() {
        intentFilter = new IntentFilter();

        // Add broadcast dependencies
        intentFilter.addAction(airplaneAction);
        intentFilter.addAction(locationAction);
        intentFilter.addAction(bluetoothAction);
        intentFilter.addAction(wifiAction);
        intentFilter.addAction(ringerAction);
        intentFilter.addAction(phoneAction);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Register the ActionReceiver to handle the updates
        getActivity().registerReceiver(actionReceiver, intentFilter);
    }

    //
    // Rotation Listener implementation
    //
    @Override
    public void onRotationChanged() {
        // Redraws the rotate tile first, then rescores the drain.
        updateRotateState();

        computeDrainScore();
    }

    /**
     * Modes 0 and 1 are AudioManager's silent and vibrate, and both draw muted. Otherwise the
     * volume picks one of four icons: 0-2, 3-4, 5-6 or 7 and above.
     */
    public void updateVolumeIcon(int ringerMode, int volume) {

        if (ringerMode == 0 || ringerMode == 1) {
            volumeIcon.setImageResource(DrawableIds.battery_saver_volume_icon_0_default);
            volumeLabel.setTextColor(colorOff);

        } else {
            if (volume <= 2) { // Medium Low
                volumeIcon.setImageResource(DrawableIds.battery_saver_volume_icon_1_pressed);
                volumeLabel.setTextColor(colorOn);
            } else if (volume <= 4) { // Medium
                volumeIcon.setImageResource(DrawableIds.battery_saver_volume_icon_2_pressed);
                volumeLabel.setTextColor(colorOn);
            } else if (volume <= 6) { // Medium High
                volumeIcon.setImageResource(DrawableIds.battery_saver_volume_icon_3_pressed);
                volumeLabel.setTextColor(colorOn);
            } else { // High
                volumeIcon.setImageResource(DrawableIds.battery_saver_volume_icon_full_pressed);
                volumeLabel.setTextColor(colorOn);
            }
        }
    }

    //
    // Settings Listener implementation
    //
    @Override
    public void onSelfNotification() {
    }

    /**
     * Fires for any change under Settings.System, because settingsObserver watches the whole table
     * with descendants. Brightness, timeout and ringer are reread, then the drain is rescored.
     */
    @Override
    public void onSettingsChanged() {
        updateBrightnessState();
        updateScreentimeState();
        refreshRingerVolume();

        computeDrainScore();
    }

    /**
     * Scales the toggles container to the screen against a 720 by 1280 reference size, once per
     * fragment instance. A layout without that container is left unscaled.
     */
    public void adjustContainerSize() {
        if (!containerSized) {
            containerSized = true;
            View containerView = rootView.findViewById(ViewIds.toggles_container);
            if (containerView != null) {
                Point dims = ScreenSize.getScreenSize(getActivity());
                ViewScaler.scaleViewToFit(containerView, dims, new Point(720, 1280));
            }
        }
    }

    /**
     * The rotation observer watches only the accelerometer-rotation setting, while the settings
     * observer watches all of Settings.System with descendants, so one rotation change can reach
     * both. The sync listener reports sync-setting changes through onStatusChanged. This uses
     * getActivity, so it must run after attachment.
     */
    public void registerObservers() {
        rotationObserver = new RotationObserver(new Handler(), this);
        getActivity().getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, rotationObserver);
        settingsObserver = new SettingsObserver(new Handler(), this);
        getActivity().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
        syncObserverHandle = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS, this);
    }

    /**
     * Each step is guarded so it can run even if registration did not complete. Clearing the sync
     * handle keeps a second call from removing it again.
     */
    public void unregisterObservers() {
        if (rotationObserver != null)
            getActivity().getContentResolver().unregisterContentObserver(rotationObserver);

        if (settingsObserver != null)
            getActivity().getContentResolver().unregisterContentObserver(settingsObserver);

        if (syncObserverHandle != null) {
            ContentResolver.removeStatusChangeListener(syncObserverHandle);
            syncObserverHandle = null;
        }
    }

    /**
     * Needs rootView from onCreateView and batteryDrainLabel from onActivityCreated. It looks up
     * every tile, refreshes each one, then scores the drain and registers the broadcast receiver.
     */
    @SuppressLint({"InlinedApi", "NewApi"})
    public void bindViews() {
        rootView.setOnClickListener(new RootClickListener(this));
        // In slide down mode
        if (isInSlideDown) {
            // Hide Battery Drain view
            RelativeLayout batteryDrainHolder = (RelativeLayout) rootView.findViewById(ViewIds.battery_drain_holder);
            // GONE removes the gauge from layout entirely, which matches computeDrainScore
            // skipping this mode.
            batteryDrainHolder.setVisibility(View.GONE);

            View v = rootView.findViewById(ViewIds.battery_drain_spacer);
            v.setVisibility(View.GONE);
        }


        // Top portion
        modeSelector = (LinearLayout) rootView.findViewById(ViewIds.select_mode);
        saveModeButton = (Button) rootView.findViewById(ViewIds.save_new_mode_button);
        dropDownIcon = (ImageView) rootView.findViewById(ViewIds.drop_down_icon);

        modeLabel = (TextView) rootView.findViewById(ViewIds.mode_tv);
        currentModeLabel = (TextView) rootView.findViewById(ViewIds.current_mode_tv);
        screentimeValueLabel = (TextView) rootView.findViewById(ViewIds.screen_time_tv);
        brightnessValueLabel = (TextView) rootView.findViewById(ViewIds.brightness_tv);
        actionBarSpacer = rootView.findViewById(ViewIds.action_bar_spacer);

        brightnessHolder = (LinearLayout) rootView.findViewById(ViewIds.toggleBrightnessHolder);
        screentimeHolder = (LinearLayout) rootView.findViewById(ViewIds.toggleScreentimeHolder);
        wifiHolder = (LinearLayout) rootView.findViewById(ViewIds.toggleWifiHolder);
        dataHolder = (LinearLayout) rootView.findViewById(ViewIds.toggleDataHolder);
        vibrateHolder = (LinearLayout) rootView.findViewById(ViewIds.toggleVibrateHolder);
        gpsHolder = (LinearLayout) rootView.findViewById(ViewIds.toggleGPSHolder);
        bluetoothHolder = (LinearLayout) rootView.findViewById(ViewIds.toggleBluetoothHolder);
        airplaneHolder = (LinearLayout) rootView.findViewById(ViewIds.toggleAirplaneHolder);
        volumeHolder = (LinearLayout) rootView.findViewById(ViewIds.toggleVolumeHolder);
        syncHolder = (LinearLayout) rootView.findViewById(ViewIds.toggleSyncHolder);
        rotateHolder = (LinearLayout) rootView.findViewById(ViewIds.toggleRotateHolder);
        sleepSaveHolder = (LinearLayout) rootView.findViewById(ViewIds.toggleSleepSaveHolder);

        brightnessLabel = (TextView) rootView.findViewById(ViewIds.toggle_brightness_tv);
        screentimeLabel = (TextView) rootView.findViewById(ViewIds.toggle_screentime_tv);
        wifiLabel = (TextView) rootView.findViewById(ViewIds.toggle_wifi_tv);
        dataLabel = (TextView) rootView.findViewById(ViewIds.toggle_data_tv);
        vibrateLabel = (TextView) rootView.findViewById(ViewIds.toggle_vibrate_tv);
        gpsLabel = (TextView) rootView.findViewById(ViewIds.toggle_gps_tv);
        bluetoothLabel = (TextView) rootView.findViewById(ViewIds.toggle_bluetooth_tv);
        airplaneLabel = (TextView) rootView.findViewById(ViewIds.toggle_airplane_tv);
        volumeLabel = (TextView) rootView.findViewById(ViewIds.toggle_volume_tv);
        syncLabel = (TextView) rootView.findViewById(ViewIds.toggle_sync_tv);
        rotateLabel = (TextView) rootView.findViewById(ViewIds.toggle_rotate_tv);
        sleepSaveLabel = (TextView) rootView.findViewById(ViewIds.toggle_sleep_save_tv);

        brightnessIcon = (ImageView) rootView.findViewById(ViewIds.toggleBrightness);
        // Each tile icon's background must be an AnimationDrawable in the layout, or these casts
        // throw ClassCastException.
        brightnessAnim = (AnimationDrawable) brightnessIcon.getBackground();
        screentimeIcon = (ImageView) rootView.findViewById(ViewIds.toggleScreentime);
        screentimeAnim = (AnimationDrawable) screentimeIcon.getBackground();
        wifiIcon = (ImageView) rootView.findViewById(ViewIds.toggleWifi);
        wifiAnim = (AnimationDrawable) wifiIcon.getBackground();
        dataIcon = (ImageView) rootView.findViewById(ViewIds.toggleData);
        dataAnim = (AnimationDrawable) dataIcon.getBackground();
        vibrateIcon = (ImageView) rootView.findViewById(ViewIds.toggleVibrate);
        vibrateAnim = (AnimationDrawable) vibrateIcon.getBackground();
        gpsIcon = (ImageView) rootView.findViewById(ViewIds.toggleGPS);
        gpsAnim = (AnimationDrawable) gpsIcon.getBackground();
        bluetoothIcon = (ImageView) rootView.findViewById(ViewIds.toggleBluetooth);
        bluetoothAnim = (AnimationDrawable) bluetoothIcon.getBackground();
        airplaneIcon = (ImageView) rootView.findViewById(ViewIds.toggleAirplane);
        airplaneAnim = (AnimationDrawable) airplaneIcon.getBackground();

        // The volume tile has no animation; updateVolumeIcon swaps its image instead.
        volumeIcon = (ImageView) rootView.findViewById(ViewIds.toggleVolumeImage);
        syncIcon = (ImageView) rootView.findViewById(ViewIds.toggleSync);
        syncAnim = (AnimationDrawable) syncIcon.getBackground();
        rotateIcon = (ImageView) rootView.findViewById(ViewIds.toggleRotate);
        rotateAnim = (AnimationDrawable) rotateIcon.getBackground();
        sleepSaveIcon = (ImageView) rootView.findViewById(ViewIds.toggleSleepSave);
        sleepSaveAnim = (AnimationDrawable) sleepSaveIcon.getBackground();
        batteryDrainTitle = (TextView) rootView.findViewById(ViewIds.battery_drain_title);


        batteryDrainGauge = (ImageView) rootView.findViewById(ViewIds.battery_drain_gauge);
        batteryDrainNeedle = (ImageView) rootView.findViewById(ViewIds.battery_drain_gauge_needle);

        // NeedleLayoutListener is called on global layout changes, by which time the needle has a
        // measured size.
        batteryDrainNeedle.getViewTreeObserver().addOnGlobalLayoutListener(new NeedleLayoutListener(this));

        // All views must be found before these calls, since each refresh dereferences its tile's
        // views and animation.
        refreshBrightness();
        refreshScreentime();
        refreshWifi();
        refreshData();
        refreshVibrate();
        refreshGps();
        refreshBluetooth();
        refreshAirplane();
        refreshVolume();
        refreshSync();
        refreshRotate();

        // Sleep-save only gets a listener here; it has no refresh.
        bindSleepSaveClick();

        // Scored after every tile refresh so the gauge starts from the current settings.
        computeDrainScore();
        registerActionReceivers();
    }


    public void refreshBrightness() {
        updateBrightnessState();
        bindBrightnessClick();
    }

    /**
     * Always draws the tile as on, whatever the level; only the value text changes. The results of
     * getBrightnessMode and getBrightness are discarded.
     */
    public void updateBrightnessState() {
        toggleHelper.getBrightnessMode();
        toggleHelper.getBrightness();

        brightnessValueLabel.setText(toggleHelper.getBrightnessText());
        brightnessLabel.setTextColor(colorOn);

        if (brightnessAnim.isRunning())
            brightnessAnim.stop();

        brightnessAnim.selectDrawable(1);
        brightnessHolder.setClickable(true);
    }

    public void bindBrightnessClick() {
        brightnessHolder.setOnClickListener(new BrightnessClickListener(this));
    }


    public void refreshScreentime() {
        updateScreentimeState();
        bindScreentimeClick();
    }

    public void updateScreentimeState() {

        toggleHelper.getScreenTimeout();

        if (screentimeAnim.isRunning())
            screentimeAnim.stop();

        // A timeout of 0 or less hides the value with INVISIBLE, which keeps its space so the tile
        // does not shift.
        if (toggleHelper.state.screenTimeout > 0) {
            screentimeValueLabel.setVisibility(View.VISIBLE);
            screentimeValueLabel.setText(toggleHelper.getScreenTimeoutText());
            screentimeLabel.setTextColor(colorOn);
            screentimeAnim.selectDrawable(1);
        } else {
            screentimeValueLabel.setVisibility(View.INVISIBLE);
            screentimeLabel.setTextColor(colorOff);
            screentimeAnim.selectDrawable(0);
        }
        screentimeHolder.setClickable(true);
    }

    public void bindScreentimeClick() {
        screentimeHolder.setOnClickListener(new ScreenTimeClickListener(this));
    }

    public void refreshWifi() {
        updateWifiState();
        bindWifiClick();
    }

    /**
     * Same pattern as the other toggles, deciding on or off from isWifiEnabled.
     */
    public void updateWifiState() {
        if (wifiAnim.isRunning())
            wifiAnim.stop();

        if (toggleHelper.isWifiEnabled()) {
            wifiAnim.selectDrawable(1);
            wifiLabel.setTextColor(colorOn);
        }

        else {
            wifiAnim.selectDrawable(0);
            wifiLabel.setTextColor(colorOff);
        }
        wifiHolder.setClickable(true);
    }


    @SuppressLint("NewApi")
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Found before bindViews because computeDrainScore, called at the end of bindViews, writes
        // to this label.
        batteryDrainLabel = (TextView) rootView.findViewById(ViewIds.battery_drain_label);

        bindViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered with the just-attached activity, before onCreate has run; onDetach
        // unregisters them.
        registerObservers();
        // A host that is not a SettingsListener leaves host null; RotateClickListener checks for
        // that.
        try {
            host = (SettingsListener) activity;

        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        colorOff = getActivity().getResources().getColor(ColorResources.toggle_text_color_off);
        colorOn = getActivity().getResources().getColor(ColorResources.toggle_text_color_on);
        colorDrainHigh = getActivity().getResources().getColor(ColorResources.battery_indicator_high_color);
        colorDrainNormal = getActivity().getResources().getColor(ColorResources.battery_indicator_normal_color);
        colorDrainLow = getActivity().getResources().getColor(ColorResources.battery_indicator_low_color);
        colorDrainEmpty = getActivity().getResources().getColor(ColorResources.battery_indicator_empty_color);

        // Arguments are optional; without them the fragment shows the full panel with the drain
        // gauge.
        if (getArguments() != null) {
            isInSlideDown = getArguments().getBoolean("is_in_slide_down", false);
        }
        // Given the application context rather than the activity.
        toggleHelper = new DeviceSettings(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(LayoutIds.toggle_components_layout, container, false);
        adjustContainerSize();

        return rootView;
    }

    /**
     * Unregisters the receiver that bindViews registered and cancels both timers, so no scheduled
     * refresh starts after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(actionReceiver);
        pollTimer.cancel();
        retryTimer.cancel();
    }

    /**
     * Pairs with registerObservers in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        unregisterObservers();
    }

    /**
     * Rereads only the mobile data state on each resume; it neither rebinds the listener nor
     * rescores the drain.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateDataState();
    }

    /**
     * Saves nothing of its own; bindViews redraws every tile from the device each time it runs.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Sync status callbacks may arrive off the main thread, so the refresh is posted to handler
     * instead of touching views here.
     */
    @Override
    public void onStatusChanged(int which) {
        handler.post(new RefreshRunnable(this));
    }

    public void bindWifiClick() {
        wifiHolder.setOnClickListener(new WifiClickListener(this));
    }

    /**
     * Same draw-then-bind order as every other refresh.
     */
    public void refreshData() {
        updateDataState();
        bindDataClick();
    }

    /**
     * Runs a PollTask once, 10000 ms (10 s) later, on pollTimer's background thread. Once
     * onDestroy has cancelled the timer, scheduling throws IllegalStateException.
     */
    public void scheduleDelayedRefresh() {
        pollTimer.schedule(new PollTask(this), 10000);
    }

    /**
     * Also run from onResume, so it must only be called after bindViews has set dataAnim and the
     * data views.
     */
    public void updateDataState() {
        if (dataAnim.isRunning())
            dataAnim.stop();

        if (toggleHelper.isMobileDataEnabled()) {
            dataAnim.selectDrawable(1);
            dataLabel.setTextColor(colorOn);
        }
        else {
            dataAnim.selectDrawable(0);
            dataLabel.setTextColor(colorOff);
        }
        dataHolder.setClickable(true);

    }

    public void bindDataClick() {
        dataHolder.setOnClickListener(new DataClickListener(this));
    }


    public void refreshVibrate() {
        updateVibrateState();
        bindVibrateClick();
    }

    /**
     * Schedules a BluetoothPollTask once, after 10 s, on pollTimer; the same cancellation rule as
     * scheduleDelayedRefresh applies.
     */
    public void scheduleVibrateRefresh() {
        pollTimer.schedule(new BluetoothPollTask(this), 10000);
    }

    public void updateVibrateState() {
        if (vibrateAnim.isRunning())
            vibrateAnim.stop();

        // The result is discarded; isVibrateMode then picks the frame.
        toggleHelper.getRingerMode();

        if (toggleHelper.isVibrateMode()) {
            vibrateAnim.selectDrawable(1);
            vibrateLabel.setTextColor(colorOn);
        }

        else {
            vibrateAnim.selectDrawable(0);
            vibrateLabel.setTextColor(colorOff);
        }

        vibrateHolder.setClickable(true);
    }

    public void bindVibrateClick() {
        vibrateHolder.setOnClickListener(new VibrateClickListener(this));
    }

    public void refreshGps() {
        updateGpsState();
        bindGpsClick();
    }

    /**
     * Unlike the other tiles, this neither stops an animation nor re-enables the holder, because
     * GpsClickListener only opens location settings and changes neither.
     */
    public void updateGpsState() {
        if (toggleHelper.isGpsEnabled()) {
            gpsAnim.selectDrawable(1);
            gpsLabel.setTextColor(colorOn);
        }

        else {
            gpsAnim.selectDrawable(0);
            gpsLabel.setTextColor(colorOff);
        }
    }



}
