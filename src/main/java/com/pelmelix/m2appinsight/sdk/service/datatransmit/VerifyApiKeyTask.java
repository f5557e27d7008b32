package com.pelmelix.m2appinsight.sdk.service.datatransmit;

import android.content.Context;

import com.pelmelix.m2appinsight.sdk.config.IngestConfig;
import com.pelmelix.m2appinsight.sdk.messages.ApiRequestMessage;
import com.pelmelix.m2appinsight.sdk.messages.ApiResponseMessage;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.network.HttpConnectionUtils;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;

import java.net.URL;

/**
 * Verifies the API Key we are using on the server.
 */
public class VerifyApiKeyTask extends DataTransmitter
{

    final String tag = "VerifyAPIKey";

    String verifyUrl = IngestConfig.getIngestUrl() + "verify_api_key";

    SdkModel settings = SdkModel.getInstance();

    /** If the API key should be reverified or not */
    private boolean forced = false;

    /**
     * Skips the request, and returns success, unless the refresh is forced or the key differs from
     * the stored one.
     */
    @Override
    public ApiResponseMessage send(Context context) {

        // Returned when the request or its handling throws.
        ApiResponseMessage message = new ApiResponseMessage.Builder()
                .success(false)
                .details("Error verifying API key")
                .build();

        // Is it needed?
        if( forced || settings.isApiKeyChanged( settings.getApiKey() ) ) {
            AppLogger.info(tag,"Verify API Key");

            // Prepare to send the event to the server
            ApiRequestMessage.Builder builder = HttpConnectionUtils.createRequestBuilder();
            builder.host_package_name(context.getPackageName());
            ApiRequestMessage body = builder.build();

            // Logs only whether a key is present, never the key itself.
            AppLogger.info(tag, "Message Key set - " + (body.api_key != null));

            try {
                URL url = new URL(verifyUrl);
                ApiResponseMessage response = HttpConnectionUtils.sendMessage( url, body );
                message = handleResponse( response );
            } catch (Exception e) {
                AppLogger.error(tag, "Error verifying API key", verifyUrl);
                e.printStackTrace();
            }
        } else {
            // The skipped check returns success with no details.
            message = new ApiResponseMessage.Builder()
                    .success(true)
                    .build();
        }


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
            AppLogger.verbose(tag, "Verify API Key Response", response.toString());
            // A success without verify_api_key_response is logged as an error, but it is still
            // returned with success set.
            if( response.success && response.verify_api_key_response != null) {
                AppLogger.info(tag, "API Key Verified: " + response.verify_api_key_response.company_id);

                // The key is stored, and the company id set, only when the server returns a
                // company id. Otherwise nothing is stored.
                if( response.verify_api_key_response.company_id != null ) {
                    settings.setActive(true);
                    settings.storeApiKey( settings.getApiKey() );
                    settings.setCompanyId( response.verify_api_key_response.company_id.intValue() );
                }

            } else {
                AppLogger.info(tag, "Error verifying API key: " + response.details);
            }
        }

        return response;
    }

    public void setForced( boolean forced )
    {
        this.forced = forced;
    }


}
