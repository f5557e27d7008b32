/*
 * Hides the fragment's apps list and shows its progress holder, the same two visibility changes as
 * the other ShowEmptyState tasks.
 */
package com.pelmelix.metricreportslibrary.details;

import android.view.View;

class ShowEmptyStateRefreshTask
    implements Runnable
{
  final TopResourceUsersFragment fragment;

  ShowEmptyStateRefreshTask(TopResourceUsersFragment argTopResourceUsersFragment)
  {
    fragment = argTopResourceUsersFragment;
  }


  public void run()
  {
    fragment.appsList.setVisibility(View.GONE);
    fragment.progressHolder.setVisibility(View.VISIBLE);
  }

}
