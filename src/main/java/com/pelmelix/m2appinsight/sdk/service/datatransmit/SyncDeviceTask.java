package com.pelmelix.m2appinsight.sdk.service.datatransmit;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.pelmelix.m2appinsight.sdk.config.IngestConfig;
import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.messages.ApiRequestMessage;
import com.pelmelix.m2appinsight.sdk.messages.ApiResponseMessage;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.network.HttpConnectionUtils;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.utility.DeviceInfoHelper;
import com.pelmelix.m2appinsight.sdk.utility.SyncHelper;
import com.pelmelix.m2appinsight.sdk.vo.DeviceInfo;

import java.net.URL;

/**
 * Performs the device sync process
 */
public class SyncDeviceTask extends DataTransmitter
{
    /** Tag for the SDK Log */
    final String tag = "SyncDevice";

    /** SDK Settings */
    SdkModel settings = SdkModel.getInstance();

    /** The sync device ingest url */
    String syncUrl = IngestConfig.getIngestUrl() + "sync_device";

    /** The device information */
    private DeviceInfo deviceInfo;

    /** If true: force a resync */
    private boolean forced = false;

    /**
     * Returns success when collecting is off or nothing changed. Returns failure on an invalid
     * request or a network error.
     */
    @Override
    public ApiResponseMessage send(Context context)
    {
        ApiResponseMessage message = new ApiResponseMessage.Builder()
                .success(false)
                .details("Error syncing device")
                .build();


        // Reports success while collecting is off, so the caller still goes on to sync apps and
        // submit logs.
        if( settings.submittingData == false) {
            message = new ApiResponseMessage.Builder()
                    .success(true)
                    .details("Data submission disabled.")
                    .build();
            return message;
        }

        AppLogger.info(tag, "Sync Device - Begin");

        boolean needsSync = false;

        // See if we need to sync the device:

        // Device info from last time we synced
        DeviceInfo lastDeviceInfo = new DeviceInfo();
        // Holds the device info saved after the last successful sync. It is compared field by
        // field below.
        lastDeviceInfo.load( context );

        AppLogger.info(tag, "Sync Device - " + lastDeviceInfo.getOsVersion() + " : " + Build.VERSION.SDK_INT );

        // Any one condition triggers a sync, and the checks stop at the first match.
        if( forced )
        {
            // Forced
            needsSync = true;
        }
        // was the OS version upgraded?
        else if( lastDeviceInfo.getOsVersion() < Build.VERSION.SDK_INT )
        {
            needsSync = true;
        }
        // Is the stored device id -3?
        else if( settings.getDeviceId() == -3 )
        {
            needsSync = true;
        }
        // ingest url change?
        else if( ! SyncHelper.isDeviceSyncUrl( context, syncUrl ) )
        {
            needsSync = true;
        }
        // Did we get the Google Advertising ID?
        else if( lastDeviceInfo.getGoogleAdvertisingId() == null )
        {
            needsSync = true;
        }


        if( needsSync )
        {
            //  Get the device info
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            DeviceInfoHelper deviceInfoHelper =  new DeviceInfoHelper( activityManager );

            deviceInfo = deviceInfoHelper.getDeviceInfo( context );

            // Prepare to send the event to the server
            ApiRequestMessage.Builder builder = HttpConnectionUtils.createRequestBuilder();
            builder.device_info = deviceInfo.toMessage();
            ApiRequestMessage body = builder.build();

            // The version and company id checks reject a request before any network call. For
            // example, "1.0" passes (length 3) and "10" fails.
            if( body.version.length() < 3 )
            {
                AppLogger.warn(tag, "Invalid sdk version");
                message = new ApiResponseMessage.Builder()
                        .success(false)
                        .details("Invalid sdk version - " + body.version )
                        .build();
                return message;
            }
            // m2_id must be exactly 36 characters.
            if( body.device_info.m2_id.length() != 36 )
            {
                AppLogger.warn(tag, "Invalid m2_id");
                message = new ApiResponseMessage.Builder()
                        .success(false)
                        .details("Invalid m2_id")
                        .build();
                return message;
            }
            // company_id must be positive. If it is 0 or negative, the device sync is refused.
            if( body.company_id.intValue() <= 0 )
            {
                AppLogger.warn(tag, "Invalid company id");
                message = new ApiResponseMessage.Builder()
                        .success(false)
                        .details("Invalid company id")
                        .build();
                return message;
            }

            // On an exception the default failure message is returned, and neither device info nor
            // sync url is saved. The next run therefore retries.
            try {
                // Send the message
                URL url = new URL(syncUrl);
                ApiResponseMessage response = HttpConnectionUtils.sendMessage( url, body );
                message = handleResponse( response );

                // Device info and the url are saved only after success, so a failed attempt leaves
                // the old stored values in place to trigger a retry.
                if( message.success ) {
                    // Record this device info
                    deviceInfo.save(context);

                    // Record the sync url
                    SyncHelper.saveDeviceSyncUrl(context, syncUrl);
                }
            } catch(Exception e) {
                AppLogger.error(tag, "Error Syncing Device", syncUrl + " - " + e.getMessage());
                e.printStackTrace();
            }

        } else {
            message = new ApiResponseMessage.Builder()
                    .success(true)
                    .details("Already synced.")
                    .build();
        }

        // Logs the device id after handleResponse may have replaced it.
        AppLogger.info(tag,"Sync Device - End - " + settings.getDeviceId());

        return message;
    }

    /**
     * Handles the response from the server
     * @param response The response to handle
     * @return The error from the base handler, or the response passed in
     */
    @Override
    protected ApiResponseMessage handleResponse(ApiResponseMessage response) {

        ApiResponseMessage message = super.handleResponse( response );
        if( message != null ) {
            // There was an error. Return it.
            response = message;
        } else {
            AppLogger.log( M2AppMonitorController.getContext(), tag, "Sync Device Response", response.toString());
            if( response.success ) {
                AppLogger.verbose(tag, "Device Synced: " + response.sync_device_response.device_id);
                // On success, sync_device_response is unboxed without a null check. The stored
                // device id is the one SyncAppsTask sends while collecting.
                settings.setDeviceId( response.sync_device_response.device_id.intValue() );
            } else {
                AppLogger.info(tag, "Error Syncing Device: " + response.details);
            }
        }

        return response;
    }

    /**
     * Set if this sync should be forced
     * @param forced If true, will force a resync
     */
    public void setForced( boolean forced )
    {
        this.forced = forced;
    }
}
