package com.pelmelix.m2appinsight.sdk.utility;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.vo.MobileNetworkInfo;
import com.pelmelix.m2appinsight.sdk.vo.WifiNetworkInfo;

/**
 * Records the network the device is on while monitoring runs: the serving cell when it changes,
 * the mobile signal strengths with the last known location, and the Wi-Fi connection each time
 * it connects. Must be created on a thread with a looper.
 */
@SuppressLint("MissingPermission")
public class NetworkInfoMonitor extends PhoneStateListener {

    private final Context context = M2AppMonitorController.getContext();
    private final TelephonyManager telephonyManager =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null && networkInfo.isConnected()) {
                recordWifi();
            }
        }
    };

    public NetworkInfoMonitor() {
        telephonyManager.listen(this, PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        context.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    public void stopMonitoring() {
        telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
        context.unregisterReceiver(wifiReceiver);
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        MobileNetworkInfo info = newMobileInfo();
        if (location instanceof GsmCellLocation) {
            info.cid = ((GsmCellLocation) location).getCid();
            info.lac = ((GsmCellLocation) location).getLac();
        } else if (location instanceof CdmaCellLocation) {
            CdmaCellLocation cdma = (CdmaCellLocation) location;
            info.baseStationId = cdma.getBaseStationId();
            info.baseStationLatitude = cdma.getBaseStationLatitude();
            info.baseStationLongitude = cdma.getBaseStationLongitude();
            info.networkId = cdma.getNetworkId();
            info.systemId = cdma.getSystemId();
        }
        AppDatabaseHelper.getInstance().insertMobileInfo(info);
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        MobileNetworkInfo info = SignalStrengthReader.readSignalStrength(SignalStrength.class, signalStrength, newMobileInfo());
        if (info == null) {
            return;
        }
        if (PermissionChecker.hasFineLocationPermission()) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                info.latitude = location.getLatitude();
                info.longitude = location.getLongitude();
            }
        }
        AppDatabaseHelper.getInstance().insertSignalInfo(info);
    }

    private MobileNetworkInfo newMobileInfo() {
        MobileNetworkInfo info = new MobileNetworkInfo();
        info.timeStamp = System.currentTimeMillis();
        info.phoneType = Integer.toString(telephonyManager.getPhoneType());
        info.networkType = Integer.toString(telephonyManager.getNetworkType());
        return info;
    }

    private void recordWifi() {
        WifiInfo wifiInfo = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        if (wifiInfo == null) {
            return;
        }
        WifiNetworkInfo info = new WifiNetworkInfo();
        info.networkId = wifiInfo.getNetworkId();
        info.timeStamp = System.currentTimeMillis();
        info.ssid = wifiInfo.getSSID();
        int ip = wifiInfo.getIpAddress();
        info.ipAddress = (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
        info.connectionSpeed = wifiInfo.getLinkSpeed();
        info.wifiSignalStrength = wifiInfo.getRssi();
        info.connectedWifiBandFrequency = wifiInfo.getFrequency();
        AppDatabaseHelper.getInstance().insertWifiInfo(info);
    }
}
