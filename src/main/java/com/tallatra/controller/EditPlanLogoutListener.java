/*
 * One button doubles as "edit plan" and "logout", and this handler decides what to do from the
 * label the button currently shows.
 */
package com.tallatra.controller;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.tallatra.app.Intents;
import com.pelmelix.truebooster.R;
import com.parse.ParseUser;

class EditPlanLogoutListener implements View.OnClickListener {

    final TallaTraUiController controller;
    final AppCompatActivity activity;
    final SharedPreferences preferences;

    EditPlanLogoutListener(TallaTraUiController controller, AppCompatActivity activity, SharedPreferences preferences) {
        this.controller = controller;
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View view) {
        // Assumes the listener is attached to a Button; on any other view the cast throws
        // ClassCastException.
        Button btn = (Button) view;
        String title = btn.getText().toString();

        // Compares the label, ignoring case, with the localized string resources, so it keeps
        // working in any language; a label matching neither string makes the tap do nothing.
        if (title.equalsIgnoreCase(activity.getString(R.string.edit_plan))) {
            activity.startActivity(Intents.createSetDataPlanIntent(activity));
            activity.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);

        } else if (title.equalsIgnoreCase(activity.getString(R.string.logout))) {
            SharedPreferences.Editor edit = preferences.edit();
            // SearchEngineClickListener reads this key, so clearing it before logout sends the
            // next search tap back through the sign-in and survey checks.
            edit.putBoolean("allow_search_engine_for_minor", false);
            // commit writes synchronously, so the flag is already stored before the user is logged
            // out and the activity closes.
            edit.commit();

            ParseUser.logOut();
            activity.finish();

            activity.overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);
        }
    }
}
