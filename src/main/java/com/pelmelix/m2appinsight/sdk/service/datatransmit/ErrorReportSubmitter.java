/*
 * Sends one error report, built from the given stack trace and the current time, in a single
 * request to the error report endpoint. submitErrorReport() is the entry point, and it returns a
 * response object in every case. Disabled reporting counts as success, while disabled submission
 * or a bad URL counts as failure. Any Error or Exception raised while building or posting becomes
 * a failure carrying the exception message. handleResponse() only logs the outcome, and nothing is
 * stored or marked.
 */
package com.pelmelix.m2appinsight.sdk.service.datatransmit;

import android.content.Context;
import android.os.Build;

import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.config.IngestConfig;
import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.messages.ApiRequestMessage;
import com.pelmelix.m2appinsight.sdk.messages.ApiResponseMessage;
import com.pelmelix.m2appinsight.sdk.messages.AppErrorReportMessage;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.network.HttpConnectionUtils;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ErrorReportSubmitter extends DataTransmitter {
    final String taskName = "SubmitErrorReport";
    String url = IngestConfig.getIngestUrl() + "process_error_reports";
    SdkModel settings = SdkModel.getInstance();

    public ErrorReportSubmitter() {
    }


    /**
     * stackTrace goes into the report as given, and the date is the report's only other field.
     */
    public ApiResponseMessage submitErrorReport(Context context, String stackTrace) {

        // ---------------
        // Set up initial request
        // ---------------
        if (!M2AppMonitorController.getInstance(context).isErrorReportingEnabled()) {
            // The reporting switch is checked first, so when it is off the submission flag is
            // never consulted and the caller sees success.
            return new ApiResponseMessage.Builder().success(true).details("Error Reporting Disabled").build();
        }

        if (!settings.submittingData) {
            return new ApiResponseMessage.Builder().success(false).details("Data Submission Disabled").build();
        }

        URL test_url;
        try {
            test_url = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return new ApiResponseMessage.Builder().success(false).details("Invalid URL - " + url).build();
        }


        try {
            AppLogger.info(taskName, "Submit Error Report Logs");
            ApiRequestMessage.Builder requestBuilder = HttpConnectionUtils.createRequestBuilder();

            // Only attach a valid device ID
            int device_id = settings.getDeviceId();
            // Only non-negative ids are attached. For example, 12 is sent, while -1 or -3 fails
            // the test and leaves device_id unset.
            if (device_id != -3 && device_id >= 0) {
                requestBuilder.device_id(device_id);
            }

            requestBuilder.persistent_mode(M2AppInsight.isPersistentMonitoringMode()).android_version(Build.VERSION.SDK_INT);

            // ---------------
            // Generate Error Report Message
            // ---------------
            long report_date = System.currentTimeMillis();

            AppErrorReportMessage.Builder builder = new AppErrorReportMessage.Builder();
            builder.date(report_date)
                    .stack_trace(stackTrace);

            // ---------------
            // Set up API Request Message
            // ---------------
            ArrayList<AppErrorReportMessage> messages = new ArrayList<>();
            // The list always holds exactly this one report.
            messages.add(builder.build());
            requestBuilder.error_reports(messages);
            ApiRequestMessage requestMessage = requestBuilder.build();
            AppLogger.verbose(taskName, "Submit error report ");
            ApiResponseMessage response= HttpConnectionUtils.sendMessage(test_url, requestMessage);
            response = handleResponse(response);

            if (!response.success) {
                // Error Requesting Data
            }
            return response;
        } catch (Error e) {
            AppLogger.error(taskName, url + " - " + e.getMessage(), e, false);
            e.printStackTrace();
            return new ApiResponseMessage.Builder().success(false).details(e.getMessage()).build();
        } catch (Exception e) {
            AppLogger.error(taskName, url + " - " + e.getMessage(), e, false);
            e.printStackTrace();
            return new ApiResponseMessage.Builder().success(false).details(e.getMessage()).build();
        }

    }

    @Override
    protected ApiResponseMessage handleResponse(ApiResponseMessage response) {
        // A non-null parent result is returned unchanged, and this method then logs nothing of its
        // own.
        ApiResponseMessage parentResponse = super.handleResponse(response);
        if (parentResponse != null) {
            return parentResponse;
        }

        AppLogger.log(M2AppMonitorController.getContext(), taskName, "Error Reports Response", response.toString());
        if (response.success) {
            AppLogger.verbose(taskName, "Error Reports - Submitted");

        } else {
            // Error
            AppLogger.info(taskName, "Error Submitting Error Reports: " + response.details);
        }
        return response;
    }

}
