/*
 * Captures cell network identity and signal readings, then sends them as a
 * MobileNetworkInfoMessage. The constructor fills fields with markers for "unknown": null, -1,
 * Integer.MAX_VALUE or 0 for the reserved fields. toMessage sends identity fields, and
 * toSignalStrengthMessage sends signal readings plus location. Each leaves out fields still at
 * their marker. Neither method reads the reserved fields.
 */
package com.pelmelix.m2appinsight.sdk.vo;

import com.pelmelix.m2appinsight.sdk.messages.MobileNetworkInfoMessage;

public class MobileNetworkInfo {

	public Double latitude;
	public Double longitude;

	public int rowId;
	public long timeStamp;
	public String phoneType;
	public String networkType;
	public int baseStationId;
	public int baseStationLatitude;
	public int baseStationLongitude;
	public int networkId;
	public int systemId;

	public int cid;
	public int lac;
	public float cdmaDbm;
	public float cdmaAsuLevel;
	public float cdmaEcio;

	public float evdoDbm;
	public float evdoAsuLevel;
	public float evdoEcio;
	public int reservedW;

	public int reservedX;
	public int reservedY;

	public float gsmDbm;
	public float gsmAsuLevel;

	public int reservedB;
	public int reservedC;

	public float tdScdmaDbm;
	public float tdScdmaAsuLevel;

	public int reservedF;
	public int reservedG;

	public float lteDbm;
	public float lteRsrp;
	public float lteRsrq;
	public float lteAsuLevel;

	public int reservedL;
	public int reservedM;

	public int reservedN;
	public int reservedO;
	public int reservedQ;
	public int reservedR;
	public int reservedS;

	/**
	 * Constructor.
	 */
	public MobileNetworkInfo() {
		// null location is checked before unboxing in toSignalStrengthMessage.
		latitude = null;
		longitude = null;

		rowId = -1;
		timeStamp = -1;
		phoneType = "";
		networkType = "";
		baseStationId = -1;
		// Integer.MAX_VALUE marks an unknown base station coordinate; toMessage skips it.
		baseStationLatitude = Integer.MAX_VALUE;
		baseStationLongitude = Integer.MAX_VALUE;
		networkId = -1;
		systemId = -1;
		cid = -1;
		lac = -1;
		cdmaDbm = -1;
		cdmaAsuLevel = -1;
		cdmaEcio = -1;

		evdoDbm = -1;
		evdoAsuLevel = -1;
		evdoEcio = -1;
		reservedW = 0;

		reservedX = 0;
		reservedY = 0;

		gsmDbm = -1;
		gsmAsuLevel = -1;

		reservedB = 0;
		reservedC = 0;

		tdScdmaDbm = -1;
		tdScdmaAsuLevel = -1;

		reservedF = 0;
		reservedG = 0;

		lteDbm = -1;
		lteRsrp = -1;
		lteRsrq = -1;
		lteAsuLevel = -1;

		reservedL = 0;
		reservedM = 0;

		reservedN = 0;
		reservedO = 0;
		reservedQ = 0;
		reservedR = 0;
		reservedS = 0;

	}

	public MobileNetworkInfoMessage toMessage() {
		MobileNetworkInfoMessage.Builder builder = new MobileNetworkInfoMessage.Builder();
		builder.time_stamp(timeStamp).phone_type(phoneType).network_type(networkType);
		// Only a positive base station id is sent, so 0 is left out. By contrast, cid, lac,
		// networkId and systemId below accept 0.
		if (baseStationId > 0)
			builder.base_station_id(baseStationId);
		if (baseStationLongitude != Integer.MAX_VALUE)
			builder.base_station_longitude(baseStationLongitude);
		if (baseStationLatitude != Integer.MAX_VALUE)
			builder.base_station_latitude(baseStationLatitude);
		if (cid >= 0) {
			builder.cid(cid);
		}
		if (lac >= 0) {
			builder.lac(lac);
		}
		if (networkId >= 0) {
			builder.network_id(networkId);
		}
		if (systemId >= 0) {
			builder.system_id(systemId);
		}

		return builder.build();
	}

	public MobileNetworkInfoMessage toSignalStrengthMessage() {
		MobileNetworkInfoMessage.Builder builder = new MobileNetworkInfoMessage.Builder();
		builder.time_stamp(timeStamp);
		// -1 is the skip value for the CDMA, EVDO, GSM and TD-SCDMA readings.
		if (cdmaDbm != -1)
			builder.cdma_dbm(cdmaDbm);
		if (cdmaAsuLevel != -1)
			builder.cdma_asu_level(cdmaAsuLevel);
		if (cdmaEcio != -1)
			builder.cdma_ecio(cdmaEcio);
		if (evdoDbm != -1)
			builder.evdo_dbm(evdoDbm);
		if (evdoAsuLevel != -1)
			builder.evdo_asu_level(evdoAsuLevel);
		if (evdoEcio != -1)
			builder.evdo_ecio(evdoEcio);
		if (gsmDbm != -1)
			builder.gsm_dbm(gsmDbm);
		if (gsmAsuLevel != -1)
			builder.gsm_asu_level(gsmAsuLevel);
		if (tdScdmaDbm != -1)
			builder.td_scdma_dbm(tdScdmaDbm);
		if (tdScdmaAsuLevel != -1)
			builder.td_scdma_asu_level(tdScdmaAsuLevel);
		// The LTE readings are skipped only when equal to Integer.MAX_VALUE, or 255 for the ASU
		// level. A value left at the constructor's -1 is therefore included.
		if (lteDbm != Integer.MAX_VALUE)
			builder.lte_dbm(lteDbm);
		if (lteRsrp != Integer.MAX_VALUE)
			builder.lte_rsrp(lteRsrp);
		if (lteRsrq != Integer.MAX_VALUE)
			builder.lte_rsrq(lteRsrq);
		if (lteAsuLevel != 255)
			builder.lte_asu_level(lteAsuLevel);
		// The null check must come first, because comparing a null Double with an int unboxes it
		// and throws NullPointerException.
		if ((latitude != null) && latitude != Integer.MAX_VALUE) {
			builder.latitude(latitude);
		}
		if ((longitude != null) && longitude != Integer.MAX_VALUE) {
			builder.longitude(longitude);
		}

		return builder.build();
	}

}
