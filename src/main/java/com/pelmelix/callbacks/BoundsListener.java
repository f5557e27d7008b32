package com.pelmelix.callbacks;

public interface BoundsListener {
    /**
     * Four doubles are passed by position, so every caller must keep the same argument order.
     */
    public void setBounds(double startTime, double endTime, double tA, double tS);
    public void reset();
}
