/*
 * Declares an empty package-private class that has no members.
 */
package com.pelmelix.m2appinsight.sdk.utility;

class UtilityPlaceholder {

}
