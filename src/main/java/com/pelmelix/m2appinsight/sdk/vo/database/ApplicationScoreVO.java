/*
 * Adds scoring to the app record: running averages for memory, CPU and battery, a running total
 * for data, a weighted score, a three-level flag_status and a per-metric flag string. Samples are
 * folded in through the add*Sample methods, and calling one with 0.0 reads the current value,
 * which the scoring code relies on. evaluateFlagStatus builds ten foreground and four background
 * terms from thresholds chosen by category and sums them into total_score. It then sets
 * flag_status and calls buildFlagMessage. computeScores is a lighter pass in which only the
 * permission, storage, analytics and notification terms are non-zero.
 */
package com.pelmelix.m2appinsight.sdk.vo.database;

import com.pelmelix.m2appinsight.sdk.utility.AppLogger;

public class ApplicationScoreVO extends ApplicationDataVO {
    /**
     * Scratch values that computeScores or evaluateFlagStatus assign at the start of each pass and
     * then scale by category.
     */
    int permissionDivisor;
    int notificationDivisor;
    double storageScale;
    double dataThreshold;
    double memoryThreshold;
    double cpuThreshold;
    double batteryThreshold;
    double backDataThreshold;
    double backMemoryThreshold;
    double backCpuThreshold;
    double backBatteryThreshold;

    /**
     * FLAG_LIMIT is the red cut-off for total_score and PERMISSION_LIMIT the yellow one.
     */
    private final int FLAG_LIMIT = 35;
    private final int PERMISSION_LIMIT = 5;
    private final int STORAGE_LIMIT = 10;
    private final int DATA_LIMIT = 7;
    private final int MEMORY_LIMIT = 5;
    private final int BATTERY_LIMIT = 2;

    public boolean batteryFlag = false;
    public boolean memoryFlag = false;
    public boolean dataFlag = false;
    public boolean cpuFlag = false;
    public boolean storageFlag = false;
    public boolean permissionFlag = false;
    public boolean crashFlag = false;
    public boolean notificationFlag = false;
    public boolean analyticFlag = false;
    public boolean updateFlag = false;

    /**
     * memoryScore holds only the foreground data, memory, CPU and battery terms from the last
     * evaluateFlagStatus run, and backScore holds the background terms.
     */
    public double memoryScore = 0.0;
    public double backScore = 0.0;

    // 0 = never flagged, 1 = flagged once, 2 = flagged repeatedly
    public int batteryFlagState = 0;
    public int cpuFlagState = 0;
    public int dataFlagState = 0;
    public int memoryFlagState = 0;
    public int storageFlagState = 0;
    public int analyticFlagState = 0;
    public int permissionFlagState = 0;
    public int notificationFlagState = 0;
    public int crashFlagState = 0;
    public int updateFlagState = 0;

    public int batteryFlagLevel;
    public int cpuFlagLevel;
    public int dataFlagLevel;
    public int memoryFlagLevel;
    public int storageFlagLevel;
    public int analyticFlagLevel;
    public int permissionFlagLevel;
    public int notificationFlagLevel;
    public int crashFlagLevel;
    public int updateFlagLevel;


    public ApplicationScoreVO(){
        super();
    }

    // A sample of 0 only reads the current average; a positive sample is folded into it
    public double addMemorySample(double sample){
        if(sample == 0.0){
            return memory;
        }
        else if (sample > 0.0) {
           // Running mean: memory 100 over 2 samples plus a sample of 130 gives (100*2 + 130)/3 =
           // 110 and a count of 3. When the count is 0 or less, the sample replaces memory
           // outright, discarding any value loaded earlier. A negative sample returns -1.0 and
           // changes nothing.
           if (memory_count <= 0) {
                memory = sample;
            } else {
                memory = (memory * memory_count + sample) / (memory_count + 1);
            }
            memory_count++;
            return memory;
        } else {
            return -1.0;
        }
    }

    /**
     * Same running mean as addMemorySample, applied to cpu and cpu_count: 0.0 only reads, and a
     * negative sample returns -1.0.
     */
    public double addCpuSample(double sample){
            if(sample == 0.0){
                return cpu;
            }
            else if (sample > 0.0) {
               if (cpu_count <= 0) {
                    cpu = sample;
                } else {
                    cpu = (cpu * cpu_count + sample) / (cpu_count + 1);
                }
                cpu_count++;
                return cpu;
            } else {
                return -1.0;
            }

    }

