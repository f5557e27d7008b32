package com.pelmelix.callbacks;

/**
 * Implemented by the activity hosting the app details popup; its view-ignore-list button asks it
 * to open the white list.
 */
public interface UpdateListener {

    public void openWhiteList();
}
