/*
 * Sets the fragment's selected sort index to the given mode and moves fgBgSpinner to the same
 * index, so the two stay in step.
 */
package com.pelmelix.metricreportslibrary.details;

class SelectModeTask
    implements Runnable
{
  final int mode;
  final TopResourceUsersFragment fragment;

  SelectModeTask(TopResourceUsersFragment argTopResourceUsersFragment, int argMode)
  {
    fragment = argTopResourceUsersFragment;
    mode = argMode;
  }

  public void run()
  {
    fragment.selectedSortIndex = mode;
    fragment.fgBgSpinner.setSelection(mode);
  }
}
