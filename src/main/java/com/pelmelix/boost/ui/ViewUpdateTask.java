/*
 * Runnable whose run method rebuilds OptimizeDeviceFragment's list adapter through a call to
 * setupAdapter.
 */
package com.pelmelix.boost.ui;

class ViewUpdateTask implements Runnable
{

    final OptimizeDeviceFragment owner;

    ViewUpdateTask(OptimizeDeviceFragment optimizedevicefragment)
    {
        super();
        owner = optimizedevicefragment;
    }

    public void run()
    {
        owner.setupAdapter();
    }
}