    /**
     * Same running mean, applied to battery and battery_count.
     */
    public double addBatterySample(double sample){
                if(sample == 0.0){
                    return battery;
                }
                else if (sample > 0.0) {
                    if (battery_count <= 0) {
                        battery = sample;
                    } else {
                        battery = (battery * battery_count + sample) / (battery_count + 1);
                    }
                    battery_count++;
                    return battery;
                } else {
                    return -1.0;
                }

    }

    // Data usage is accumulated, not averaged
    public double addDataSample(double sample){
        if(sample == 0.0){
            return data;
        }
        else if (sample > 0.0) {
           // No count is kept, so samples of 300 and 200 leave data at 500 however many calls were
           // made.
           data += sample;
           return data;
        } else {
            return -1.0;
        }
    }

    /**
     * Replaces the accumulated total; unlike addDataSample, it accepts 0 or negative values.
     */
    public void setData(double datUse){
        data = datUse;
    }

    public void setTotalTime(long totalTime){
        total_time = totalTime;
    }

    public void setFrontRuntime(long frontRuntime){
        front_runtime = frontRuntime;
    }

    /**
     * The resource terms temp[2] to temp[7] stay 0 here, so the data, memory, CPU and battery
     * thresholds set below do not affect this score.
     */
    public void computeScores(float scale){
        permissionDivisor = 30;
        notificationDivisor = 6;
        storageScale = 75.0*1024.0*1024.0;
        dataThreshold = 200.0*1000.0;
        memoryThreshold = 450.0*150.0;
        cpuThreshold = 25.0;
        batteryThreshold = 1000.0;
        // The category groups below are disjoint, so at most one block applies. Within a block the
        // multiplier and scale apply once: category 25 at scale 2 gives a battery threshold of
        // 1000*1.5*2 = 3000.
        if (category >= 23 && category <= 28) {
            batteryThreshold = batteryThreshold * 1.5f * scale;
            memoryThreshold = memoryThreshold * 3.1 * scale;
            cpuThreshold = cpuThreshold * 1.5f * scale;
            storageScale = storageScale * scale;
        }
        if (category == 7 || category == 8 || category == 29) {
            batteryThreshold = batteryThreshold * 1.3 * scale;
            dataThreshold = dataThreshold * 80.0 * scale;
            backBatteryThreshold = 120.0* 1.3 * scale;
            backDataThreshold = 2000.0 * 80.0 * scale;
        }
        if (category == 1 ||
                category == 5 ||
                category == 9 ||
                category == 10 ||
                category == 11 ||
                category == 14 ||
                category == 18) {
            batteryThreshold = batteryThreshold * 1.3 * scale;
            dataThreshold =  dataThreshold * 10.0 * scale;
        }
        if (category == 17) {
            batteryThreshold = batteryThreshold * 1.2 * scale;
            dataThreshold =  dataThreshold * 10.0 * scale;
            backBatteryThreshold = 120.0* 1.2 * scale;
            backDataThreshold = 2000.0 * 10.0 * scale;
        }

        double[] temp = new double[10];

        // Integer division happens before the 1.0 factor. A permission weight of 59 gives 59/30 =
        // 1, not 1.97, so this term rises in whole steps of 30.
        temp[0] = 1.0*(getPermissionWeight()/permissionDivisor);
        // A long divided by a double, so this term is fractional: a totalStorageSize of
        // 150*1024*1024 gives 2.0.
        temp[1] = 1.0*(totalStorageSize/storageScale);
        temp[2] = 0.0;
        temp[3] = 0.0;
        temp[4] = 0.0;
        temp[5] = 0.0;
        temp[6] = 0.0;
        temp[7] = 0.0;
        double max = 0.0;
        for(double i : temp) {
            if(i > max)
                if(i>100.0)
                    max = i;
        }
        // Half a point per comma-separated provider. An empty string counts 0, because split would
        // otherwise return one empty element.
        temp[8] = 0.5*(analytic_providers.length() > 0 ? analytic_providers.split(",").length : 0);
        // Also integer division: a notification score of 5 gives 0, and the maximum of 10 gives 1.
        temp[9] = 1.0*(getNotificationScore()/notificationDivisor);
        double score = 0.0;
        // Weighted sum of the individual scores
        score = score + temp[0]*2 + temp[1]*2 + temp[2]*10 + temp[3]*7 + temp[4]*5 + temp[5]*7 + temp[6]*7 + temp[7]*2 + temp[8]*2 + temp[9]*2;
        total_score = score;
        // A total of 35 or more is red (2), 5 up to just below 35 is yellow (1), and anything
        // under 5 is green (0).
        flag_status = total_score >= FLAG_LIMIT ? 2 : total_score > FLAG_LIMIT || total_score >= PERMISSION_LIMIT ? 1 : 0;
        // buildFlagMessage reads only temp[8] from the array. Its update flag uses
        // update_frequency, which only evaluateFlagStatus sets, so here that value is whatever an
        // earlier run left.
        buildFlagMessage(temp, scale);
        return;
    }

