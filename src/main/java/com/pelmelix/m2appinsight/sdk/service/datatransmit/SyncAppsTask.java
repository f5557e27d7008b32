package com.pelmelix.m2appinsight.sdk.service.datatransmit;

import android.content.Context;

import com.pelmelix.m2appinsight.sdk.config.IngestConfig;
import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.messages.ApiRequestMessage;
import com.pelmelix.m2appinsight.sdk.messages.ApiResponseMessage;
import com.pelmelix.m2appinsight.sdk.messages.ApplicationInfoMessage;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.network.HttpConnectionUtils;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.utility.SyncHelper;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Performs the App Sync process
 */
public class SyncAppsTask extends DataTransmitter
{
    /** Tag for logging purposes */
    final String tag = "SyncApps";

    /** Sync apps ingest URL */
    String syncUrl = IngestConfig.getIngestUrl() + "sync_apps";

    /** SDK settings */
    SdkModel settings = SdkModel.getInstance();

    /** If true, perform a full sync. If false, only sync applications that have not yet been synced(server id = -1) */
    private boolean forceSync = false;

    /**
     * Returns success when there is nothing to send, so the caller goes on to submit app data.
     * Returns failure when the request or its handling throws.
     */
    @Override
    public ApiResponseMessage send(Context context)
    {
        ApiResponseMessage message = new ApiResponseMessage.Builder()
                .success(false)
                .details("Error syncing applications.")
                .build();

        AppLogger.info(tag, "Sync Apps - Begin");

        // Prepare the first part of the request
        ApiRequestMessage.Builder builder = HttpConnectionUtils.createRequestBuilder();
        // When collecting is off the request still goes out, with device id 0.
        if( settings.submittingData )
            builder.device_id(settings.getDeviceId());
        else
            builder.device_id( 0 );

        // We do a full sync if the sync url changed or forceSync is true
        boolean fullSync = forceSync ? true : !SyncHelper.isAppSyncUrl( context, syncUrl );

        // Get the apps to sync
        AppDatabaseHelper helper = AppDatabaseHelper.getInstance();
        List<ApplicationScoreVO> apps = helper.getApplications("*", false);


        // An empty application table counts as success ("No items to sync"), and the sync url is
        // not saved.
        if (apps.size() > 0)
        {
            List<ApplicationInfoMessage> appList = new ArrayList<>();
            // An application_version_id of -1 marks an app the server has not acknowledged yet. A
            // full sync resends every app regardless.
            for (ApplicationScoreVO app : apps)
            {
                // Do we need to sync this app or not?
                if(  app.application_version_id == -1 || fullSync )
                    appList.add(app.toMessage());
            }

            AppLogger.info(tag,"Sync Apps", "" + appList.size());

            // This list can only be empty on a partial sync where every app already has a version
            // id. That is because a full sync adds every app.
            if(appList.size() > 0) {
                builder.application_info(appList);

                // Send the request
                ApiRequestMessage body = builder.build();
                try {
                    URL url = new URL(syncUrl);
                    ApiResponseMessage response = HttpConnectionUtils.sendMessage( url, body );
                    // The sync url is saved only after a successful response. After a failure, or
                    // when no request is made, the url check keeps forcing a full sync on the next
                    // run.
                    message = handleResponse( response );

                    // Save the current sync url so we don't have to send back all the apps on future syncs
                    if( message.success )
                        SyncHelper.saveAppSyncUrl(context, syncUrl);

                } catch(Exception e) {
                    AppLogger.error(tag, "Error Syncing Apps", syncUrl);
                    e.printStackTrace();

                    // The sync url is not saved here, so the next run repeats the full or partial
                    // selection unchanged.
                    message = new ApiResponseMessage.Builder()
                            .success(false)
                            .details("Error Syncing Apps: " + e.getMessage() )
                            .build();
                }
            } else {
                message = new ApiResponseMessage.Builder()
                        .success(true)
                        .details("Apps already synced")
                        .build();
            }
        } else {
            message = new ApiResponseMessage.Builder()
                    .success(true)
                    .details("No items to sync")
                    .build();
        }

        AppLogger.info(tag, "Sync Apps - End");

        return message;
    }

    /**
     * Handles the response from the server
     * @param response The response to handle
     * @return The error from the base handler, or the response passed in
     */
    @Override
    protected ApiResponseMessage handleResponse(ApiResponseMessage response) {

        // A non-null result from the base handler means an error, and it replaces the server
        // response.
        ApiResponseMessage message = super.handleResponse( response );
        if( message != null ) {
            // There was an error. Return it.
            response = message;
        } else if( response.success ) {
            AppLogger.info(tag, "Apps Synced: ");

            // A successful response without sync_apps_response stores no version ids and does not
            // record the last sync date.
            if( response.sync_apps_response != null ) {
                AppLogger.verbose(tag, "Apps Synced", Integer.toString(response.sync_apps_response.application_info.size()));
                AppDatabaseHelper helper = AppDatabaseHelper.getInstance();

                // Save app version id's to the device
                helper.doNothing();
                for( ApplicationInfoMessage appInfo : response.sync_apps_response.application_info )
                {
                    // Both ids are unboxed, so a null id or version id throws a
                    // NullPointerException. Inside send that lands in the catch and becomes a
                    // failure.
                    helper.setApplicationVersionId( appInfo.id.intValue(), appInfo.application_version_id.intValue() );

                    // Only a positive category overwrites the stored one. Null or 0 leaves it as
                    // is.
                    if( appInfo.m2_category != null && appInfo.m2_category.intValue() > 0 )
                    {
                        helper.setAppCategory( appInfo.id.intValue(), appInfo.m2_category.intValue() );
                    }
                }

                helper.release();
                helper.reserve();

                // Record the last sync
                try {
                    // This date is compared with the resync date in TransmitThread. Until it is
                    // recorded, each run forces a full refresh. A failure here is only printed and
                    // the sync still reports success.
                    M2AppMonitorController controller = M2AppMonitorController.getExistingInstance();
                    controller.saveLastSyncDate(System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            AppLogger.error(tag, "Error Syncing Apps", response.details);
        }

        return response;
    }

    /**
     * @param forceSync If true, perform a full sync. If false, only sync apps that have not yet been synced. Defaults to false.
     */
    public void setForceSync( boolean forceSync )
    {
        this.forceSync = forceSync;
    }
}
