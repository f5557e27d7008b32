package com.pelmelix.m2appinsight.sdk.batterytracker;

import android.content.Context;
import android.media.AudioManager;

import java.util.TreeSet;

/**
 * The audio battery tracker collects information about audio activity.
 */
public class AudioBatteryTracker extends BaseTracker {
    private AudioManager audioManager;

    TreeSet<AudioStateEntry> stateEntries;
    private AudioEventSink audioListener;


    /**
     * Constructor
     *
     * @param context Context
     */
    public AudioBatteryTracker(Context context) {

        // When the hub is unsupported there are no entries and no listener. isEnabled is then
        // false and buildBatteryStats relies only on audioManager.
        if (BatteryEventHub.isSupported()) {
            stateEntries = new TreeSet<AudioStateEntry>();
            audioListener = new AudioEventListener(this);
            BatteryEventHub.addListener(audioListener);
        }

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void stopTracking() {
        if (audioListener != null) BatteryEventHub.removeListener(audioListener);
    }

    @Override
    public BatteryReport buildBatteryStats(long timestamp) {
        BatteryReport report = BatteryReport.obtain();
        // The overall flag is active if any entry is recorded or music is playing right now.
        StateFlag stateFlag = StateFlag.obtain();

        // Determine whether audio is currently active
        stateFlag.setActive((stateEntries != null && !stateEntries.isEmpty()) || audioManager.isMusicActive());

        report.setState(stateFlag);

        if (stateEntries != null)
            synchronized (stateEntries) {
                // Starting at -1 makes the first entry always count. After that, an entry is added
                // only when its state differs from the previous entry in TreeSet order. Every
                // added flag is active, whatever the state.
                int lastState = -1;

                // Loop through audio events
                for (AudioStateEntry audioStateEntry : stateEntries) {
                    // Add entry to report if there was a change in state

                    if (audioStateEntry.state != lastState) {
                        StateFlag f = StateFlag.obtain();
                        f.setActive(true);
                        report.addState(audioStateEntry.id, f);
                    }

                    lastState = audioStateEntry.state;
                }
            }
        return report;
    }

    @Override
    public boolean isEnabled() {
        return audioListener != null;
    }

    @Override
    public String getTrackerName() {
        return "Audio";
    }


}
