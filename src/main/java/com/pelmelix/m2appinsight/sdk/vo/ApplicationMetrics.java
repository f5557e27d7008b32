/*
 * Seven public long counters, all zero at construction, for a named item. The name is
 * package-private and set only by the constructor.
 */
package com.pelmelix.m2appinsight.sdk.vo;

public class ApplicationMetrics {

    public long metricOne;
    public long metricTwo;
    public long metricThree;
    public long metricFour;
    public long metricFive;
    public long metricSix;
    public long metricSeven;
    String name;

    public ApplicationMetrics(String name) {
        this.name = name;
    }
}
