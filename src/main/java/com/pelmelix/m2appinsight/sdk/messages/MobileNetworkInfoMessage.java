package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The mobile network at one moment: either its cell identity or its signal strengths with
 * the place they were measured.
 */
public final class MobileNetworkInfoMessage extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long time_stamp;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String phone_type;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String network_type;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer base_station_id;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer base_station_longitude;
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer base_station_latitude;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer cid;
    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer lac;
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer network_id;
    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer system_id;
    @ProtoField(tag = 17, type = Message.Datatype.FLOAT)
    public final Float cdma_dbm;
    @ProtoField(tag = 18, type = Message.Datatype.FLOAT)
    public final Float cdma_asu_level;
    @ProtoField(tag = 19, type = Message.Datatype.FLOAT)
    public final Float cdma_ecio;
    @ProtoField(tag = 20, type = Message.Datatype.FLOAT)
    public final Float evdo_dbm;
    @ProtoField(tag = 21, type = Message.Datatype.FLOAT)
    public final Float evdo_asu_level;
    @ProtoField(tag = 22, type = Message.Datatype.FLOAT)
    public final Float evdo_ecio;
    @ProtoField(tag = 23, type = Message.Datatype.FLOAT)
    public final Float gsm_dbm;
    @ProtoField(tag = 24, type = Message.Datatype.FLOAT)
    public final Float gsm_asu_level;
    @ProtoField(tag = 25, type = Message.Datatype.FLOAT)
    public final Float td_scdma_dbm;
    @ProtoField(tag = 26, type = Message.Datatype.FLOAT)
    public final Float td_scdma_asu_level;
    @ProtoField(tag = 27, type = Message.Datatype.FLOAT)
    public final Float lte_dbm;
    @ProtoField(tag = 28, type = Message.Datatype.FLOAT)
    public final Float lte_rsrp;
    @ProtoField(tag = 29, type = Message.Datatype.FLOAT)
    public final Float lte_rsrq;
    @ProtoField(tag = 30, type = Message.Datatype.FLOAT)
    public final Float lte_asu_level;
    @ProtoField(tag = 31, type = Message.Datatype.DOUBLE)
    public final Double latitude;
    @ProtoField(tag = 32, type = Message.Datatype.DOUBLE)
    public final Double longitude;

    MobileNetworkInfoMessage(Builder builder) {
        time_stamp = builder.time_stamp;
        phone_type = builder.phone_type;
        network_type = builder.network_type;
        base_station_id = builder.base_station_id;
        base_station_longitude = builder.base_station_longitude;
        base_station_latitude = builder.base_station_latitude;
        cid = builder.cid;
        lac = builder.lac;
        network_id = builder.network_id;
        system_id = builder.system_id;
        cdma_dbm = builder.cdma_dbm;
        cdma_asu_level = builder.cdma_asu_level;
        cdma_ecio = builder.cdma_ecio;
        evdo_dbm = builder.evdo_dbm;
        evdo_asu_level = builder.evdo_asu_level;
        evdo_ecio = builder.evdo_ecio;
        gsm_dbm = builder.gsm_dbm;
        gsm_asu_level = builder.gsm_asu_level;
        td_scdma_dbm = builder.td_scdma_dbm;
        td_scdma_asu_level = builder.td_scdma_asu_level;
        lte_dbm = builder.lte_dbm;
        lte_rsrp = builder.lte_rsrp;
        lte_rsrq = builder.lte_rsrq;
        lte_asu_level = builder.lte_asu_level;
        latitude = builder.latitude;
        longitude = builder.longitude;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<MobileNetworkInfoMessage> {

        public Long time_stamp;
        public String phone_type;
        public String network_type;
        public Integer base_station_id;
        public Integer base_station_longitude;
        public Integer base_station_latitude;
        public Integer cid;
        public Integer lac;
        public Integer network_id;
        public Integer system_id;
        public Float cdma_dbm;
        public Float cdma_asu_level;
        public Float cdma_ecio;
        public Float evdo_dbm;
        public Float evdo_asu_level;
        public Float evdo_ecio;
        public Float gsm_dbm;
        public Float gsm_asu_level;
        public Float td_scdma_dbm;
        public Float td_scdma_asu_level;
        public Float lte_dbm;
        public Float lte_rsrp;
        public Float lte_rsrq;
        public Float lte_asu_level;
        public Double latitude;
        public Double longitude;

        public Builder() {
        }

        public Builder time_stamp(Long time_stamp) {
            this.time_stamp = time_stamp;
            return this;
        }

        public Builder phone_type(String phone_type) {
            this.phone_type = phone_type;
            return this;
        }

        public Builder network_type(String network_type) {
            this.network_type = network_type;
            return this;
        }

        public Builder base_station_id(Integer base_station_id) {
            this.base_station_id = base_station_id;
            return this;
        }

        public Builder base_station_longitude(Integer base_station_longitude) {
            this.base_station_longitude = base_station_longitude;
            return this;
        }

        public Builder base_station_latitude(Integer base_station_latitude) {
            this.base_station_latitude = base_station_latitude;
            return this;
        }

        public Builder cid(Integer cid) {
            this.cid = cid;
            return this;
        }

        public Builder lac(Integer lac) {
            this.lac = lac;
            return this;
        }

        public Builder network_id(Integer network_id) {
            this.network_id = network_id;
            return this;
        }

        public Builder system_id(Integer system_id) {
            this.system_id = system_id;
            return this;
        }

        public Builder cdma_dbm(Float cdma_dbm) {
            this.cdma_dbm = cdma_dbm;
            return this;
        }

        public Builder cdma_asu_level(Float cdma_asu_level) {
            this.cdma_asu_level = cdma_asu_level;
            return this;
        }

        public Builder cdma_ecio(Float cdma_ecio) {
            this.cdma_ecio = cdma_ecio;
            return this;
        }

        public Builder evdo_dbm(Float evdo_dbm) {
            this.evdo_dbm = evdo_dbm;
            return this;
        }

        public Builder evdo_asu_level(Float evdo_asu_level) {
            this.evdo_asu_level = evdo_asu_level;
            return this;
        }

        public Builder evdo_ecio(Float evdo_ecio) {
            this.evdo_ecio = evdo_ecio;
            return this;
        }

        public Builder gsm_dbm(Float gsm_dbm) {
            this.gsm_dbm = gsm_dbm;
            return this;
        }

        public Builder gsm_asu_level(Float gsm_asu_level) {
            this.gsm_asu_level = gsm_asu_level;
            return this;
        }

        public Builder td_scdma_dbm(Float td_scdma_dbm) {
            this.td_scdma_dbm = td_scdma_dbm;
            return this;
        }

        public Builder td_scdma_asu_level(Float td_scdma_asu_level) {
            this.td_scdma_asu_level = td_scdma_asu_level;
            return this;
        }

        public Builder lte_dbm(Float lte_dbm) {
            this.lte_dbm = lte_dbm;
            return this;
        }

        public Builder lte_rsrp(Float lte_rsrp) {
            this.lte_rsrp = lte_rsrp;
            return this;
        }

        public Builder lte_rsrq(Float lte_rsrq) {
            this.lte_rsrq = lte_rsrq;
            return this;
        }

        public Builder lte_asu_level(Float lte_asu_level) {
            this.lte_asu_level = lte_asu_level;
            return this;
        }

        public Builder latitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        @Override
        public MobileNetworkInfoMessage build() {
            return new MobileNetworkInfoMessage(this);
        }
    }
}
