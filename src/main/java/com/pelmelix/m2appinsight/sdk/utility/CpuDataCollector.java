/*
 * Builds a CPU snapshot for the SDK from Linux procfs and sysfs files: wall-clock time, the
 * device's UTC offset, a CPU temperature, the busy percentage since the previous call, and
 * per-core temperatures as a JSON array. Discovered facts live in static fields and are shared by
 * every instance: the working temperature file, the maximum frequency, the cpuinfo text, and
 * whether per-core probing is disabled. The usage baseline is per instance, so the same instance
 * must be polled repeatedly for the deltas to mean anything. getCpuData calls the other readers in
 * turn and records their findings in the static debugLog text.
 */
package com.pelmelix.m2appinsight.sdk.utility;

import android.util.Pair;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import com.pelmelix.m2appinsight.sdk.vo.SystemCpuSample;

import org.json.JSONArray;
import org.json.JSONException;

public class CpuDataCollector {

    /**
     * A null here means the value has not been determined yet, so the next call probes again; once
     * a value is set, later calls reuse it.
     */
    private static String cpuTempPath = null;
    private static Long maxCpuFreq = null;
    private static String cpuInfoCache;
    private static Boolean intelMetricsUnsupported = null;


    // Previous polled total cpu time
    private long prevTotal;

    // Previous polled idle time
    private long prevIdle;

    /**
     * Holds five slots, one for each of the sensor files temp2 to temp6, filled by
     * getCoreTemperatures; a slot stays null when that sensor has no label.
     */
    private String[] coreLabels = new String[5];
    private boolean hasCoreTemps;

    /**
     * Emptied at the start of each getCpuData call and then appended to as each reading succeeds.
     */
    public static String debugLog = "";

    private String readStream(InputStream stream) throws IOException {
        return readLines(stream, -1);
    }

    /**
     * A lineCount of zero or less reads to the end. Each line gets a "\n" appended, so a blank
     * first line still yields a string of length 1.
     */
    private String readLines(InputStream stream, int lineCount) throws IOException {
        BufferedReader reader;
        reader = new BufferedReader(new InputStreamReader(stream));

        String temp;
        StringBuilder buffer = new StringBuilder();
        int count = 0;
        while ((temp = reader.readLine()) != null) {
            buffer.append(temp).append("\n");

            count++;

            if ((lineCount > 0) && (count >= lineCount)) {
                break;
            }
        }
        reader.close();
        return buffer.toString();
    }

    private String readFile(String filename) throws IOException {
        File logFile = new File(filename);
        InputStream logFileStream = new FileInputStream(logFile);
        String contents = this.readStream(logFileStream);
        logFileStream.close();
        return contents;
    }

    private String readFirstLine(String filename) throws IOException {
        File logFile = new File(filename);
        InputStream logFileStream = new FileInputStream(logFile);
        String contents = this.readLines(logFileStream, 1);
        logFileStream.close();
        return contents;
    }

    private Double parseTemperature(String rawContents) {
        Double rawTemp = null;
        if (rawContents.length() > 0) {
            try {
                long value = Long.parseLong(rawContents.trim());
                // Readings above 1000 are taken as millidegrees: 45000 becomes 45.0, while 45
                // stays 45.0.
                rawTemp = value > 1000 ? value / 1000.0 : value;
            } catch (NumberFormatException ex) {
                AppLogger.error("CpuDataCollector", "CPUMonitor.getCpuTemperaure exception " + ex.getMessage());
            }
        }
        return rawTemp;
    }

    private Pair<Long, Long> parseCpuStat(String stat) {
        // The aggregate line of /proc/stat starts with "cpu" followed by two spaces, and removing
        // that prefix leaves the numbers at the front.
        String statContents = stat.replaceFirst("cpu  ", "");

        String[] lines = statContents.split(" ");
        long idle = 0;
        long total = 0;
        // Only user, nice, system, idle, iowait, irq and softirq are summed. For example, "cpu  10
        // 20 30 400 5 6 7" gives an idle value of 400 and a total of 478.
        int upperLimit = (lines.length < 7) ? lines.length : 7;

        for (int i = 0; i < lines.length && i < upperLimit; i++) {
            if (i == 3) {
                //idle value is here
                idle = Long.parseLong(lines[i]);
            }
            total += Long.parseLong(lines[i]);
        }

        return new Pair<>(idle, total);
    }

