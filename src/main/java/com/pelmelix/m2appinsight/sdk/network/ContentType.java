/*
 * Maps each request body format to the MIME type that toString returns for the Content-Type
 * header.
 */
package com.pelmelix.m2appinsight.sdk.network;

public enum ContentType {
    JSON("application/json"),
    PROTOCOL_BUFFERS("application/x-protobuf");

    private final String mimeType;

    ContentType(String mime) {
        mimeType = mime;
    }

    @Override
    public String toString() {
        return this.mimeType;
    }
}
