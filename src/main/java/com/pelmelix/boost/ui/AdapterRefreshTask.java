/*
 * Runnable that WhiteListFragment posts to its main-thread handler to redraw the app list adapter
 * from current data.
 */
package com.pelmelix.boost.ui;

class AdapterRefreshTask implements Runnable
{
    final WhiteListFragment owner;

    AdapterRefreshTask(WhiteListFragment whitelistfragment)
    {
        super();
        owner = whitelistfragment;
    }

    public void run()
    {
        owner.appAdapter.notifyDataSetChanged();
    }
}
