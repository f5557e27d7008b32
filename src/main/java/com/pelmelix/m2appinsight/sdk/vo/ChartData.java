package com.pelmelix.m2appinsight.sdk.vo;

/**
 * One point of an application's metric chart: the log date and the metric's value then.
 */
public class ChartData {

    public long date;
    public double value;

    public ChartData(long date, double value) {
        this.date = date;
        this.value = value;
    }
}
