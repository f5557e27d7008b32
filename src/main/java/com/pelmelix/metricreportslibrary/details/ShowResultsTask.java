/*
 * LoadAppsTask posts this to the fragment's handler along with the number of apps it loaded. It
 * then updates the fragment's views: the progress and loading holders, the spinner states, the
 * list adapter and its visibility, and the header row for the chosen resource type and sort index.
 * Last, it refreshes the log date text.
 */
package com.pelmelix.metricreportslibrary.details;

import android.view.View;

class ShowResultsTask implements Runnable {

    final int appCount;
    final LoadAppsTask loadTask;

    ShowResultsTask(LoadAppsTask loadTask, int appCount) {
        this.loadTask = loadTask;
        this.appCount = appCount;
    }

    @Override
    public void run() {
        // An empty result keeps the progress holder on screen and, further down, hides the list.
        if (appCount <= 0) {
            loadTask.fragment.progressHolder.setVisibility(View.VISIBLE);
        } else {
            loadTask.fragment.progressHolder.setVisibility(View.GONE);
        }
        // LoadAppsTask sets pendingFlag when its query came back empty.
        if (loadTask.fragment.pendingFlag) {
            loadTask.fragment.dataLoadingHolder.setVisibility(View.VISIBLE);
        } else {
            loadTask.fragment.dataLoadingHolder.setVisibility(View.GONE);
        }

        // If setup is complete; Re-enable spinners.
        if (loadTask.fragment.isSetupComplete()) {
            loadTask.fragment.fakeTimeSpinnerHolder.setEnabled(true);
            loadTask.fragment.fakeFgBgSpinnerHolder.setEnabled(true);
        }

        // Assign list adapter
        loadTask.fragment.appsList.setAdapter(loadTask.fragment.listAdapter);
        loadTask.fragment.appsList.setVisibility(appCount <= 0 ? View.GONE : View.VISIBLE);

        if (loadTask.fragment.listScrollPosition <= 0 && loadTask.fragment.listScrollTop != 0) {
        }
        if (loadTask.fragment.resourceType == 4 && loadTask.fragment.selectedSortIndex == 3) {
            // Hide log date and time spinner in sort mode 3
            loadTask.fragment.fakeTimeSpinnerHolder.setVisibility(View.INVISIBLE);
            loadTask.fragment.logDateHolder.setVisibility(View.GONE);
            // The time spinner holder was just made invisible, so the header hides only when
            // fgBgSpinnerHolder is also invisible.
            if(loadTask.fragment.fakeTimeSpinnerHolder.getVisibility() == View.INVISIBLE && loadTask.fragment.fgBgSpinnerHolder.getVisibility() == View.INVISIBLE){
                loadTask.fragment.headerLayout.setVisibility(View.GONE);
            }else{
                loadTask.fragment.headerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Show log date and time spinner otherwise.
            loadTask.fragment.fakeTimeSpinnerHolder.setVisibility(View.VISIBLE);
            loadTask.fragment.logDateHolder.setVisibility(View.VISIBLE);
        }

        // Set the log date text
        loadTask.fragment.updateLogDateText();
    }
}
