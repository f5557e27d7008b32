package com.pelmelix.m2appinsight.sdk.service.datatransmit;

import android.content.Context;
import android.util.SparseArray;

import com.pelmelix.m2appinsight.sdk.config.IngestConfig;
import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.messages.ApiRequestMessage;
import com.pelmelix.m2appinsight.sdk.messages.ApiResponseMessage;
import com.pelmelix.m2appinsight.sdk.messages.ApplicationEventsMessage;
import com.pelmelix.m2appinsight.sdk.messages.ApplicationInstallEventMessage;
import com.pelmelix.m2appinsight.sdk.messages.ApplicationUsageEventMessage;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.network.HttpConnectionUtils;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.vo.AppInstallEvent;
import com.pelmelix.m2appinsight.sdk.vo.AppUsageEvent;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the untransmitted usage and install events of the time window, with the server's
 * version id of each application, and marks them transmitted when accepted.
 */
public class AppUsageEventSubmitter extends DataTransmitter {
    final String taskName = "SubmitAppEvents";
    String url = IngestConfig.getIngestUrl() + "process_app_events";
    SdkModel settings = SdkModel.getInstance();

    private List<AppUsageEvent> usageEvents;
    private List<AppInstallEvent> installEvents;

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

        AppDatabaseHelper db = AppDatabaseHelper.getInstance();
        long currentTime = System.currentTimeMillis();
        long cutoff = getCutoffTime(currentTime);
        usageEvents = db.getAppUsageEvents(cutoff, currentTime);
        installEvents = db.getInstallEvents(cutoff, currentTime);
        if (usageEvents.isEmpty() && installEvents.isEmpty()) {
            return new ApiResponseMessage.Builder().success(true).details("No events").build();
        }

        SparseArray<Long> versionIds = db.getApplicationVersionIds();
        ArrayList<ApplicationUsageEventMessage> usageMessages = new ArrayList<>();
        for (AppUsageEvent event : usageEvents) {
            usageMessages.add(event.toMessage(versionIds));
        }
        ArrayList<ApplicationInstallEventMessage> installMessages = new ArrayList<>();
        for (AppInstallEvent event : installEvents) {
            installMessages.add(event.toMessage(versionIds));
        }

        ApiRequestMessage.Builder request = HttpConnectionUtils.createRequestBuilder();
        request.device_id(settings.getDeviceId()).application_events(new ApplicationEventsMessage.Builder()
                .application_usage_events(usageMessages).application_install_events(installMessages).build());
        try {
            return handleResponse(HttpConnectionUtils.sendMessage(ingestUrl, request.build()));
        } catch (IOException e) {
            AppLogger.error(taskName, "Error Submitting App Events", url + " - " + e.getMessage());
            return new ApiResponseMessage.Builder().success(false).details(e.getMessage()).build();
        }
    }

    @Override
    protected ApiResponseMessage handleResponse(ApiResponseMessage response) {
        ApiResponseMessage parentResponse = super.handleResponse(response);
        if (parentResponse != null) {
            return parentResponse;
        }

        AppLogger.log(M2AppMonitorController.getContext(), taskName, "App Events Response", response.toString());
        if (response.success) {
            AppDatabaseHelper db = AppDatabaseHelper.getInstance();
            if (!usageEvents.isEmpty()) {
                db.markUsageEventsTransmitted(usageEvents.get(0).getDatabaseId(),
                        usageEvents.get(usageEvents.size() - 1).getDatabaseId());
            }
            if (!installEvents.isEmpty()) {
                db.markInstallEventsTransmitted(installEvents.get(0).getDatabaseId(),
                        installEvents.get(installEvents.size() - 1).getDatabaseId());
            }
        } else {
            AppLogger.info(taskName, "Error Submitting App Events: " + response.details);
        }
        return response;
    }
}
