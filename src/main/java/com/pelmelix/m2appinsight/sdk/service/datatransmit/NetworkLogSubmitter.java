/*
 * Gathers every stored mobile network info, mobile signal and Wi-Fi info row. Whichever lists are
 * non-empty are packed into one network info block and posted in a single request. The queries
 * take no time window and there is no loop, so one request carries all three tables. On a
 * successful reply, handleResponse() clears the three tables; on failure the rows stay for the
 * next send(). An IOException becomes a failure response. If all three lists are empty, the call
 * returns success without contacting the server.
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
import com.pelmelix.m2appinsight.sdk.messages.MobileNetworkInfoMessage;
import com.pelmelix.m2appinsight.sdk.messages.NetworkInfoMessage;
import com.pelmelix.m2appinsight.sdk.messages.WifiNetworkInfoMessage;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.network.HttpConnectionUtils;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.vo.MobileNetworkInfo;
import com.pelmelix.m2appinsight.sdk.vo.WifiNetworkInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class NetworkLogSubmitter extends DataTransmitter {
    final String taskName = "SubmitNetworkLogs";
    String url = IngestConfig.getIngestUrl() + "process_network_logs";
    SdkModel settings = SdkModel.getInstance();

    public NetworkLogSubmitter() {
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

        AppLogger.info(taskName, "Submit Network Logs");
        // Set up initial request
        ApiRequestMessage.Builder request = HttpConnectionUtils.createRequestBuilder();
        request.device_id(settings.getDeviceId()).persistent_mode(M2AppInsight.isPersistentMonitoringMode()).android_version(Build.VERSION.SDK_INT);

        List<MobileNetworkInfo> mobileNetworkInfos;
        // Signal rows use the same MobileNetworkInfo type but are converted with
        // toSignalStrengthMessage() below.
        List<MobileNetworkInfo> mobileNetworkSignals;
        List<WifiNetworkInfo> wifiNetworkInfos;
        AppDatabaseHelper db = AppDatabaseHelper.getInstance();

        long current_time = System.currentTimeMillis();
        getCutoffTime(current_time);
        NetworkInfoMessage.Builder networkInfoBuilder = new NetworkInfoMessage.Builder();

        mobileNetworkInfos = db.getMobileInfos();
        // A list is set on the builder only when it has entries, so an empty table leaves its
        // field null, which the check below relies on.
        if (mobileNetworkInfos.size() > 0) {
            ArrayList<MobileNetworkInfoMessage> messages = new ArrayList<>();
            for (MobileNetworkInfo info : mobileNetworkInfos) {
                messages.add(info.toMessage());
            }
            networkInfoBuilder.mobile_network_info(messages);
        }

        mobileNetworkSignals = db.getMobileSignals();
        if (mobileNetworkSignals.size() > 0) {
            ArrayList<MobileNetworkInfoMessage> messages = new ArrayList<>();
            for (MobileNetworkInfo signal : mobileNetworkSignals) {
                messages.add(signal.toSignalStrengthMessage());
            }
            networkInfoBuilder.mobile_network_signal_info(messages);
        }

        wifiNetworkInfos = db.getWifiInfos();
        if (wifiNetworkInfos.size() > 0) {
            ArrayList<WifiNetworkInfoMessage> messages = new ArrayList<>();
            for (WifiNetworkInfo info : wifiNetworkInfos) {
                messages.add(info.toMessage());
            }
            networkInfoBuilder.wifi_network_info(messages);
        }

        // Reads the builder's public fields directly. All three null means every query came back
        // empty, for example 0 mobile infos, 0 signals and 0 Wi-Fi rows.
        if (networkInfoBuilder.mobile_network_info == null &&
                networkInfoBuilder.mobile_network_signal_info == null &&
                networkInfoBuilder.wifi_network_info == null) {

            return new ApiResponseMessage.Builder().success(true).details("No data logs").build();
        }
        request.network_info(networkInfoBuilder.build());

        // Send HTTP Request to backend
        ApiRequestMessage api_message = request.build();
        // Logs the sizes read above, in the order mobile info, signal, Wi-Fi.
        AppLogger.verbose(taskName, "Submit network logs " + mobileNetworkInfos.size() + ", " + mobileNetworkSignals.size() + ", " + wifiNetworkInfos.size());

        ApiResponseMessage response = null;
        try {
            response = HttpConnectionUtils.sendMessage(test_url, api_message);
            // On success, handleResponse() has already cleared the tables by the time send()
            // returns.
            response = handleResponse(response);

            if (!response.success) {
                // Error Requesting Data
            }
        } catch (IOException e) {
            AppLogger.error(taskName, "Error Submitting Network Logs", url + " - " + e.getMessage());
            e.printStackTrace();
            // This path builds the failure from the exception message without calling
            // handleResponse(), so no table is cleared.
            response = new ApiResponseMessage.Builder().success(false).details(e.getMessage()).build();
        }

        return response;
    }

    @Override
    protected ApiResponseMessage handleResponse(ApiResponseMessage response) {
        // A non-null parent result is returned unchanged, and no tables are cleared for it.
        ApiResponseMessage parentResponse = super.handleResponse(response);
        if (parentResponse != null) {
            return parentResponse;
        }

        AppLogger.log(M2AppMonitorController.getContext(), taskName, "Network Logs Response", response.toString());
        if (response.success) {
            AppLogger.info(taskName, "Network Logs - Submitted");
            // Clear Network Logs
            AppDatabaseHelper db_helper = AppDatabaseHelper.getInstance();
            db_helper.doNothing();
            // All three tables are cleared, including any whose list was empty when sent.
            // release() and then reserve() follow on the same helper.
            db_helper.clearMobileInfo();
            db_helper.clearMobileSignals();
            db_helper.clearWifiInfo();
            db_helper.release();
            db_helper.reserve();
        } else {
            // Error
            AppLogger.info(taskName, "Error Submitting Network Logs: " + response.details);
        }

        return response;
    }

}