    // Builds a comma separated list of 0/1 values, one per flag
    public void buildFlagMessage(double[] temp, float scale) {
        // Each limit starts at base*scale, and the category blocks multiply by scale again, so
        // scale counts twice for listed categories. Category 7 at scale 2 gives a battery limit of
        // 1200*2*1.3*2 = 6240.
        double batteryLimit = 1200.0f*scale;
        double memoryLimit = 90000.0f*scale;
        double dataLimit = 100000.0f*scale;
        double cpuLimit = 60.0f*scale;
        double crashLimit = 2.0f*scale;
        double storageLimit = 3.088576E08f*scale;
        double permissionLimit = 45.0f*scale;
        double analyticLimit = 4.0f*scale;
        double updateLimit = 1.0f*scale;
        double notificationLimit = 7.0f*scale;

        if (category >= 23 && category <= 28) {
            batteryLimit = batteryLimit * 1.5f * scale;
            memoryLimit = memoryLimit * 3.1 * scale;
            cpuLimit = cpuLimit * 1.5f * scale;
            storageLimit = storageLimit * 1.0f * scale;
        }
        if (category == 7 || category == 8 || category == 29) {
            batteryLimit = batteryLimit * 1.3 * scale;
            dataLimit =  dataLimit * 80.0 * scale;
        }
        if (category == 1 ||
                category == 5 ||
                category == 9 ||
                category == 10 ||
                category == 11 ||
                category == 14 ||
                category == 18) {
            batteryLimit = batteryLimit * 1.3 * scale;
            dataLimit =  dataLimit * 10.0 * scale;
        }
        if (category == 17) {
            batteryLimit = batteryLimit * 1.2 * scale;
            dataLimit =  dataLimit * 10.0 * scale;
        }

        // Ten comma-separated entries in fixed order: permission, storage, crash, data, memory,
        // CPU, battery, update, analytics, notification. There is no trailing comma, so
        // "0,1,0,0,0,0,0,0,0,0" means only storage is over its limit.
        String returnMessage = "";

        if(getPermissionWeight() > permissionLimit){
                returnMessage += 1+",";
            permissionFlag = true;
                // Setting a flag moves state 0 to 1, leaves 1 at 1 and keeps 2 at 2. Clearing a
                // flag changes only the boolean, never the state, and the same pattern repeats for
                // every metric below.
                if(permissionFlagState == 0 || permissionFlagState == 1)
                    permissionFlagState = 1;
                else
                    permissionFlagState = 2;
        }
        else{
            returnMessage += 0+",";
            permissionFlag = false;
        }
        if(totalStorageSize > storageLimit){
            returnMessage += 1+",";
            storageFlag = true;
            if(storageFlagState == 0 || storageFlagState == 1)
                storageFlagState = 1;
            else
                storageFlagState = 2;

        }
        else{
            returnMessage += 0+",";
            storageFlag = false;
        }
        // At scale 1, a crash_count above 2 sets the flag; total_crash_count is not checked here.
        if(crash_count > crashLimit){
            returnMessage += 1+",";
            crashFlag = true;
            if(crashFlagState == 0 || crashFlagState == 1)
                crashFlagState = 1;
            else
                crashFlagState = 2;

        }
        else{
            returnMessage += 0+",";
            crashFlag = false;
        }
        // addDataSample(0.0) just returns the accumulated data without changing it.
        if(addDataSample(0.0) > dataLimit){
            returnMessage += 1+",";
            dataFlag = true;
            if(dataFlagState == 0 || dataFlagState == 1)
                dataFlagState = 1;
            else
                dataFlagState = 2;
        }
        else{
            returnMessage += 0+",";
            dataFlag = false;
        }
        // Compared against the stored average directly; addMemorySample(0.0) would return the same
        // value.
        if(memory > memoryLimit){
            returnMessage += 1+",";
            memoryFlag = true;
            if(memoryFlagState == 0 || memoryFlagState == 1)
                memoryFlagState = 1;
            else
                memoryFlagState = 2;
        }
        else{
            returnMessage += 0+",";
            memoryFlag = false;
        }
        if(addCpuSample(0.0) > cpuLimit){
            returnMessage += 1+",";
            cpuFlag = true;
            if(cpuFlagState == 0 || cpuFlagState == 1)
                cpuFlagState = 1;
            else
                cpuFlagState = 2;
        }
        else{
            returnMessage += 0+",";
            cpuFlag = false;
        }
        if(addBatterySample(0.0) > batteryLimit){
            returnMessage += 1+",";
            batteryFlag = true;
            if(batteryFlagState == 0 || batteryFlagState == 1)
                batteryFlagState = 1;
            else
                batteryFlagState = 2;
        }
        else{
            returnMessage += 0+",";
            batteryFlag = false;
        }
        if(update_frequency > updateLimit){
            returnMessage += 1+",";
            updateFlag = true;
            if(updateFlagState == 0 || updateFlagState == 1)
                updateFlagState = 1;
            else
                updateFlagState = 2;
        }
        else{
            returnMessage += 0+",";
            updateFlag = false;
        }
        // temp[8]*2 equals the provider count, so at scale 1 four or more providers set the flag.
        if(temp[8]*2 >= analyticLimit){
            returnMessage += 1+",";
            analyticFlag = true;
            if(analyticFlagState == 0 || analyticFlagState == 1)
                analyticFlagState = 1;
            else
                analyticFlagState = 2;
        }
        else{
            returnMessage += 0+",";
            analyticFlag = false;
        }
        if(getNotificationScore() > notificationLimit){
            returnMessage += 1;
            notificationFlag = true;
            if(notificationFlagState == 0 || notificationFlagState == 1)

                notificationFlagState = 1;
            else
                notificationFlagState = 2;
        }
        else{
            returnMessage += 0;
            notificationFlag = false;
        }

        flag_message = returnMessage;
    }

