/*
 * Defines a Wire protobuf message carrying one optional integer, company_id, at tag 1. Instances
 * come from the nested Builder, whose build() reaches the private constructor. Equality and
 * hashing depend on company_id alone.
 */
package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class VerifyApiKeyResponseMessage extends Message {

    public static final Integer DEFAULT_COMPANY_ID = Integer.valueOf(0);

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer company_id;

    /**
     * Being private, this constructor is reached only through Builder.build().
     */
    private VerifyApiKeyResponseMessage(Builder builder) {
        this(builder.company_id);
        this.setBuilder(builder);
    }

    public VerifyApiKeyResponseMessage(Integer company_id) {
        this.company_id = company_id;
    }

    @Override
    public boolean equals(Object other) {
        // Two messages are equal exactly when their company_id values match through the inherited
        // helper.
        return other == this || other instanceof VerifyApiKeyResponseMessage && this.equals(this.company_id, ((VerifyApiKeyResponseMessage)other).company_id);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited field; 0 means not computed yet.
        int result = this.hashCode;
        if(result == 0) {
            // Integer.hashCode is the value itself, so 42 hashes to 42; a company_id of 0 or null
            // gives 0, which the cache treats as not yet computed, so it is recomputed on every
            // call.
            if(this.company_id != null) {
                result = this.company_id.hashCode();
            } else {
                result = 0;
            }

            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends Message.Builder<VerifyApiKeyResponseMessage> {
        public Integer company_id;

        public Builder() {
        }

        public Builder(VerifyApiKeyResponseMessage message) {
            super(message);
            if (message != null) {
                // A null source leaves company_id null.
                this.company_id = message.company_id;
            }
        }

        public Builder company_id(Integer company_id) {
            this.company_id = company_id;
            return this;
        }

        @Override
        public VerifyApiKeyResponseMessage build() {
            return new VerifyApiKeyResponseMessage(this);
        }
    }
}
