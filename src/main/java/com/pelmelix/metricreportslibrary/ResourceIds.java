/*
 * Declares a final class that has no fields or methods of its own.
 */
package com.pelmelix.metricreportslibrary;

public final class ResourceIds {
}
