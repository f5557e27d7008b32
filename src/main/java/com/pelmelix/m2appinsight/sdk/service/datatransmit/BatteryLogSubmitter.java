/*
 * Uploads battery log rows recorded between getCutoffTime() and the start of send(), in repeated
 * batches. It keeps going until the database query for that fixed window comes back empty. Each
 * pass sends every returned row in one request and passes the reply to handleResponse(). On
 * success, handleResponse() marks the batch's row id range as transmitted, using firstLogId and
 * lastLogId, which send() stores on the instance before posting. A failed reply or an IOException
 * ends the loop and is returned, and earlier batches stay marked.
 */
package com.pelmelix.m2appinsight.sdk.service.datatransmit;

import android.content.Context;
import android.os.Build;

import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.config.IngestConfig;
import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.messages.ApiRequestMessage;
import com.pelmelix.m2appinsight.sdk.messages.ApiResponseMessage;
import com.pelmelix.m2appinsight.sdk.messages.DeviceBatteryLogMessage;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.network.HttpConnectionUtils;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryLog;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BatteryLogSubmitter extends DataTransmitter {
    /**
     * Set in send() and read back in handleResponse() through the instance, so overlapping send()
     * calls on one object would overwrite each other's range.
     */
    private int firstLogId;
    private int lastLogId;
    final String taskName = "SubmitBatteryLogs";
    String url = IngestConfig.getIngestUrl() + "process_battery_logs";
    SdkModel settings = SdkModel.getInstance();

    public BatteryLogSubmitter() {
    }


    @Override
    public ApiResponseMessage send(Context context) {
        if (!settings.submittingData)
            return new ApiResponseMessage.Builder().success(false).details("Data Submission Disabled").build();

        URL test_url;
        try {
            test_url = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return new ApiResponseMessage.Builder().success(false).details("Invalid URL - " + url).build();
        }

        AppLogger.info(taskName, "Submit Battery Logs");
        // Set up initial request
        ApiRequestMessage.Builder request = HttpConnectionUtils.createRequestBuilder();
        // The same builder, holding the device id, persistent mode flag and SDK level, is reused
        // for every batch. Only the log list is set again before each build.
        request.device_id(settings.getDeviceId()).persistent_mode(M2AppInsight.isPersistentMonitoringMode()).android_version(Build.VERSION.SDK_INT);

        List<DeviceBatteryLog> deviceBatteryLogs;
        AppDatabaseHelper db = AppDatabaseHelper.getInstance();

        long current_time = System.currentTimeMillis();
        // The cutoff and current_time are fixed once, so every re-query below uses the same window
        // and rows written after this point wait for a later send().
        Long cutoff = getCutoffTime(current_time);
        deviceBatteryLogs = db.getBatteryLogs(cutoff, current_time);
        if (deviceBatteryLogs.size() <= 0) {
            return new ApiResponseMessage.Builder().success(true).details("No data logs").build();
        }

        ApiResponseMessage response = null;
        // The loop ends only when a re-query is empty or a batch fails. It therefore needs rows
        // marked in handleResponse() to drop out of getBatteryLogs() results, or the same batch
        // would be posted again.
        while (deviceBatteryLogs.size() > 0) {
            ArrayList <DeviceBatteryLogMessage> messages = new ArrayList<>();
            // Get the first and last log ID to mark it as transmitted upon a successful transmission

            firstLogId = deviceBatteryLogs.get(0).rowId;
            // The range comes from the list's two ends. For example, a query returning rows 41
            // through 57 gives firstLogId 41 and lastLogId 57, and markBatteryTransmitted()
            // receives exactly those bounds.
            lastLogId = deviceBatteryLogs.get(deviceBatteryLogs.size() - 1).rowId;

            for (DeviceBatteryLog log : deviceBatteryLogs) {
                messages.add(log.toMessage());
            }

            request.device_battery_log(messages);

            // Send HTTP Request to backend
            ApiRequestMessage api_message = request.build();
            AppLogger.verbose(taskName, "Submit logs " + firstLogId + " - " + lastLogId);
            try {
                response = HttpConnectionUtils.sendMessage(test_url, api_message);
                // handleResponse() runs before the success check, so a good batch is already
                // marked when the next query reads the table.
                response = handleResponse(response);

                if (!response.success) {
                    return response;
                }
            } catch (IOException e) {
                AppLogger.error(taskName, "Error Submitting Battery Logs", url + " - " + e.getMessage());
                e.printStackTrace();
                response = new ApiResponseMessage.Builder().success(false).details(e.getMessage()).build();
                return response;
            }

            deviceBatteryLogs = db.getBatteryLogs(cutoff, current_time);
        }


        return response;
    }

    @Override
    protected ApiResponseMessage handleResponse(ApiResponseMessage response) {
        // A non-null result from DataTransmitter.handleResponse() is returned as it is, and no
        // rows are marked for it.
        ApiResponseMessage parentResponse = super.handleResponse(response);
        if (parentResponse != null) {
            return parentResponse;
        }

        AppLogger.log(M2AppMonitorController.getContext(), taskName, "Battery Logs Response", response.toString());
        if (response.success) {
            AppLogger.verbose(taskName, "Battery Logs - Submitted");
            // Mark the submitted battery logs as transmitted
            AppDatabaseHelper db_helper = AppDatabaseHelper.getInstance();
            db_helper.doNothing();
            // Marks the bounds stored by send() for the batch just posted. release() and then
            // reserve() follow on the same helper.
            db_helper.markBatteryTransmitted(firstLogId, lastLogId);
            db_helper.release();
            db_helper.reserve();
        } else {
            // Error
            AppLogger.info(taskName, "Error Submitting Battery Logs: " + response.details);
        }
        return response;
    }

}
