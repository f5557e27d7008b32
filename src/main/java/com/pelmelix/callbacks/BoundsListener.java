/*
 * Callback interface with two methods: one takes four doubles, one takes nothing.
 */
package com.pelmelix.callbacks;

public interface BoundsListener {
    public void startClean(double total, double cache, double residual, double unusedApks);
    public void startAutoClean();
}
