package com.pelmelix.metricreportslibrary.details;

import com.pelmelix.m2appinsight.sdk.vo.ReportApplicationListItemVO;
import com.pelmelix.metricreportslibrary.StringIds;

import java.util.ArrayList;

/**
 * Loads the top consumers off the UI thread; every view change is posted to fragment.handler
 * instead.
 */
class LoadAppsTask implements Runnable{
    final TopResourceUsersFragment fragment;

    LoadAppsTask(TopResourceUsersFragment fragment) {this.fragment = fragment;}

    /***
     * Run the Task, setting up the View components before and after the Task.
     * @see java.lang.Runnable#run()
     */
    public void run() {
        // Spinners are disabled before the query. ShowResultsTask re-enables them once setup is
        // complete.
        fragment.handler.post(new ButtonDisableTask(this));

        // Clear pending flag
        fragment.pendingFlag = false;

        // Execute query (long running task)
        ArrayList<ReportApplicationListItemVO> apps = fragment.loadTopConsumers(fragment.resourceType, fragment.getStartTime(fragment.timeSelection));

        // Check for empty list
        if (apps.size() <= 0) {
            // Set pending flag
            fragment.pendingFlag = true;

            // If nothing was loaded yet, resource type is 4 and sort mode 3 is not selected
            if (!fragment.listLoaded && fragment.resourceType == 4 &&
                    fragment.selectedSortIndex != 3 &&
                    !fragment.noDefaultSelection) {

                // Try to recalculate one more time with a different mode
                fragment.scheduleSortChange(3);
                // Setting listLoaded here means a second empty result skips this retry and falls
                // back to getAppList. No results are posted for this run.
                fragment.listLoaded = true;
                return;
            }

            // Fall back to the default apps list
            apps = fragment.getAppList();
        }
        fragment.filterInsignificantApps(fragment.pendingFlag, apps);

        // Apps list
        if (fragment.getActivity() != null) {
            for (ReportApplicationListItemVO app: apps) {
                // uid 100 is shown with the preloaded apps label
                if (app.uid == 100) {
                    app.appLabel = fragment.getString(StringIds.preloaded_apps);
                }
            }
            fragment.listAdapter = new AppListAdapter(fragment, fragment.getActivity(), apps);
            // Captured before posting so the task shows this run's count.
            final int appCount = apps.size();
            fragment.handler.post(new ShowResultsTask(this, appCount));

            // Set loading flag
            fragment.listLoaded = true;
        }
    }
}
