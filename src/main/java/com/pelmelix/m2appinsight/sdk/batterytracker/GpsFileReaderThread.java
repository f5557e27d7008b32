/*
 * Streams the GPS status file one byte at a time into the tracker's shared timer, passing each
 * byte value as the event with 1 as the second argument. Reading stops at end of file or when the
 * thread is interrupted, which GpsBatteryTracker.stopTracking does. I/O errors are printed, and
 * the stream is closed in every case.
 */
package com.pelmelix.m2appinsight.sdk.batterytracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class GpsFileReaderThread extends Thread
{
    final GpsBatteryTracker owner;
    final File statusFile;

    GpsFileReaderThread(GpsBatteryTracker owner, File statusFile)
    {
        super();
        this.owner = owner;
        this.statusFile = statusFile;
    }

    @Override
    public void run()
    {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(this.statusFile);
            int c = fis.read();
            while(!interrupted() && c != -1)
            {
                this.owner.gpsStateRecorder.onEvent(c, 1);
                c = fis.read();
            }
        }
        catch (IOException ioex) {
            ioex.printStackTrace();
            
        }
        finally {
            if (fis != null) {
                try {
                    fis.close();
                }
                catch (IOException closeEx) {
                    closeEx.printStackTrace();
                }
            }
        }
        if (interrupted())
            return;
    }
}
