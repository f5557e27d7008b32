package com.pelmelix.m2appinsight.sdk.batterytracker;

import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * A pooled statistics record that can write itself as text.
 */
abstract class StatsBase {

    public abstract void write(OutputStreamWriter writer) throws IOException;

    public abstract void recycle();
}
