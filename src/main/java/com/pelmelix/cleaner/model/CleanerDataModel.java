/*
 * Singleton Observable that holds storage-scan results. It keeps per-category entry lists, which
 * CleanerFragment reads directly, and size, byte and file counters, with -1 meaning not yet set.
 * The setters only store values and notify no one. Observers hear of changes only through
 * notifyChanged or notifyChangedEmpty: on the main thread these notify inline, and from other
 * threads they post a CleanerModelDataNotifier or CleanerModelNotifier runnable to the handler. A
 * scanner must therefore fill the lists and counters first and then call a notify method for the
 * fragment to reload.
 */
package com.pelmelix.cleaner.model;

import android.os.Handler;
import android.os.Looper;

import com.pelmelix.cleaner.data.CacheEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;

public class CleanerDataModel extends Observable {
    private static CleanerDataModel instance;

    /**
     * Bound to the looper of the thread that first calls getInstance; posted notifications run
     * there.
     */
    private Handler handler = new Handler();

    public boolean scanned = false;

    /**
     * Entry lists are public and changed in place; CleanerFragment copies them into its groups on
     * each reload.
     */
    public ArrayList<CacheEntry> apps = new ArrayList<CacheEntry>();

    public ArrayList<CacheEntry> cacheEntries = new ArrayList<CacheEntry>();

    public ArrayList<CacheEntry> residualEntries = new ArrayList<CacheEntry>();
    public ArrayList<CacheEntry> unusedApkEntries = new ArrayList<CacheEntry>();
    /**
     * Included in CleanerFragment's selected total but given no list group.
     */
    public ArrayList<CacheEntry> trashEntries = new ArrayList<CacheEntry>();
    public long trashSize = -1;
    public ArrayList<File> scannedFiles = new ArrayList<File>();

    /**
     * -1 marks a category size that has not been reported yet.
     */
    public long cacheSize = -1;
    public long residualSize = -1;
    public long unusedApkSize = -1;

    public long cacheBytes = -1;
    public long cacheFiles = -1;

    public long residualBytes = -1;
    public long residualFiles = -1;

    public long unusedBytes = -1;
    public long unusedFiles = -1;

    public long trashBytes = -1;
    public long trashFiles = -1;

    public CleanerDataModel() throws Exception {
        if(instance != null) throw new Exception("This is a singleton.  Only one instance should be created.");
        else instance = this;
    }

    public static CleanerDataModel getInstance() {
        if(instance == null) {
            try {
                instance = new CleanerDataModel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public void setCacheSize(long size) {
        cacheSize = size;
    }

    /**
     * The int file count is widened into the long field.
     */
    public void setCacheUsage(long bytes, int files) {
        cacheBytes = bytes;
        cacheFiles = files;
    }

    // Overridden so the notifier runnables in this package can call it.
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }

    /**
     * Compares the main looper's thread with the caller's thread to decide between notifying
     * inline and posting.
     */
    public void notifyChanged(Object object) {
        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            setChanged();
            notifyObservers(object);
        }
        else {
            handler.post(new CleanerModelDataNotifier(this, object));
        }
    }

    public void notifyChangedEmpty() {
        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            setChanged();
            notifyObservers();
        }
        else {
            handler.post(new CleanerModelNotifier(this));
        }
    }

    public void setResidualSize(long size) {
        residualSize = size;
    }

    public void setResidualUsage(long bytes, int files) {
        residualBytes = bytes;
        residualFiles = files;
    }

    public void setUnusedApkSize(long size) {
        unusedApkSize = size;
    }

    public void setUnusedUsage(long bytes, int files) {
        unusedBytes = bytes;
        unusedFiles = files;
    }

    public void setTrashUsage(long bytes, int files) {
        trashBytes = bytes;
        trashFiles = files;
    }
}
