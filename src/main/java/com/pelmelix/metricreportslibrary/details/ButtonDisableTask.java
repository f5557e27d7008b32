/*
 * Disables the fake time and FgBg spinner holders; LoadAppsTask posts it before querying and
 * ShowResultsTask re-enables them.
 */
package com.pelmelix.metricreportslibrary.details;

class ButtonDisableTask
    implements Runnable
{
  final LoadAppsTask loadTask;

  ButtonDisableTask(LoadAppsTask argTask)
  {
    loadTask = argTask;
  }


  public void run()
  {
    loadTask.fragment.fakeTimeSpinnerHolder.setEnabled(false);
    loadTask.fragment.fakeFgBgSpinnerHolder.setEnabled(false);
  }
}
