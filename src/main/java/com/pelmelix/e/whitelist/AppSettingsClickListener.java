/*
 * Handles the force-close button of an expanded app row. It logs an analytics event with the
 * package name, opens the system app-details screen for that package, and then calls the adapter's
 * dismiss callback.
 */
package com.pelmelix.e.whitelist;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import java.util.ArrayList;

class AppSettingsClickListener implements View.OnClickListener {
    final ExpandableAppAdapter adapter;
    final ArrayList items;
    final int position;

    AppSettingsClickListener(ExpandableAppAdapter adapter, ArrayList items, int position) {
        this.adapter = adapter;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        adapter.manager.utils.logEventWithParam("AppBackOnStop", "AppName", ((com.pelmelix.devicemonitorlibrary.data.AppItem) items.get(position)).packageName);
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + ((com.pelmelix.devicemonitorlibrary.data.AppItem) items.get(position)).packageName));
            adapter.context.startActivity(intent);
            // This is reached only when the details screen started without throwing.
            adapter.callback.onDismiss();
        } catch (ActivityNotFoundException ex) {
            // Fallback: the general applications list opens without a package URI, and the dismiss
            // callback is not called on this path.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            adapter.context.startActivity(intent);
        }
    }
}
