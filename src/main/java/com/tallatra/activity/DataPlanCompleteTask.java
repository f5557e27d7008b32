/*
 * Runnable that closes the data-plan-complete screen by calling its closeScreen when run.
 */
package com.tallatra.activity;

class DataPlanCompleteTask implements Runnable {
    final DataPlanCompleteActivity activity;

    DataPlanCompleteTask(DataPlanCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.closeScreen();
    }
}
