/*
 * Declares an empty final class with no fields, methods or declared constructor.
 */
package com.pelmelix.devicemonitorlibrary;

public final class ResourceRoot {
}
