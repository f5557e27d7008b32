/*
 * Final class with no fields or methods; only its name can be referenced.
 */
package com.pelmelix.resources2;

public final class ResourceIndex {
}