    private String getTimezoneOffset() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());

        // The formatter uses the default time zone, and the GMT calendar only supplies the current
        // instant, so an offset of "+0530" becomes "+05:30".
        SimpleDateFormat offsetFormat = new SimpleDateFormat("Z");
        String offset = offsetFormat.format(cal.getTime());

        // Format the offset as +HH:MM
        return offset.substring(0, 3) + ":" + offset.substring(3, 5);
    }


    public SystemCpuSample getCpuData() {

        SystemCpuSample cpuData = new SystemCpuSample();
        debugLog = "";

        cpuData.timeUtc = System.currentTimeMillis();
        cpuData.timeZone = getTimezoneOffset();

        // Each reading has its own try block, so a failure leaves only its own field unset and the
        // rest of the sample is still filled.
        try {
            cpuData.cpuTemperature = getCpuTemperature();
            debugLog += "Cpu Temperature Path: " + cpuTempPath + ",";
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            cpuData.cpuUsage = getCpuUsage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A null or false flag allows probing. Once the flag is set to true it disables
            // per-core probing for every instance.
            if ((intelMetricsUnsupported == null) || (!intelMetricsUnsupported)) {
                JSONArray coreTemps = getCoreTemperatures();
                if (coreTemps != null) {
                    cpuData.rawCoreTemperatures = coreTemps.toString();

                    // Labels and values share an index, so each debug entry pairs a core's label
                    // with its temperature.
                    debugLog += "Core Temperature Data: ,";
                    for (int i = 0; i < coreTemps.length(); i++) {
                        debugLog += coreLabels[i] + ": " + coreTemps.getDouble(i) + ",";
                    }
                } else {
                    intelMetricsUnsupported = true;
                }
            }
        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
        } catch (Exception e) {
            intelMetricsUnsupported = true;
            e.printStackTrace();
        }

        return cpuData;
    }

    public String[] getCoreLabels() {
        return coreLabels;
    }

    /**
     * Reads and reports the /proc/cpuinfo
     *
     * @return returns a semicolon separated set of data describing the cpu(s), with tabs replaced by spaces
     */
    public String getCpuInfo() {
        if (cpuInfoCache == null) {
            String cpuInfo = "";
            try {
                cpuInfo = readFile("/proc/cpuinfo");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A failed read caches an empty string, so later calls never retry the file.
            cpuInfoCache = cpuInfo.replace("\n", ";").replace("\t", " ");
        }

        return cpuInfoCache;
    }


    public Double getCpuTemperature() throws Exception {

        Double temp;
        String rawContents = null;

        // On the first call, the candidate files are tried in order. The first one that parses to
        // a nonzero value becomes the fixed path for all later calls.
        if (cpuTempPath == null) {

            String cpuTempFiles[] = {"/sys/devices/platform/omap/omap_temp_sensor.0/temperature",
                    "/sys/kernel/debug/tegra_thermal/temp_tj", "/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp",
                    "/sys/class/thermal/thermal_zone0/temp", "/sys/class/thermal/thermal_zone1/temp",
                    "/sys/devices/platform/s5p-tmu/curr_temp",
                    "/sys/devices/system/cpu/cpufreq/cput_attributes/cur_temp",
                    "/sys/devices/platform/s5p-tmu/temperature",
                    "/sys/devices/virtual/thermal/thermal_zone0/temp",
                    "/sys/devices/virtual/thermal/thermal_zone1/temp"};

            temp = null;
            for (int i = 0; i < cpuTempFiles.length; i++) {
                try {

                    rawContents = readFirstLine(cpuTempFiles[i]);
                    temp = parseTemperature(rawContents);

                    // A reading of zero is skipped, so probing moves on to the next file.
                    if ((temp != null) && (temp != 0)) {
                        cpuTempPath = cpuTempFiles[i];
                        break;
                    }

                } catch (Exception fileEx) {
                    AppLogger.debug("CpuDataCollector", "Error Opening: " + cpuTempFiles[i]);
                }

            }
        } else {
            try {
                rawContents = readFirstLine(cpuTempPath);
                temp = parseTemperature(rawContents);
            } catch (Exception fileEx) {
                AppLogger.debug("CpuDataCollector", "Error Opening: " + cpuTempPath);
                // A failed read here also leaves rawContents null, so the check below throws as
                // well.
                temp = null;
            }
        }

        // A null here means no file could be opened. If files opened but none gave a nonzero
        // value, the parsed value of the last file read is returned.
        if (rawContents == null) {
            throw new Exception("Could not open any files");
        }

        return temp;
    }

    public Long getMaxCpuSpeed() throws IOException {
        // A parse failure stores null, so the next call reads the file again. A missing file
        // throws to the caller and nothing is cached.
        if (maxCpuFreq == null) {
            String rawSpeed = null;

            Long maxFreq = null;
            rawSpeed = readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            if (rawSpeed.length() > 0) {
                try {
                    double speed = Double.parseDouble(rawSpeed);
                    maxFreq = (long) speed;
                } catch (NumberFormatException ex) {
                    AppLogger.error("CpuDataCollector", "CPUMonitor.getMaxCpuSpeed exception " + ex.getMessage());
                }
            }
            maxCpuFreq = maxFreq;
        }

        return maxCpuFreq;
    }


    public Double getCpuUsage() throws IOException {
        Double cpu = null;

        try {
            // IOException from this read reaches the caller, while only NumberFormatException is
            // handled below. On the first call the baseline is zero, so the result covers the time
            // since boot.
            String contents = readFile("/proc/stat");

            contents = contents.trim();

           /* 
            * The file format is:
            * first line is common for every processor and summarize its load;
            * the next lines are for each separate processor
            * The meaning of the columns are (from left to right, in order):
            * -user
            * -nice
            * -system
            * -idle
            * -iowait
            * -irq
            */

            Pair<Long, Long> output = parseCpuStat(contents);

            long idle = output.first;
            long total = output.second;

            // For example, a previous reading of 100 idle out of 500 total and a current one of
            // 150 out of 600 give 50 busy out of 100, which is 50.0.
            long idle_delta = idle - this.prevIdle;
            long total_delta = total - this.prevTotal;

            // The quotient plus the scaled remainder keeps the fraction: 3 busy of 8 gives 37.5. A zero
            // total_delta throws ArithmeticException to the caller and leaves the baseline
            // unchanged.
            double result = 100 * (total_delta - idle_delta) / total_delta
                    + (100 * (total_delta - idle_delta) % total_delta) / (double) total_delta;

            // The baseline is only advanced after a successful calculation, so the next call
            // measures from this reading.
            this.prevIdle = idle;
            this.prevTotal = total;


            AppLogger.info("CpuDataCollector", "CpuMonitor.getCpuUsage - Result " + result);
            cpu = result;

        } catch (NumberFormatException ex) {
            AppLogger.error("CpuDataCollector", "CPUMonitor.getCpuUsage exception " + ex.getMessage());
        }
        return cpu;
    }


    public JSONArray getCoreTemperatures() throws IOException {

        if ((intelMetricsUnsupported == null) || (!intelMetricsUnsupported)) {
            JSONArray metrics = new JSONArray();

            // Loop index i maps to the sensor files temp{i+2}, so slots 0 to 4 read temp2 to
            // temp6.
            for (int i = 0; i < 5; i++) {
                try {
                    String labelPath = String.format("/sys/devices/platform/coretemp.0/temp%d_label", i + 2);
                    String intputPath = String.format("/sys/devices/platform/coretemp.0/temp%d_input", i + 2);

                    String coreLabel = readFirstLine(labelPath);
                    if (coreLabel.length() > 0) {
                        coreLabels[i] = coreLabel.trim();
                        hasCoreTemps = true;

                        String temp = readFirstLine(intputPath);
                        if (temp.length() > 0) {
                            try {
                                double doubleTemp = Double.parseDouble(temp);

                                // Input values are in millidegrees, so 52000 becomes 52.0. Putting
                                // at index i keeps each slot aligned with coreLabels, padding any
                                // skipped index with null.
                                metrics.put(i, doubleTemp / 1000);
                            } catch (NumberFormatException nex) {
                                AppLogger.error("CpuDataCollector", "CPUMonitor.getIntelMetrics exception " + nex.getMessage());
                            }

                        }
                    }

                } catch (JSONException jsonEx) {

                    AppLogger.error("CpuDataCollector", "CPUMonitor.getIntelMetrics exception " + jsonEx.getMessage());
                } catch (FileNotFoundException fnfEx) {

                    // A missing sensor file only skips that core. Any other IOException
                    // propagates, and getCpuData then disables core probing.
                    AppLogger.warn("CpuDataCollector", fnfEx.getMessage());
                }
            }

            // hasCoreTemps is never reset on this instance, so once any label has been found,
            // later calls return an array even if it is empty.
            if (hasCoreTemps) {
                return metrics;

            } else {
                intelMetricsUnsupported = true;
            }
        }
        return null;
    }

}
