/*
 * Runnable that rebuilds OptimizeDeviceFragment's list adapter by calling its setupAdapter method
 * when it runs.
 */
package com.pelmelix.boost.ui;

class ViewRedrawTask implements Runnable
{
    final OptimizeDeviceFragment owner;

    ViewRedrawTask(OptimizeDeviceFragment optimizedevicefragment)
    {
        super();
        owner = optimizedevicefragment;
    }

    public void run()
    {
        owner.setupAdapter();
    }
}
