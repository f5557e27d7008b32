/*
 * Handles clicks on the fragment's enable/allow button for whichever permission page is showing,
 * chosen by the fragment's step: 1 phone state, 2 fine location, 3 external storage, 4 usage
 * access. Each branch logs an Allow event on a warning page or an Enable event on an intro page.
 * For steps 1 to 3 it then asks the manager to request the permission. When the manager reports
 * that it did not request, the activity callback gets a Bundle naming the permission under
 * MESSAGE_HANDLE. Any other step value does nothing.
 */
package com.pelmelix.b;

import android.Manifest;
import android.app.AppOpsManager;
import android.os.Bundle;
import android.view.View;

class EnableButtonListener implements View.OnClickListener {
  final PermissionFragment parent;

  EnableButtonListener(final PermissionFragment fragment) {
    parent = fragment;
  }

  @Override
  public void onClick(View v) {
    if (parent.step == 1) {
      if (parent.warningShown) parent.manager.eventLogger.logEvent("MPhoneStateAllowBtn");
      else parent.manager.eventLogger.logEvent("MPhoneStateEnableBtn");

      // Each permission passes its own request code, so the results of the three runtime requests
      // can be told apart.
      final boolean requested =
          parent.manager.requestPermission(parent.getActivity(), Manifest.permission.READ_PHONE_STATE, 12341);
      if (!requested) {
        final Bundle data = new Bundle();
        data.putString("MESSAGE_HANDLE", Manifest.permission.READ_PHONE_STATE);
        parent.callback.onExtrasReady(data);
      }
    } else if (parent.step == 2) {
      if (parent.warningShown) parent.manager.eventLogger.logEvent("MLocationAccessAllowBtn");
      else parent.manager.eventLogger.logEvent("MLocationAccessEnableBtn");

      final boolean requested =
          parent.manager.requestPermission(parent.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, 87634);
      if (!requested) {
        final Bundle data = new Bundle();
        data.putString("MESSAGE_HANDLE", Manifest.permission.ACCESS_FINE_LOCATION);
        parent.callback.onExtrasReady(data);
      }
    } else if (parent.step == 3) {
      if (parent.warningShown) parent.manager.eventLogger.logEvent("MExternalStorageAllowBtn");
      else parent.manager.eventLogger.logEvent("MExternalStorageEnableBtn");
      final boolean requested =
          parent.manager.requestPermission(parent.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, 65345);
      if (!requested) {
        final Bundle data = new Bundle();
        data.putString("MESSAGE_HANDLE", Manifest.permission.READ_EXTERNAL_STORAGE);
        parent.callback.onExtrasReady(data);
      }
    } else if (parent.step == 4) {
      if (parent.warningShown) parent.manager.eventLogger.logEvent("MUsageAccessAllowBtn");
      else parent.manager.eventLogger.logEvent("MUsageAccessEnableBtn");
      // Usage access is granted in system settings rather than through a runtime dialog. So this
      // branch opens the settings screen, and it tells the callback the usage-stats op name
      // whenever a callback is set, not only when a request fails.
      parent.manager.openUsageAccessSettings(parent.getActivity());
      if (parent.callback != null) {
        final Bundle data = new Bundle();
        data.putString("MESSAGE_HANDLE", AppOpsManager.OPSTR_GET_USAGE_STATS);
        parent.callback.onExtrasReady(data);
      }
    }
  }
}
