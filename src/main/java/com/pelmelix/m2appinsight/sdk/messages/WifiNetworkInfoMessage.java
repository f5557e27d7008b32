package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The Wi-Fi connection at one moment.
 */
public final class WifiNetworkInfoMessage extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer id;
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long time_stamp;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String ssid;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String ip_address;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer connection_speed;
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer wifi_signal_strength;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer connected_wifi_band_frequency;

    WifiNetworkInfoMessage(Builder builder) {
        id = builder.id;
        time_stamp = builder.time_stamp;
        ssid = builder.ssid;
        ip_address = builder.ip_address;
        connection_speed = builder.connection_speed;
        wifi_signal_strength = builder.wifi_signal_strength;
        connected_wifi_band_frequency = builder.connected_wifi_band_frequency;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<WifiNetworkInfoMessage> {

        public Integer id;
        public Long time_stamp;
        public String ssid;
        public String ip_address;
        public Integer connection_speed;
        public Integer wifi_signal_strength;
        public Integer connected_wifi_band_frequency;

        public Builder() {
        }

        public Builder id(Integer id) {
            this.id = id;
            return this;
        }

        public Builder time_stamp(Long time_stamp) {
            this.time_stamp = time_stamp;
            return this;
        }

        public Builder ssid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder ip_address(String ip_address) {
            this.ip_address = ip_address;
            return this;
        }

        public Builder connection_speed(Integer connection_speed) {
            this.connection_speed = connection_speed;
            return this;
        }

        public Builder wifi_signal_strength(Integer wifi_signal_strength) {
            this.wifi_signal_strength = wifi_signal_strength;
            return this;
        }

        public Builder connected_wifi_band_frequency(Integer connected_wifi_band_frequency) {
            this.connected_wifi_band_frequency = connected_wifi_band_frequency;
            return this;
        }

        @Override
        public WifiNetworkInfoMessage build() {
            return new WifiNetworkInfoMessage(this);
        }
    }
}
