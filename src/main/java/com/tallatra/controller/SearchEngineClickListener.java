package com.tallatra.controller;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tallatra.app.Intents;
import com.pelmelix.truebooster.R;
import com.parse.ParseInstallation;
import com.parse.ParseUser;

/**
 * Decides where a tap on the search button leads: straight to the app search engine, to login, or
 * to the intro survey, based on a stored preference and survey state kept on the Parse user or
 * installation.
 */
class SearchEngineClickListener implements View.OnClickListener {

    final TallaTraUiController controller;
    final SharedPreferences preferences;
    final AppCompatActivity activity;

    SearchEngineClickListener(TallaTraUiController controller, SharedPreferences preferences, AppCompatActivity activity) {
        this.controller = controller;
        this.preferences = preferences;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The controller's surveyEnabled flag is turned off on every tap, before any branch is
        // taken.
        controller.surveyEnabled = false;
        // The stored flag, false when absent, lets the search open without any checks;
        // EditPlanLogoutListener clears it on logout.
        boolean userCanSearch = preferences.getBoolean("allow_search_engine_for_minor", false);

        controller.analytics.logEvent("TaskBarRecs");

        if (userCanSearch) {
            activity.startActivity(Intents.createFragmentIntent(activity, "App Search Engine"));
            activity.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
            // Returns early so none of the Parse lookups below run when the flag is set.
            return;
        }
        final ParseUser user = ParseUser.getCurrentUser();
        // A signed-in user with surveyComplete true goes straight to search; a missing
        // surveyComplete field reads as false.
        if (user != null && user.getBoolean("surveyComplete")) {
            activity.startActivity(Intents.createFragmentIntent(activity, "App Search Engine"));
            activity.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
        } else if (user == null) {
            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
            if (installation.getBoolean("surveyComplete")) {
                activity.startActivity(Intents.createLoginIntent(activity, false));
                activity.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
            } else {
                activity.startActivity(Intents.createIntroSurveyIntent(activity));
                activity.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
            }
        } else {
            activity.startActivity(Intents.createIntroSurveyIntent(activity));
            activity.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
        }
    }
}
