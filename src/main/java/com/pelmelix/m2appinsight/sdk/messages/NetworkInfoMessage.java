package com.pelmelix.m2appinsight.sdk.messages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * The network logs of one upload: mobile identities, mobile signal samples and Wi-Fi samples.
 */
public final class NetworkInfoMessage extends Message {

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = MobileNetworkInfoMessage.class)
    public final List<MobileNetworkInfoMessage> mobile_network_info;
    @ProtoField(tag = 2, label = Message.Label.REPEATED, messageType = MobileNetworkInfoMessage.class)
    public final List<MobileNetworkInfoMessage> mobile_network_signal_info;
    @ProtoField(tag = 3, label = Message.Label.REPEATED, messageType = WifiNetworkInfoMessage.class)
    public final List<WifiNetworkInfoMessage> wifi_network_info;

    NetworkInfoMessage(Builder builder) {
        mobile_network_info = immutableCopyOf(builder.mobile_network_info);
        mobile_network_signal_info = immutableCopyOf(builder.mobile_network_signal_info);
        wifi_network_info = immutableCopyOf(builder.wifi_network_info);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<NetworkInfoMessage> {

        public List<MobileNetworkInfoMessage> mobile_network_info;
        public List<MobileNetworkInfoMessage> mobile_network_signal_info;
        public List<WifiNetworkInfoMessage> wifi_network_info;

        public Builder() {
        }

        public Builder mobile_network_info(List<MobileNetworkInfoMessage> mobile_network_info) {
            this.mobile_network_info = checkForNulls(mobile_network_info);
            return this;
        }

        public Builder mobile_network_signal_info(List<MobileNetworkInfoMessage> mobile_network_signal_info) {
            this.mobile_network_signal_info = checkForNulls(mobile_network_signal_info);
            return this;
        }

        public Builder wifi_network_info(List<WifiNetworkInfoMessage> wifi_network_info) {
            this.wifi_network_info = checkForNulls(wifi_network_info);
            return this;
        }

        @Override
        public NetworkInfoMessage build() {
            return new NetworkInfoMessage(this);
        }
    }
}
