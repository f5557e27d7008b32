package com.pelmelix.callbacks;

/**
 * Interface with callbacks when the enable button is clicked.
 */
public interface EnableClickListener {
    /**
     * Takes no arguments, so the receiver is not told which card's button was clicked.
     */
    public void onEnableClick();
}
