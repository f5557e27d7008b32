package com.pelmelix.m2appinsight.sdk.service.datatransmit;

import android.content.Context;

import com.pelmelix.m2appinsight.sdk.messages.ApiResponseMessage;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;

/**
 * One ingest call: send builds and posts the request, handleResponse checks the answer.
 * Transmitters that only send on demand keep the default send, which has nothing to send.
 */
public class DataTransmitter {

    /** One week: older rows are not sent any more. */
    private static final long MAX_DATA_AGE_MS = 604800000L;

    public ApiResponseMessage send(Context context) {
        return new ApiResponseMessage.Builder().success(true).details("Nothing to send").build();
    }

    /**
     * Returns null when the response can be read, otherwise the failure to report instead: no
     * answer (bad status or unreadable body), or an answer without its success flag.
     */
    protected ApiResponseMessage handleResponse(ApiResponseMessage response) {
        if (response == null) {
            return new ApiResponseMessage.Builder().success(false).details("No valid response from server").build();
        }
        if (response.success == null) {
            return new ApiResponseMessage.Builder().success(false).details("Response without result - " + response.details).build();
        }
        return null;
    }

    /**
     * Start of the window of data to send: data from before the user agreed to submit it, or
     * older than a week, is left out.
     */
    protected long getCutoffTime(long now) {
        return Math.max(SdkModel.getInstance().getEarliestSubmitDate(), now - MAX_DATA_AGE_MS);
    }
}
