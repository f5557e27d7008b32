package com.pelmelix.optimizedevicelibrary.system.activity;

/**
 * Closes the boost screen once the summary has opened over it, so going back from the summary
 * does not return to a boost that is already done.
 */
class ResetBoostTask implements Runnable {
    final BoostSystemActivity activity;

    ResetBoostTask(BoostSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
