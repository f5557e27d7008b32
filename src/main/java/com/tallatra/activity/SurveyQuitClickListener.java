/*
 * Quit button on the survey screen: it builds and shows a cancelable warning dialog saying
 * progress will be lost, with "Quit" wired to ExitSurveyOkListener and "Back" to
 * ExitSurveyCancelListener, each given this listener.
 */
package com.tallatra.activity;

import android.app.AlertDialog;
import android.view.View;

class SurveyQuitClickListener implements View.OnClickListener {
    final SurveyActivity activity;

    SurveyQuitClickListener(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                activity.context);

        dialogBuilder.setTitle("Wait!");
        dialogBuilder
                .setMessage("You will have to start the survey from the beginning if you quit");
        // Being cancelable lets the back key close the dialog without running either button
        // listener.
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(
                "Quit", new ExitSurveyOkListener(this));
        dialogBuilder.setNegativeButton("Back",
                new ExitSurveyCancelListener(this));

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }
}
