/*
 * Callbacks that report an AppRecord being selected, selected at a given position, or deselected.
 */
package com.pelmelix.apprecslibrary.e;

import com.pelmelix.apprecslibrary.g.AppRecord;

public interface AppSelectionListener {
  void onAppSelected(AppRecord app);

  void onAppSelectedAt(AppRecord record, int position);

  void onAppDeselected(AppRecord app);
}
