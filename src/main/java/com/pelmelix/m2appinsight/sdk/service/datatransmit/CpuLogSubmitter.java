/*
 * send() reads CPU samples between getCutoffTime() and the start of the call, then loops over
 * them. Each pass packs every returned sample into one request, together with processor info from
 * a new CpuDataCollector and the collector's static debugLog. It then posts the request and hands
 * the reply to handleResponse(). handleResponse() reads the startTime and endTime pair that send()
 * wrote for the batch and marks that range on success. Disabled submission, a bad URL, a failed
 * reply or an IOException end the call early with a failure response, while an empty first query
 * returns success.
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
import com.pelmelix.m2appinsight.sdk.messages.SystemCpuInfoMessage;
import com.pelmelix.m2appinsight.sdk.messages.SystemCpuLogMessage;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.network.HttpConnectionUtils;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.utility.CpuDataCollector;
import com.pelmelix.m2appinsight.sdk.vo.SystemCpuSample;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends CPU samples from a fixed time window in batches, each with a fresh processor snapshot.
 * Each batch is marked transmitted by its row id range.
 */
public class CpuLogSubmitter extends DataTransmitter {
    final String taskName = "SubmitSystemCpuLogs";
    String url = IngestConfig.getIngestUrl() + "process_cpu_logs";
    SdkModel settings = SdkModel.getInstance();

    /**
     * The first and last row id of the batch. send() sets these and handleResponse() reads them on
     * the same instance.
     */
    private Long startTime;
    private Long endTime;

    public CpuLogSubmitter() {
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

        AppLogger.info(taskName, "Submit Cpu Logs");
        // Set up initial request
        ApiRequestMessage.Builder request = HttpConnectionUtils.createRequestBuilder();
        request.device_id(settings.getDeviceId()).persistent_mode(M2AppInsight.isPersistentMonitoringMode()).android_version(Build.VERSION.SDK_INT);

        List<SystemCpuSample> cpuSamples;
        AppDatabaseHelper db = AppDatabaseHelper.getInstance();

        long current_time = System.currentTimeMillis();
        // The window is fixed once, and every re-query in the loop uses these same bounds, so
        // samples written later wait for another send().
        Long cutoff = getCutoffTime(current_time);
        cpuSamples = db.getCpuLogs(cutoff, current_time);
        if (cpuSamples.size() <= 0) {
            return new ApiResponseMessage.Builder().success(true).details("No data logs").build();
        }

        ApiResponseMessage response = null;
        // The loop runs until a re-query is empty, so it depends on handleResponse() marking rows
        // out of the getCpuLogs() results for this window. A failed batch returns before
        // re-querying.
        while (cpuSamples.size() > 0) {
            ArrayList <SystemCpuLogMessage> messages = new ArrayList<>();
            // A new info builder is made per batch, so proc_info and collection_details never
            // carry over from the previous pass. The outer request builder is reused and its
            // system_cpu_info is set again.
            SystemCpuInfoMessage.Builder builder = new SystemCpuInfoMessage.Builder();

            // Get the first and last log ID to mark it as transmitted upon a successful transmission

            startTime = cpuSamples.get(0).rowId;
            // For samples returned with row ids 100 through 140, startTime becomes 100 and endTime
            // becomes 140.
            endTime = cpuSamples.get(cpuSamples.size() - 1).rowId;
            for (SystemCpuSample cpuSample : cpuSamples) {
                messages.add(cpuSample.toMessage());
            }
            builder.system_cpu_logs(messages);

            // getCpuInfo() is called once per batch, right before that batch is posted.
            CpuDataCollector collector = new CpuDataCollector();
            builder.proc_info(collector.getCpuInfo());

            // debugLog is read from the class, not the collector instance, after getCpuInfo() has
            // run.
            builder.collection_details(CpuDataCollector.debugLog);
            request.system_cpu_info(builder.build());

            // Send HTTP Request to backend
            ApiRequestMessage api_message = request.build();
            AppLogger.info(taskName, "Submit Cpu logs " + startTime + " - " + endTime);
            try {
                response = HttpConnectionUtils.sendMessage(test_url, api_message);
                // Marking happens inside handleResponse() before the success check, so the next
                // getCpuLogs() call already sees the batch as transmitted.
                response = handleResponse(response);

                if (!response.success) {
                    return response;
                }
            } catch (IOException e) {
                AppLogger.error(taskName, "Error Submitting Cpu Logs", url + " - " + e.getMessage());
                e.printStackTrace();
                response = new ApiResponseMessage.Builder().success(false).details(e.getMessage()).build();
                return response;
            }
            cpuSamples = db.getCpuLogs(cutoff, current_time);
        }
        return response;
    }

    @Override
    protected ApiResponseMessage handleResponse(ApiResponseMessage response) {
        // A non-null parent result is returned unchanged, and nothing is marked for it.
        ApiResponseMessage parentResponse = super.handleResponse(response);
        if (parentResponse != null) {
            return parentResponse;
        }

        AppLogger.log(M2AppMonitorController.getContext(), taskName, "Cpu Logs Response", response.toString());

        // Mark the submitted CPU logs as transmitted
        AppDatabaseHelper db_helper = AppDatabaseHelper.getInstance();
        // doNothing() is called for every reply that reaches this point, whether or not it
        // succeeded. Marking is gated separately below.
        db_helper.doNothing();
        if (response.success) {
            // Uses the row id bounds that send() stored for the batch just posted.
            db_helper.markCpuLogsTransmitted(startTime, endTime);
        }

        if (response.success) {
            AppLogger.info(taskName, "Cpu Logs - Submitted");
        } else {
            // Error
            AppLogger.info(taskName, "Error Submitting Cpu Logs: " + response.details);
        }
        return response;
    }

}
