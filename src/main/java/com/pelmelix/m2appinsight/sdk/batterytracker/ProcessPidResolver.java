package com.pelmelix.m2appinsight.sdk.batterytracker;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Finds the uid a process runs as, from the "Uid:" line of /proc/PID/status (real uid first).
 */
class ProcessPidResolver {

    private static final ProcessPidResolver instance = new ProcessPidResolver();

    static ProcessPidResolver getInstance() {
        return instance;
    }

    /**
     * Returns -1 when the process is gone or its status cannot be read.
     */
    int getUidForPid(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Uid:")) {
                    return Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
                }
            }
        } catch (IOException | NumberFormatException e) {
            // the process ended or its status is not readable
        }
        return -1;
    }
}
