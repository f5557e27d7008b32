/*
 * Holds one Wi-Fi connection snapshot, and toMessage copies it into a WifiNetworkInfoMessage. The
 * constructor sets the numbers to -1 and the strings to empty. toMessage copies every field
 * without filtering, so unknown values are sent as -1 or empty strings.
 */
package com.pelmelix.m2appinsight.sdk.vo;

import com.pelmelix.m2appinsight.sdk.messages.WifiNetworkInfoMessage;

public class WifiNetworkInfo {

    public int networkId;
    public long timeStamp;
    public String ssid;
    public String ipAddress;
    public int connectionSpeed;
    public int wifiSignalStrength;
    public int connectedWifiBandFrequency;

    /**
     * Constructor.
     */
    public WifiNetworkInfo() {
        networkId = -1;
        timeStamp = -1;
        ssid = "";
        ipAddress = "";
        connectionSpeed = -1;
        wifiSignalStrength = -1;
        connectedWifiBandFrequency = -1;
    }

    public WifiNetworkInfoMessage toMessage() {
        WifiNetworkInfoMessage.Builder builder = new WifiNetworkInfoMessage.Builder();
        builder.id(networkId).time_stamp(timeStamp).ssid(ssid).ip_address(ipAddress).connection_speed(connectionSpeed)
                .wifi_signal_strength(wifiSignalStrength).connected_wifi_band_frequency(connectedWifiBandFrequency);
        return builder.build();
    }
}
