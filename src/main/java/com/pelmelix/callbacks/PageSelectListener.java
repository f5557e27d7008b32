package com.pelmelix.callbacks;

/**
 * Interface with callbacks when the specified page is selected.
 */
public interface PageSelectListener {
    /**
     * onSliderClick is not told which page was clicked; the page index only goes to event
     * tracking.
     */
    public void onSliderClick();
    public void onPageRefresh();
}
