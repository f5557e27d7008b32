package com.pelmelix.m2appinsight.sdk.vo;

/**
 * One row of a report list: the application and the value it is ranked by, with that value as
 * display text in message.
 */
public class ReportApplicationListItemVO {

    public int uid;
    public int appType;
    public String appLabel;
    public String packageName;
    public double value1;
    public String message = "";

    public ReportApplicationListItemVO() {
    }

    public ReportApplicationListItemVO(int uid, int appType, String appLabel, String packageName) {
        this.uid = uid;
        this.appType = appType;
        this.appLabel = appLabel;
        this.packageName = packageName;
    }
}
