/*
 * The skip link logs M<currentPermission>Skip, clears warningShown and calls advance, which then
 * moves step on to the next permission.
 */
package com.pelmelix.b;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
  final PermissionFragment parent;

  SkipClickListener(final PermissionFragment fragment) {
    parent = fragment;
  }

  @Override
  public void onClick(final View v) {
    parent.manager.eventLogger.logEvent("M" + parent.currentPermission + "Skip");
    parent.warningShown = false;
    parent.advance();
  }
}
