package com.pelmelix.cleaner.data;

import java.io.File;
import java.util.ArrayList;

/**
 * One cleanable item found by StorageCleaner: an app's cache or other files, a residual folder or
 * an APK, with its files and their total size in bytes. category names its list ("Cache",
 * "Residual", "Leftover Apks" or "App Documents"); selected marks it for deletion.
 */
public class CacheEntry {
    public String name;
    public String packageName;
    public String path;
    public String category;
    public long size = 0;
    public boolean selected;
    public ArrayList<File> files = new ArrayList<File>();

    public CacheEntry(boolean selected) {
        this.selected = selected;
    }
}
