/*
 * Shows a scaled splash layout and hands control to SplashRunnable after one second. navigateNext
 * opens the intro until the terms flag written by TrueBoosterIntroActivity.acceptLegalTerms is
 * set, and the home screen after that; either way the splash finishes. Before the layout appears,
 * the stored notification count is replayed as analytics events.
 */
package com.tallatra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.app.Intents;
import com.tallatra.controller.TallaTraUiController;
import com.pelmelix.truebooster.R;

public class SplashActivity extends Activity {

    private View splashView;

    TallaTraUiController controller = TallaTraUiController.getInstance();
    private Context context;

    public SplashActivity() {
        // Keeps the activity itself as the Context that navigateNext uses to read preferences.
        this.context = this;
    }

    final void navigateNext() {
        SharedPreferences acceptedPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // These default shared preferences are the file that acceptLegalTerms writes. A missing
        // key reads as false, so a first launch goes to the intro.
        boolean acceptedTOSAndPP = acceptedPrefs.getBoolean("acceptedTosAndPP",
                false);

        if (!acceptedTOSAndPP) {
            startActivity(Intents.createIntroIntent(SplashActivity.this));

            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
            // Finishing takes the splash off the back stack, so pressing back on the next screen
            // does not return to it.
            finish();
        } else {
            startActivity(Intents.createSingleHomeIntent(SplashActivity.this));
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check for previous notifications
        SharedPreferences prefs = TallaTraApplication.instance
                .getSharedPreferences("notification_counter_sp",
                        Context.MODE_PRIVATE);
        // Replays the stored counter as that many "NotificationSent" events; a count of 3, for
        // example, gives three events. The counter is then reset to 0 so the events are not logged
        // again on the next launch. A value of 0 or a missing key logs nothing.
        int counter = prefs.getInt("notification_counter", 0);
        for (int i = 0; i < counter; i++) {
            controller.analytics.logEvent("NotificationSent");
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("notification_counter", 0);
        edit.commit();

        setContentView(R.layout.splash);

        // Scale View
        splashView = findViewById(R.id.splash_screen);
        TallaTraUiController.getInstance().scaleView(splashView);

        // The Handler is created on the main thread in onCreate, so SplashRunnable runs there
        // after 1000 ms.
        new Handler().postDelayed(new SplashRunnable(this), 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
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
        controller.analytics.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        controller.analytics.endSession(this);
    }
}
