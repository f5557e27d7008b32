/*
 * Singleton that gathers device memory and CPU figures, using the shared AppDataNotifier and
 * MemoryUsageModel. Total memory comes from the first line of /proc/meminfo and available memory
 * from ActivityManager. CPU load comes from one run of top, whose first non-empty line is parsed
 * into a sum of percentages. Per-app memory is summed with MemoryUsageModel estimates filling in
 * apps that report none, and computeMemoryRatio divides a given total by the model's background
 * estimate.
 */
package com.pelmelix.battery;

import android.app.ActivityManager;
import android.content.Context;

import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.cleaner.model.MemoryUsageModel;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class ResourceMonitor {
    private static ResourceMonitor instance = null;
    AppDataNotifier appData;
    MemoryUsageModel systemData;

    /**
     * Registers itself as the instance before fetching the models, so any later construction
     * throws.
     */
    public ResourceMonitor(Context context) throws Exception{
        if(instance != null){
            throw new Exception("This is a singleton.  Only one instance should be created.");
        }
        instance = this;
        systemData = MemoryUsageModel.getInstance(context);
        appData = AppDataNotifier.getInstance(context);
    }

    /**
     * Only the Context of the first successful call is used; later calls return the existing
     * object.
     */
    public static ResourceMonitor getInstance(Context context) {
        if(instance == null) {
            try {
                instance = new ResourceMonitor(context);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    //
    // Memory Functions
    //

    /**
     * Reads the total memory from /proc/meminfo.
     *
     * @return total memory in MB, or a negative value if it could not be read
     */
    public double getTotalMemory() {
        String num;
        long result = -1;
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            // The first line of /proc/meminfo is the MemTotal line in kB, for example "MemTotal:
            // 2048000 kB".
            num = reader.readLine();
            reader.close();
            // Cuts at the colon, then keeps the text after it up to the first "k": "  2048000 "
            // trims and parses to 2048000, and long division by 1024 gives 2000 MB with any
            // fraction dropped.
            num = num.substring(num.indexOf(":"));
            num = num.substring(1, num.indexOf("k"));
            result = Long.parseLong(num.trim());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result / 1024;

    }

    public double computeMemoryRatio(Context context, double totalMemory) {
        double backgroundMemory = systemData.estimateBackgroundMemory(context);
        // Ratio of the given total to the model's background memory estimate.
        return totalMemory / backgroundMemory;
    }

    public double sumAppMemory(Context context, ArrayList<ApplicationDataVO> appData) {
        double totalMemory = 0;
        for (ApplicationDataVO a : appData) {
            // Apps reporting memory of zero or less are counted with the model's estimate instead.
            totalMemory += a.memory <= 0 ? systemData.estimateAppMemory(a) : a.memory;

        }
        return totalMemory;
    }

    public double getCpuUsage() {
        String load = readTopOutput();
        if (load == null) {
            return 0;
        }
        // Example: "User 5%, System 3%, IOW 0%, IRQ 0%" loses its commas, labels and percent signs
        // to leave " 5  3  0  0", which collapses and trims to "5 3 0 0" and sums to 8.
        load = load.replaceAll(",", "");
        load = load.replaceAll("User", "");
        load = load.replaceAll("System", "");
        load = load.replaceAll("IOW", "");
        load = load.replaceAll("IRQ", "");
        load = load.replaceAll("%", "");
        // Each pass turns a run of n spaces into about n/2, so ten passes reduce any run of up to
        // 1024 spaces to a single one.
        for (int i = 0; i < 10; i++) {
            load = load.replaceAll("  ", " ");
        }
        load = load.trim();
        String[] cpuInfoArray = load.split(" ");

        double totalUsage = 0;

        // Each remaining token has to be an integer; the percentages are added as a plain sum.
        for (int i = 0; i < cpuInfoArray.length; i++) {
            cpuInfoArray[i] = cpuInfoArray[i].trim();
            totalUsage += Integer.parseInt(cpuInfoArray[i]);

        }

        return totalUsage;
    }

    /**
     * Queries the amount of memory available on the device.
     *
     * @param moduleContext Application context.
     * @return available memory
     */
    public double getAvailableMemory(Context moduleContext) {
        ActivityManager activityManager = (ActivityManager) moduleContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);

        // Long division, so fractions of a megabyte are dropped.
        long MEGABYTE = 1024L * 1024L;
        return mi.availMem / MEGABYTE;
    }


    /**
     * Runs top once and returns the first non-empty line of its output, or null when the output
     * ends without one.
     *
     * @return cpu usage line
     */
    private String readTopOutput()  {
        BufferedReader reader = null;
        Process topProcess = null;
        String load = null;
        try {

            String command = "top -n 1";


            topProcess = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(topProcess.getInputStream()));
            load = reader.readLine();
            // Skips blank lines; a null from readLine means the output ended.
            while(load != null && load.contentEquals("")){
                load = reader.readLine();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (topProcess != null) {
                    topProcess.destroy();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return load;
    }

}
