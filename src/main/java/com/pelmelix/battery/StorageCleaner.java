/*
 * Measures device storage and builds the lists of files a user can choose to delete, keeping the
 * results in the shared CleanerDataModel. requestRefresh posts MountScanTask to a private
 * HandlerThread, which runs scanMountsFile (byte totals per mount, media and audio counts, app
 * sizes) and then rebuildCleanupLists (per-app cache and document entries plus leftover APKs,
 * sorted into four category lists). The model's scanned flag is set when a scan is queued and
 * cleared when totals are published, and requestRefresh queues a scan only while that flag is
 * clear. The delete methods remove the files of selected entries in those lists, guarded by
 * isCleaning, and deleteAllSelected queues a new scan afterwards.
 */
package com.pelmelix.battery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.StatFs;
import android.util.Log;

import com.pelmelix.cleaner.data.CacheEntry;
import com.pelmelix.cleaner.model.CleanerDataModel;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.M2AppInsightInterface;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.InitialSetupListener;
import com.pelmelix.m2appinsight.sdk.vo.InitialSetupNotification;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Meant to exist once per process, enforced by the constructor and reached through getInstance; it
 * also listens for M2AppInsight setup so it can start a scan when setup completes.
 */
public class StorageCleaner implements InitialSetupListener {
    /**
     * Set by the constructor; getInstance returns it, and the constructor refuses to run while it
     * is non-null.
     */
    private static StorageCleaner instance = null;

    private Context context;
    /**
     * File names, not full paths, already counted by scanPath in the current scan; cleared at the
     * start of each scan so a name is counted once per pass.
     */
    private ArrayList<String> scannedPaths = new ArrayList<String>();
    /**
     * Byte totals and file counts filled by scanPath and reset at the start of each scan;
     * otherSize is afterwards overwritten with the derived remainder.
     */
    public long audioSize = 0;
    public long mediaSize = 0;
    public long otherSize = 0;
    public int audioCount = 0;
    public int mediaCount = 0;
    public int otherCount = 0;
    /**
     * Shared model that receives totals and entry lists and notifies listeners; its scanned flag
     * doubles as the guard against queuing a second scan.
     */
    private CleanerDataModel cleanupData;
    /**
     * The MountScanTask that requestRefresh posts; one instance is reused for every scan.
     */
    private Runnable refreshRunnable;
    /**
     * Runs posted tasks one at a time on workerThread, so two scans never run at once.
     */
    private Handler workerHandler;
    /**
     * Set while a delete method runs; a second delete call made meanwhile returns without doing
     * anything.
     */
    public boolean isCleaning = false;
    private HandlerThread workerThread;
    /** The mounts table read by every scan. */
    String mountsFile = "/proc/mounts";

