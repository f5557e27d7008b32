package com.pelmelix.m2appinsight.sdk.service.datatransmit;

import android.content.Context;

import com.pelmelix.m2appinsight.sdk.config.IngestConfig;
import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.messages.ApiRequestMessage;
import com.pelmelix.m2appinsight.sdk.messages.ApiResponseMessage;
import com.pelmelix.m2appinsight.sdk.messages.ApplicationDataLogMessage;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.network.HttpConnectionUtils;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataLogVO;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the untransmitted application logs of the time window in batches. Each accepted batch
 * is marked transmitted by its row id range.
 */
public class AppDataLogSubmitter extends DataTransmitter {
    private int firstLogId;
    private int lastLogId;
    final String taskName = "SubmitAppDataLogs";
    String url = IngestConfig.getIngestUrl() + "process_app_data_logs";
    SdkModel settings = SdkModel.getInstance();

    @Override
    public ApiResponseMessage send(Context context) {
        if (!settings.submittingData)
            return new ApiResponseMessage.Builder().success(false).details("Data Submission Disabled").build();

        URL ingestUrl;
        try {
            ingestUrl = new URL(url);
        } catch (MalformedURLException e) {
            return new ApiResponseMessage.Builder().success(false).details("Invalid URL - " + url).build();
        }

        ApiRequestMessage.Builder request = HttpConnectionUtils.createRequestBuilder();
        request.device_id(settings.getDeviceId());

        AppDatabaseHelper db = AppDatabaseHelper.getInstance();
        long currentTime = System.currentTimeMillis();
        Long cutoff = getCutoffTime(currentTime);
        List<ApplicationDataLogVO> logs = db.getAppLogsWithVersion(cutoff, currentTime);
        if (logs.size() <= 0) {
            return new ApiResponseMessage.Builder().success(true).details("No data logs").build();
        }

        ApiResponseMessage response = null;
        while (logs.size() > 0) {
            ArrayList<ApplicationDataLogMessage> messages = new ArrayList<>();
            firstLogId = logs.get(0).id;
            lastLogId = logs.get(logs.size() - 1).id;
            for (ApplicationDataLogVO log : logs) {
                messages.add(log.toMessage());
            }
            request.application_data_logs(messages);

            AppLogger.verbose(taskName, "Submit logs " + firstLogId + " - " + lastLogId);
            try {
                response = handleResponse(HttpConnectionUtils.sendMessage(ingestUrl, request.build()));
                if (!response.success) {
                    return response;
                }
            } catch (IOException e) {
                AppLogger.error(taskName, "Error Submitting App Data Logs", url + " - " + e.getMessage());
                return new ApiResponseMessage.Builder().success(false).details(e.getMessage()).build();
            }
            logs = db.getAppLogsWithVersion(cutoff, currentTime);
        }
        return response;
    }

    @Override
    protected ApiResponseMessage handleResponse(ApiResponseMessage response) {
        ApiResponseMessage parentResponse = super.handleResponse(response);
        if (parentResponse != null) {
            return parentResponse;
        }

        AppLogger.log(M2AppMonitorController.getContext(), taskName, "App Data Logs Response", response.toString());
        if (response.success) {
            AppDatabaseHelper.getInstance().markAppLogsTransmitted(firstLogId, lastLogId);
        } else {
            AppLogger.info(taskName, "Error Submitting App Data Logs: " + response.details);
        }
        return response;
    }
}
