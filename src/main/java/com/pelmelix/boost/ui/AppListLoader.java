/*
 * Worker-thread step of a boost: it stores the selected-app count on the fragment, then continues
 * on the UI thread.
 */
package com.pelmelix.boost.ui;

class AppListLoader implements Runnable {
    final OptimizeDeviceFragment fragment;

    AppListLoader(OptimizeDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.appCount = fragment.boostManager.getSelectedApps().size();
        // Hands off to the UI thread only after appCount is written, so StopAppsTask runs with the
        // new count.
        fragment.getActivity().runOnUiThread(new StopAppsTask(this));
    }
}
