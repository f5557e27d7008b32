package com.pelmelix.callback;

import android.os.Bundle;

/**
 * Implemented by the activity hosting the permissions popup. When a permission has to be granted
 * on a settings page instead of a dialog, the popup hands over extras whose MESSAGE_HANDLE names
 * it, so the host can show the matching settings overlay.
 */
public interface PermissionCallback {

    public void onExtrasReady(Bundle extras);
}