    public StorageCleaner(Context context)
            throws Exception {
        this.refreshRunnable = new MountScanTask(this);

        // Throws if an instance already exists; getInstance only constructs when none does.
        if (instance != null) {
            throw new Exception("This is a singleton.  Only one instance should be created.");
        }

        instance = this;
        this.context = context;
        this.cleanupData = CleanerDataModel.getInstance();

        // Starting the thread first is required, because getLooper returns null for a thread that
        // is not alive.
        workerThread = new HandlerThread("DeviceStorageThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());

        // Registers for setup callbacks; onInitialSetupCompleted is what triggers a scan from this
        // class.
        M2AppInsight.registerListener(this);
    }

    public static StorageCleaner getInstance(Context context)
    {
        // Creates the instance on the first call; the context passed on later calls is ignored.
        if (instance == null){
            try {
                instance = new StorageCleaner(context);
            } catch (Exception e) {
                // On failure the stack trace is printed and the current instance field, possibly
                // null, is returned.
                e.printStackTrace();
            }

        }
        return instance;
    }


    /**
     * Walks fileOrDirectory recursively and adds leaf files to entry according to type: "apk"
     * keeps files whose extension is apk without adding to size, "cache" keeps files whose
     * absolute path contains "cache" in any case and adds their lengths, and any other type keeps
     * files whose path does not contain "cache" and adds their lengths. The same entry object is
     * threaded through the recursion and returned; a path that does not exist adds nothing.
     */
    private CacheEntry collectFiles(File fileOrDirectory, CacheEntry entry, String type){
        if(fileOrDirectory.exists()) {

            File[] files = fileOrDirectory.listFiles();

            // listFiles returns null for a regular file and also for a directory that cannot be
            // read, so both are treated as leaves.
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    entry = collectFiles(files[i], entry, type);
                }
            } else {
                if(type.equalsIgnoreCase("apk")){
                    if(getFileExtension(fileOrDirectory).equalsIgnoreCase("apk")) {
                        entry.files.add(fileOrDirectory);
                    }
                }else if (type.equalsIgnoreCase("cache")){
                    if( fileOrDirectory.getAbsolutePath().toLowerCase().contains("cache")) {
                        entry.files.add(fileOrDirectory);
                        entry.size += fileOrDirectory.length();
                    }
                } else if(!type.equalsIgnoreCase("cache")){
                    // The test is on the whole path, so a package folder whose name contains
                    // "cache" sends all its files to the cache entry and none to this one.
                    if(!fileOrDirectory.getAbsolutePath().toLowerCase().contains("cache")) {
                        entry.files.add(fileOrDirectory);
                        entry.size += fileOrDirectory.length();
                    }
                }

            }

        }
        return entry;
    }

    /**
     * Extension of the file's name, as extractExtension defines it.
     */
    private String getFileExtension(File fileOrDirectory) {
        String filename = fileOrDirectory.getName();
        String extension = extractExtension(filename);

        return extension;
    }

    @SuppressLint("NewApi")
    void scanMountsFile(String fileToRead) {
        // Counters are reset first because scanPath only ever adds to them.
        scannedPaths.clear();
        audioSize = 0;
        mediaSize = 0;
        otherSize = 0;
        audioCount = 0;
        mediaCount = 0;
        otherCount = 0;
        long totalSize = 0;
        long availableSize = 0;
        ArrayList<String> storageMountList = new ArrayList<String>();
        try {
            // Read the mounts file to find any external storage
            BufferedReader reader = new BufferedReader(new FileReader(fileToRead));
            String line = null;
            line = reader.readLine();
            while (line != null) {
                // Splits on runs of spaces; the second field of a mounts line is the mount point,
                // e.g. "/dev/fuse /storage/emulated fuse rw 0 0" yields /storage/emulated.
                String[] tokens = line.split(" +");

                if (tokens.length >= 3) {
                    // Only mount points containing /storage/ are kept, and any containing legacy
                    // are dropped.
                    if (tokens[1].contains("/storage/") && !tokens[1].contains("legacy")) {
                        storageMountList.add(tokens[1]);
                    }
                }
                line = reader.readLine();
            }
            reader.close();

            // Determine which external storage we want to collect stats for
            for (String mountPoint : storageMountList) {
                try {
                    StatFs statFs = new StatFs(mountPoint);
                    long total = 0;
                    long available = 0;

                    // The long getters exist from JELLY_BEAN_MR2; older releases return int
                    // values, so one factor is cast to long before multiplying: 16,000,000 blocks
                    // of 4096 bytes is 65,536,000,000, far beyond the int range.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        total = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
                        available = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
                    } else {
                        total = (long) statFs.getBlockCount() * statFs.getBlockSize();
                        available = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
                    }
                    // Mounts smaller than 1 GB are skipped
                    if (total / 1.073741824E09 <  1.0) {
                    } else {
                        // Only mounts of at least 2^30 bytes reach here; one of 1,000,000,000
                        // bytes gives 0.93 and is skipped, so its space and files are left out of
                        // every total.
                        totalSize += total;
                        availableSize += available;
                        scanPath(mountPoint);
                    }
                } catch (IllegalArgumentException e) {
                    // A mount point StatFs cannot read is logged and skipped; the remaining mounts
                    // are still processed.
                    Log.e("DevicePerformanceController", "Error Reading - "+mountPoint);
                    e.printStackTrace();
                }

            }
        }catch (FileNotFoundException e) {
            // A failed read leaves totalSize and availableSize at zero; the app sum and publishing
            // below still run.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Sums totalStorageSize and counts the entries with typeOfApp 2; a null list leaves both
        // at zero.
        ArrayList<ApplicationDataVO> applicationArrayList = M2AppInsightInterface.getSortedApplicationList(14);
        long appSpace = 0;
        int appCount = 0;
        if (applicationArrayList != null) {
            for (int i = 0; i < applicationArrayList.size(); i++){
                if (applicationArrayList.get(i).typeOfApp == 2) {//application
                    appSpace += applicationArrayList.get(i).totalStorageSize;
                    appCount += 1;
                }
            }
        }

        // Other is the used space not taken by media, audio or apps, replacing the sum scanPath
        // gathered; e.g. 64 GiB total, 20 free, 10 media, 2 audio and 15 of apps leave 17 GiB. A
        // negative result is clamped to 0 together with its count.
        otherSize = totalSize - availableSize - mediaSize - audioSize - appSpace;
        if (otherSize < 0){
            otherSize = 0;
            otherCount = 0;
        }

        // The three size setters receive used space, free space and total capacity in that order,
        // followed by the four size and count pairs.
        cleanupData.setCacheSize(totalSize - availableSize);
        cleanupData.setResidualSize(availableSize);
        cleanupData.setUnusedApkSize(totalSize);

        cleanupData.setCacheUsage(appSpace, appCount);
        cleanupData.setResidualUsage(mediaSize, mediaCount);
        cleanupData.setUnusedUsage(audioSize, audioCount);
        cleanupData.setTrashUsage(otherSize, otherCount);

        // Clearing scanned lets requestRefresh queue the next scan; notifyChangedEmpty tells
        // listeners the totals are published.
        cleanupData.scanned = false;
        cleanupData.notifyChangedEmpty();

        // When the model's unusedApkSize, just set from totalSize, is below 1, as when no mount
        // passed the filters, the totals are redone from the data partition and primary external
        // storage.
        if (cleanupData.unusedApkSize < 1) {
            refreshStorageTotals();
        }
    }

     /**
      * Returns the text after the last dot, or "" when there is no dot or the only dot is the
      * first character: "photo.JPG" gives "JPG", "a.tar.gz" gives "gz", ".nomedia" gives "".
      */
     private String extractExtension(String filename) {
        int pos = filename.lastIndexOf(".");
        String extension = "";
        if (pos > 0) {
            extension = filename.substring(pos+1);
        }
        return extension;
    }

    /**
     * Case-insensitive match against a fixed set of image and video extensions, given without the
     * dot; scanPath checks this before isAudioExtension.
     */
    private boolean isMediaExtension(String extension) {
        if (extension.equalsIgnoreCase("bmp")
                || extension.equalsIgnoreCase("gif")
                || extension.equalsIgnoreCase("jpg")
                || extension.equalsIgnoreCase("mov")
                || extension.equalsIgnoreCase("mp4")
                || extension.equalsIgnoreCase("mpg")
                || extension.equalsIgnoreCase("wmv") ) {
            return true;
        }
        return false;
    }

    /**
     * Case-insensitive match against a fixed set of audio and playlist extensions; only reached
     * for extensions isMediaExtension rejected.
     */
    private boolean isAudioExtension(String extension) {
        if (extension.equalsIgnoreCase("aif")
                || extension.equalsIgnoreCase("iff")
                || extension.equalsIgnoreCase("m3u")
                || extension.equalsIgnoreCase("m4a")
                || extension.equalsIgnoreCase("mid")
                || extension.equalsIgnoreCase("mp3")
                || extension.equalsIgnoreCase("mpa")
                || extension.equalsIgnoreCase("ra")
                || extension.equalsIgnoreCase("wav") ) {
            return true;
        }
        return false;
    }

    @SuppressLint("NewApi")
    private void refreshStorageTotals() {
        cleanupData.scanned = true;
        cleanupData.notifyChangedEmpty();
        scannedPaths.clear();
        audioSize = 0;
        mediaSize = 0;
        otherSize = 0;
        audioCount = 0;
        mediaCount = 0;
        otherCount = 0;
        long totalSize = 0;
        long availableSize = 0;
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            totalSize += statFs.getBlockCountLong() * statFs.getBlockSizeLong();
            availableSize += statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        } else {
            totalSize += (long) statFs.getBlockCount() * statFs.getBlockSize();
            availableSize += (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
        }
        // File counts include everything under the data directory that this process can list.
        scanPath(Environment.getDataDirectory().getAbsolutePath());

        // Separate external storage is only counted when it is not emulated
        boolean isStoragePresent = false;
        // Before HONEYCOMB isExternalStorageEmulated is unavailable and external storage is always
        // counted; afterwards only non-emulated storage is added, since emulated storage lives on
        // the data partition already counted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (!Environment.isExternalStorageEmulated()) {
                isStoragePresent = true;
            }else {
                isStoragePresent = false;
            }
        }else {
            isStoragePresent = true;
        }



        if (isStoragePresent) {
            StatFs statFs2 = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                totalSize += statFs2.getBlockCountLong() * statFs2.getBlockSizeLong();
                availableSize += statFs2.getAvailableBlocksLong() * statFs2.getBlockSizeLong();
            } else {
                totalSize += (long) statFs2.getBlockCount() * statFs2.getBlockSize();
                availableSize += (long) statFs2.getAvailableBlocks() * statFs2.getBlockSize();
            }

            scanPath(Environment.getExternalStorageDirectory().getAbsolutePath());
        }

        ArrayList<ApplicationDataVO> applicationArrayList = M2AppInsightInterface.getSortedApplicationList(14);
        long appSpace = 0;
        int appCount = 0;
        if (applicationArrayList != null) {
            for (int i = 0; i < applicationArrayList.size(); i++){
                if (applicationArrayList.get(i).typeOfApp == 2) {//application
                    appSpace += applicationArrayList.get(i).totalStorageSize;
                    appCount += 1;
                }
            }
        }

        // Same remainder and clamp as in scanMountsFile.
        otherSize = totalSize - availableSize - mediaSize - audioSize - appSpace;
        if (otherSize < 0){
            otherSize = 0;
            otherCount = 0;
        }

        cleanupData.setCacheSize(totalSize - availableSize);
        cleanupData.setResidualSize(availableSize);
        cleanupData.setUnusedApkSize(totalSize);

        cleanupData.setCacheUsage(appSpace,appCount);
        cleanupData.setResidualUsage(mediaSize,mediaCount);
        cleanupData.setUnusedUsage(audioSize,audioCount);
        cleanupData.setTrashUsage(otherSize,otherCount);

        // Republishing clears scanned, so a later requestRefresh can queue another scan.
        cleanupData.scanned = false;
        cleanupData.notifyChangedEmpty();
    }

    /**
     * Rebuilds the model's candidate lists on the worker thread after scanMountsFile: apps is
     * emptied and refilled with per-package cache and document entries and with leftover APK
     * entries, then each entry is copied into one of the four category lists by its category
     * string, ignoring case.
     */
    final void rebuildCleanupLists() {
        cleanupData.apps.clear();
        //get unused apks
        ArrayList<String> storageMountList = new ArrayList<String>();

        try {
            // Reads mountsFile again with the same filter as scanMountsFile but no size check, so
            // the APK search also covers mounts under 1 GiB.
            BufferedReader reader = new BufferedReader(new FileReader(mountsFile));
            String line = null;
            line = reader.readLine();
            while (line != null) {
                String[] tokens = line.split(" +");

                if (tokens.length >= 3) {
                    if (tokens[1].contains("/storage/") && !tokens[1].contains("legacy")) {
                        storageMountList.add(tokens[1]);
                    }
                }
                line = reader.readLine();
            }
            reader.close();
        }catch (IOException e) {
            // On a read error the mounts found so far are still searched for APKs.
            e.printStackTrace();
        }

        // Both scans add to apps, which is cleared above for that reason; the four lists are
        // cleared only afterwards so they end up holding entries from this pass alone.
        scanExternalAppFolders();
        collectLeftoverApks(storageMountList);

        cleanupData.cacheEntries.clear();
        cleanupData.residualEntries.clear();
        cleanupData.unusedApkEntries.clear();
        cleanupData.trashEntries.clear();

        // An entry whose category matches none of the four names stays in apps only.
        for (int i = 0; i < cleanupData.apps.size(); i++) {
            if (cleanupData.apps.get(i).category.equalsIgnoreCase("Cache")){
                cleanupData.cacheEntries.add(cleanupData.apps.get(i));
            } else if (cleanupData.apps.get(i).category.equalsIgnoreCase("Residual")){
                cleanupData.residualEntries.add(cleanupData.apps.get(i));
            } else if (cleanupData.apps.get(i).category.equalsIgnoreCase("Leftover Apks")){
                cleanupData.unusedApkEntries.add(cleanupData.apps.get(i));
            } else if (cleanupData.apps.get(i).category.equalsIgnoreCase("App Documents")){
                cleanupData.trashEntries.add(cleanupData.apps.get(i));
            }
        }
        cleanupData.notifyChangedEmpty();
        cleanupData.notifyChanged(Integer.valueOf(10000));
    }

    /**
     * For each folder under Android/data on the primary external storage, makes up to two entries:
     * one for files whose path contains "cache" and one for the rest. A folder named after a
     * package the PackageManager knows is labelled with the app's name and filed as Cache or App
     * Documents; otherwise it is named after the folder and filed as Residual. Entries with size 0
     * are dropped.
     */
    private void scanExternalAppFolders() {
        File androidData = findAndroidDataDir(Environment.getExternalStorageDirectory());
        if (androidData != null) {
            PackageManager packageManager = context.getPackageManager();
            File[] appPackages = androidData.listFiles();
            for (int i = 0; appPackages != null && i < appPackages.length; i++) {
                //scan cache size
                CacheEntry cacheEntry = new CacheEntry(true);
                cacheEntry = collectFiles(appPackages[i], cacheEntry, "cache");
                ApplicationInfo appInfo = null;
                try {
                    // NameNotFoundException leaves appInfo null, which marks the folder as
                    // belonging to no installed package.
                    appInfo = packageManager.getApplicationInfo(appPackages[i].getName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                }
                String applicationName = (String) (appInfo != null ? packageManager.getApplicationLabel(appInfo) : "Unknown");

                if (cacheEntry.size > 0) {
                    // The test is on the label, so an installed app whose label is "Unknown", in
                    // any case, is also treated as residual and gets no packageName.
                    if(applicationName.equalsIgnoreCase("Unknown")){
                        cacheEntry.name = appPackages[i].getName();
                        cacheEntry.category = "Residual";
                    }else {
                        cacheEntry.name = applicationName;
                        cacheEntry.category = "Cache";
                        cacheEntry.packageName = appPackages[i].getName();
                    }
                    cacheEntry.path = appPackages[i].getAbsolutePath();
                    cleanupData.apps.add(cacheEntry);
                }



                //scan documents size
                CacheEntry filesEntry = new CacheEntry(false);
                filesEntry = collectFiles(appPackages[i], filesEntry, "files");
                if (filesEntry.size > 0) {

                    if(applicationName.equalsIgnoreCase("Unknown")){
                        filesEntry.name = appPackages[i].getName();
                        filesEntry.category = "Residual";
                        // Residual document entries start selected; the selected flag of other
                        // entries is left as CacheEntry's constructor sets it.
                        filesEntry.selected = true;
                    }else {
                        filesEntry.name = applicationName;
                        filesEntry.category = "App Documents";
                        filesEntry.packageName = appPackages[i].getName();
                    }
                    filesEntry.path = appPackages[i].getAbsolutePath();

                    cleanupData.apps.add(filesEntry);
                }
            }
        }
    }

    /**
     * Divides by 1024 and appends the gb string with at most one decimal digit, so 2560.0 gives
     * "2.5" plus that string.
     */
    public String formatSize(double byteValue) {
        DecimalFormat numberFormat = new DecimalFormat("#.#");
        return numberFormat.format(byteValue / 1024.0) + context.getString(StringIds.gb); //GB
    }

    /**
     * Picks the unit by size: below 2^20 bytes it shows kilobytes, below 2^30 megabytes, otherwise
     * gigabytes, each with at most one decimal and trailing zeros dropped. For example 1536 gives
     * "1.5" with kb, 5,242,880 gives "5" with mb and 3,221,225,472 gives "3" with gb.
     */
    public String formatBytes(Context context, double size){
        DecimalFormat numberFormat = new DecimalFormat("#.#");
        return size / 1.048576E06 < 1.0 ? numberFormat.format(size / 1024.0) + context.getString(StringIds.kb) : size / 1.073741824E09 < 1.0 ? numberFormat.format(size / 1.048576E06) + context.getString(StringIds.mb) : numberFormat.format(size / 1.073741824E09) + context.getString(StringIds.gb);
    }

    /**
     * Queues MountScanTask on the worker thread unless the scanned flag shows a scan is already
     * queued or still computing totals; setting the flag before posting keeps repeated calls from
     * queuing duplicates. The scan itself clears the flag when it publishes totals.
     */
    public void requestRefresh() {
        if (!cleanupData.scanned) {
            cleanupData.scanned = true;
            workerHandler.post(this.refreshRunnable);
        }
    }

    /**
     * Recursively visits path and classifies each leaf file with an extension as media, audio or
     * other, adding its length and one to the matching counter. Files without an extension are
     * ignored, and a file whose name was already seen in this scan is skipped even in another
     * folder, so /a/x.jpg and /b/x.jpg count once.
     */
    public void scanPath(String path) {
        long fileSize = 0;
        String extension = "";

        File fileOrDirectory = new File(path + "/");

        if (fileOrDirectory.exists()) {
            File[] files = fileOrDirectory.listFiles();

            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    scanPath(files[i].getAbsolutePath());
                }
            } else {
                fileSize = Long.parseLong(String.valueOf(fileOrDirectory.length()));
                extension = getFileExtension(fileOrDirectory);


                if (!extension.equalsIgnoreCase("")){
                    //Check for duplication
                    if (scannedPaths.contains(fileOrDirectory.getName())){
                        return;
                    }
                    scannedPaths.add(fileOrDirectory.getName());

                    //Check for .nomedia file
                    if (extension.equalsIgnoreCase("nomedia")){
                    }

                    if (isMediaExtension(extension)) {
                        mediaSize += fileSize;
                        mediaCount += 1;
                    } else if (isAudioExtension(extension)) {
                        audioSize += fileSize;
                        audioCount += 1;
                    } else {
                        otherSize += fileSize;
                        otherCount += 1;
                    }
                }

            }
        }
    }

    /**
     * Deletes every file of each selected entry in cacheEntries, prints the path of any file that
     * could not be deleted, then empties the whole list, unselected entries included. It neither
     * updates apps nor queues a rescan.
     */
    public void deleteCacheEntries() {
        if (!isCleaning) {
            isCleaning = true;
            for (int i = 0; i < cleanupData.cacheEntries.size(); i++) {
                if (cleanupData.cacheEntries.get(i).selected) {
                    for (int j = 0; j < cleanupData.cacheEntries.get(i).files.size(); j++) {
                        File file = cleanupData.cacheEntries.get(i).files.get(j);
                        if (!file.delete()) {
                            System.out.println(file.getAbsoluteFile());
                        }
                    }
                }
            }
            cleanupData.cacheEntries.clear();
            isCleaning = false;
        }
    }

    /**
     * Same as deleteCacheEntries, applied to residualEntries.
     */
    public void deleteResidualEntries() {
        if (!isCleaning) {
            isCleaning = true;
            for (int i = 0; i < cleanupData.residualEntries.size(); i++) {
                if (cleanupData.residualEntries.get(i).selected) {
                    for (int j = 0; j < cleanupData.residualEntries.get(i).files.size(); j++) {
                        File file = cleanupData.residualEntries.get(i).files.get(j);
                        if (!file.delete()) {
                            System.out.println(file.getAbsoluteFile());
                        }
                    }
                }
            }
            cleanupData.residualEntries.clear();
            isCleaning = false;
        }
    }

    /**
     * Same as deleteCacheEntries, applied to unusedApkEntries; each of those entries holds a
     * single APK file.
     */
    public void deleteLeftoverApks(){
        if (!isCleaning) {
            isCleaning = true;
            for (int i = 0; i < cleanupData.unusedApkEntries.size(); i++) {
                if (cleanupData.unusedApkEntries.get(i).selected) {
                    for (int j = 0; j < cleanupData.unusedApkEntries.get(i).files.size(); j++) {
                        File file = cleanupData.unusedApkEntries.get(i).files.get(j);
                        if (!file.delete()) {
                            System.out.println(file.getAbsoluteFile());
                        }
                    }
                }
            }
            cleanupData.unusedApkEntries.clear();
            isCleaning = false;
        }
    }

    /**
     * Deletes selected files from all four lists, then empties every list and apps and requests a
     * fresh scan so the totals match the disk again. trashSize is reset to 0 here and collects byte
     * counts during the pass.
     */
    public void deleteAllSelected() {
        // The reset happens before the isCleaning check, so a call made during another delete
        // still zeroes trashSize.
        cleanupData.trashSize = 0;

        if (!isCleaning) {
            isCleaning = true;
            for (int i = 0; i < cleanupData.cacheEntries.size(); i++) {
                if (cleanupData.cacheEntries.get(i).selected) {
                    for (int j = 0; j < cleanupData.cacheEntries.get(i).files.size(); j++) {
                        File file = cleanupData.cacheEntries.get(i).files.get(j);
                        // The length is read before deleting because a file that no longer exists
                        // reports length 0; only files actually removed are added to trashSize.
                        long temp = file.length();
                        if (!file.delete()) {
                            System.out.println(file.getAbsoluteFile());
                        }else {
                            cleanupData.trashSize += temp;
                        }
                    }
                }
            }
            cleanupData.cacheEntries.clear();

            for (int i = 0; i < cleanupData.residualEntries.size(); i++) {
                if (cleanupData.residualEntries.get(i).selected) {
                    for (int j = 0; j < cleanupData.residualEntries.get(i).files.size(); j++) {
                        File file = cleanupData.residualEntries.get(i).files.get(j);
                        long temp = file.length();
                        if (!file.delete()) {
                            System.out.println(file.getAbsoluteFile());
                        }else {
                            cleanupData.trashSize += temp;
                        }
                    }
                }
            }
            cleanupData.residualEntries.clear();

            for (int i = 0; i < cleanupData.unusedApkEntries.size(); i++) {
                if (cleanupData.unusedApkEntries.get(i).selected) {
                    for (int j = 0; j < cleanupData.unusedApkEntries.get(i).files.size(); j++) {
                        File file = cleanupData.unusedApkEntries.get(i).files.get(j);
                        long temp = file.length();
                        if (!file.delete()) {
                            System.out.println(file.getAbsoluteFile());
                        }else {
                            cleanupData.trashSize += temp;
                        }
                    }
                }
            }
            cleanupData.unusedApkEntries.clear();

            for (int i = 0; i < cleanupData.trashEntries.size(); i++) {
                if (cleanupData.trashEntries.get(i).selected) {
                    for (int j = 0; j < cleanupData.trashEntries.get(i).files.size(); j++) {
                        File file = cleanupData.trashEntries.get(i).files.get(j);
                        long temp = file.length();
                        if (!file.delete()) {
                            System.out.println(file.getAbsoluteFile());
                        }else {
                            cleanupData.trashSize += temp;
                        }
                    }
                }
            }
            cleanupData.trashEntries.clear();

            // apps is cleared too, so every list stays empty until the queued scan rebuilds them.
            cleanupData.apps.clear();
            isCleaning = false;

            // Queues a rescan only if scanned is clear; otherwise the lists stay empty until a
            // later request.
            requestRefresh();
        }
    }

    /**
     * Adds the size of every entry in the cache, residual and leftover-APK lists, whether or not
     * it is selected; trashEntries is not counted. Returns 0 once a delete has cleared those
     * lists.
     */
    public long getSelectedSize() {
        long selectedSize = 0;

        for (int i = 0; i < cleanupData.cacheEntries.size(); i++) {
            selectedSize += cleanupData.cacheEntries.get(i).size;
        }

        for (int i = 0; i < cleanupData.residualEntries.size(); i++) {
            selectedSize += cleanupData.residualEntries.get(i).size;
        }

        for (int i = 0; i < cleanupData.unusedApkEntries.size(); i++) {
            selectedSize += cleanupData.unusedApkEntries.get(i).size;
        }

        return selectedSize;
    }


    /**
     * The setup start, update and error callbacks take no action; only completion is acted on.
     */
    @Override
    public void onInitialSetupStarted(InitialSetupNotification initialSetupNotification) {

    }

    @Override
    public void onInitialSetupUpdated(InitialSetupNotification initialSetupNotification) {

    }

    @Override
    public void onInitialSetupError(InitialSetupNotification initialSetupNotification) {

    }

    /**
     * Queues a scan once M2AppInsight setup completes; scans read the app list from
     * M2AppInsightInterface.
     */
    @Override
    public void onInitialSetupCompleted(InitialSetupNotification initialSetupNotification) {
        requestRefresh();
    }

    /**
     * Finds .apk files under each mount in storageMountList and adds one Leftover Apks entry per
     * distinct file name to apps. Mounts are searched in list order and, within a mount, in
     * listFiles order; the first file with a given name wins and later ones with that name
     * anywhere are skipped, so /storage/A/app.apk hides /storage/B/app.apk.
     */
    private void collectLeftoverApks(ArrayList<String> storageMountList) {
        ArrayList<String> displayedDuplicates = new ArrayList<String>();
        ArrayList<CacheEntry> apkEntries = new ArrayList<CacheEntry>();

        for (int i = 0; i < storageMountList.size(); i++){
            CacheEntry entry = new CacheEntry(true);
            String path = storageMountList.get(i) + "/";
            // With type "apk" collectFiles gathers files but leaves size at 0, so each file's size
            // is taken separately below.
            entry = collectFiles(new File(path), entry, "apk");
            apkEntries.add(entry);
        }

        for (int index = 0; index < apkEntries.size(); index++){
            ArrayList<File> files = apkEntries.get(index).files;

            for (int i = 0; i < files.size(); i++){
                boolean isBreak = false;
                if (!displayedDuplicates.contains(files.get(i).getName())){
                    displayedDuplicates.add(files.get(i).getName());

                } else {
                    isBreak = true;
                }

                if (!isBreak){
                    // duplicates holds exactly one file, so the inner loop makes one entry whose
                    // files list is that single file and whose size is its length.
                    ArrayList<File> duplicates = new ArrayList<File>();
                    duplicates.add(files.get(i));

                    for (int c = 0; c < duplicates.size(); c++) {
                        CacheEntry entry = new CacheEntry(true);
                        entry.name = duplicates.get(c).getName();
                        entry.size = duplicates.get(c).length();
                        entry.category = "Leftover Apks";
                        entry.path = duplicates.get(c).getAbsolutePath();
                        entry.packageName = "";
                        entry.files = duplicates;
                        cleanupData.apps.add(entry);
                    }
                }

            }
        }
    }

    /**
     * Returns the first child of externalStorage whose name contains "Android" and that has a
     * child whose name contains "data", or null when none is found or externalStorage cannot be
     * listed. The match is a substring test, so a name like "AndroidBackup" also qualifies, and
     * the order among candidates follows listFiles, which is not sorted.
     */
    private File findAndroidDataDir(File externalStorage) {
        File[] files = externalStorage.listFiles();
        if (files == null) {
            return null;
        }
        for (int i = 0; i < files.length; i++) {
            File thing = files[i];
            if (thing.getName().contains("Android")) {
                File[] androidFiles = thing.listFiles();
                // A matching entry that is a file or an unreadable folder is passed over.
                if (androidFiles == null) {
                    continue;
                }
                for (int j = 0; j < androidFiles.length; j++) {
                    File dataDir = androidFiles[j];
                    if (dataDir.getName().contains("data")) {
                        return dataDir;
                    }
                }
            }
        }
        return null;
    }
}