    /**
     * Adds to both counts. crash_count is later divided by the days since the last update, and
     * total_crash_count by the days since install.
     */
    public void addCrashes(int incomingCrashes){
        crash_count += incomingCrashes;
        total_crash_count += incomingCrashes;
    }

    // Returns true when the application has just turned red
    public boolean evaluateFlagStatus(ScoringParameters params, float scale){

        // Every threshold, background ones included, is reset first, so values left by
        // computeScores or by an earlier call for another category do not carry over.
        permissionDivisor = 30;
        notificationDivisor = 6;
        storageScale = 75.0*1024.0*1024.0;
        dataThreshold = 200.0*1000.0;
        memoryThreshold = 450.0*150.0;
        cpuThreshold = 25.0;
        batteryThreshold = 1000.0;
        backDataThreshold = 2000.0;
        backMemoryThreshold = 250.0*100.0;
        backCpuThreshold = 10.0;
        backBatteryThreshold = 120.0;

        if (category >= 23 && category <= 28) {
            batteryThreshold = batteryThreshold * 1.5f * scale;
            memoryThreshold = memoryThreshold * 3.1 * scale;
            cpuThreshold = cpuThreshold * 1.5f * scale;
            storageScale = storageScale * scale;
            AppLogger.debug("FLAGGING_ISSUE","MEMORY_THRESHOLD = "+memoryThreshold);
        }

        if (category == 7 || category == 8 || category == 29) {
            batteryThreshold = batteryThreshold * 1.3 * scale;
            dataThreshold = dataThreshold * 80.0 * scale;
            backBatteryThreshold = 120.0* 1.3 * scale;
            backDataThreshold = 2000.0 * 80.0 * scale;
        }
        if (category == 1 ||
                category == 5 ||
                category == 9 ||
                category == 10 ||
                category == 11 ||
                category == 14 ||
                category == 18) {
            batteryThreshold = batteryThreshold * 1.3 * scale;
            dataThreshold =  dataThreshold * 10.0 * scale;
        }
        if (category == 17) {
            batteryThreshold = batteryThreshold * 1.2 * scale;
            dataThreshold =  dataThreshold * 10.0 * scale;
            backBatteryThreshold = 120.0* 1.2 * scale;
            backDataThreshold = 2000.0 * 10.0 * scale;
        }


        double[] temp = new double[10];
        double[] back_temp = new double[4];

        temp[0] = 1.0*(getPermissionWeight()/permissionDivisor);
        temp[1] = 1.0*(totalStorageSize/storageScale);


        // Whole days since install and since the last update
        double days_use = (System.currentTimeMillis()-install_date)/(86400000);
        // The long difference is divided by an int, which truncates before the conversion to
        // double. install_date and last_update are unboxed here and must not be null.
        double days_update = (System.currentTimeMillis()-last_update)/(86400000);
        // A zero day count becomes 1 so the crash and update terms below never divide by zero; an
        // app installed 3 hours ago counts as one day.
        if(days_use == 0)
            days_use = 1;
        if(days_update == 0)
            days_update = 1;
        // Ten lifetime crashes over 50 days and 2 recent crashes over 4 days since the update give
        // 0.8*(0.2*0.2) + 0.8*0.5 = 0.432, which the score weights by 10 to 4.32.
        temp[2] = 0.8*((double)(total_crash_count/days_use)*0.2) + 0.8*((double)crash_count/days_update);
        temp[3] = 1.0*(addDataSample(0.0)/dataThreshold);
        // Half of this term is memory against the category threshold and half is memory against
        // params.sampleCount. A sampleCount of 0 makes the term infinite, or NaN when memory is
        // also 0.
        temp[4] = 1.0*(addMemorySample(0.0)/memoryThreshold*0.5) + 0.5*(addMemorySample(0.0)/params.sampleCount);
        temp[5] = 1.0*(addCpuSample(0.0)/cpuThreshold);
        temp[6] = 1.0*(addBatterySample(0.0)/batteryThreshold);
        temp[7] = 0.0;

        // After 30 days the term uses the mean gap between updates. 90 days with 3 updates gives a
        // gap of 30, so temp[7] = (60-30)/60*5*0.75 = 1.875 and update_frequency = 1.0. With no
        // updates the double division gives an infinite gap, so both temp[7] and update_frequency
        // become 0.
        if(days_use > 30) {
            double avg_update_time = days_use / total_updates;
            if(avg_update_time < 30*2)
                temp[7] = (30*2-avg_update_time)/(30*2)*5.0*0.75;
            else
                temp[7] = 0.0;
            if(avg_update_time == 0)
                avg_update_time = 30;
            update_frequency = 1.0 / (avg_update_time / 30);
        }
        else {
            // In the first 30 days each update adds 2.81 before weighting. Two or more updates set
            // update_frequency to 2, which exceeds the scale-1 update limit in buildFlagMessage.
            temp[7] = total_updates*2.81;
            if(total_updates >= 2)
                update_frequency = 2;
            else
                update_frequency = 0;
        }
        temp[8] = 0.5*(analytic_providers.length() > 0 ? analytic_providers.split(",").length : 0);
        temp[9] = 1.0*(getNotificationScore()/notificationDivisor);
        double max = 0.0;
        double score = 0.0;
        for(double i : temp) {
            if(i > max)
                if(i>100.0)
                    max = i;
        }
        // Background terms use the background thresholds set above, scaled only for categories 7,
        // 8, 29 and 17; the background memory and CPU thresholds are never scaled.
        back_temp[0] = 1.0*(back_data/backDataThreshold);
        back_temp[1] = 1.0*((back_memory)/backMemoryThreshold)*0.5 + 0.5*(back_memory/params.sampleCount);
        back_temp[2] = 1.0*(back_cpu/backCpuThreshold);
        back_temp[3] = 1.0*(back_battery/backBatteryThreshold);
        // Same weights as computeScores, but with all ten terms live; the background sum is added
        // after this.
        score = score + (double)(temp[0]*2) + (double)(temp[1]*2) + (double)(temp[2]*10) + (double)(temp[3]*7)+ (double)(temp[4]*5) + (double)(temp[5]*7) +(double) (temp[6]*7) +(double)(temp[7]*2) +(double)(temp[8]*2) +(double)(temp[9]*2);
        double temp_score = 0.0;
        temp_score =  (double)(temp[3]*7) + (double)(temp[4]*5) + (double)(temp[5]*7) +(double) (temp[6]*7);
        memoryScore = temp_score;
        temp_score = 0.0;
        temp_score = (double)(back_temp[0]*7) + (double)(back_temp[1]*5) + (double)(back_temp[2]*7) +(double) (back_temp[3]*7);
        backScore = temp_score;
        score = score + temp_score;
        total_score = score;
        // Captured before flag_status is overwritten, because the return value depends on
        // comparing the old and new status.
        int oldFlag = flag_status;
        flag_status = total_score >= FLAG_LIMIT ? 2 : total_score > FLAG_LIMIT || total_score >= PERMISSION_LIMIT ? 1 : 0;
        buildFlagMessage(temp, scale);
        // Returns true only on a move into red from yellow or green; staying red, or ending below
        // red, returns false.
        if(flag_status == 2)
            if(oldFlag < 2)
                return true;
            else
                return false;
        return false;
    }


}
