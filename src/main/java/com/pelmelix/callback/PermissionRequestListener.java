package com.pelmelix.callback;

import android.os.Bundle;

/**
 * Implemented by the activity hosting a screen that needs a permission; the extras describe the
 * permission to ask for and are handed to the permissions popup.
 */
public interface PermissionRequestListener {

    public void requestPermissions(Bundle extras);
}
