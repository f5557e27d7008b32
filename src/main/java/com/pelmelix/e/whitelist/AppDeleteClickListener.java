/*
 * Handles a tap on the uninstall button of an expanded app row. It logs an analytics event with
 * the package name, then asks the system to uninstall that package with an ACTION_DELETE intent
 * started from the adapter's context.
 */
package com.pelmelix.e.whitelist;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

class AppDeleteClickListener implements View.OnClickListener {
    final ExpandableAppAdapter adapter;
    final ArrayList items;
    final int position;

    AppDeleteClickListener(ExpandableAppAdapter adapter,
                           ArrayList items, int position) {
        this.adapter = adapter;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        // The item is read by index from the list captured when the row was bound, and cast to
        // AppItem because the list is untyped.
        adapter.manager.utils.logEventWithParam("AppBackOnDelete", "AppName", ((com.pelmelix.devicemonitorlibrary.data.AppItem) items.get(position)).packageName);
        try {
            Intent intent = new Intent(Intent.ACTION_DELETE);
            // The package scheme URI, such as package: followed by the app's package name, names
            // the app the system should remove.
            intent.setData(Uri.parse("package:" + ((com.pelmelix.devicemonitorlibrary.data.AppItem) items.get(position)).packageName));
            adapter.context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // If no activity can handle the delete request, a long toast is shown instead of
            // letting the exception escape.
            Toast.makeText(adapter.context, adapter.context.getString(com.pelmelix.devicemonitorlibrary.StringIds.cannot_continue_msg), Toast.LENGTH_LONG).show();
        }
    }

}
