/*
 * Main-thread task that rewrites the boost subtext with the current listener count, reusing the
 * text view that updateBoostSubtext found and stored.
 */
package com.pelmelix.boost.ui;

import android.text.Html;

import com.pelmelix.devicemonitorlibrary.StringIds;

class BoostSubtextUpdater implements Runnable {
    final BoostSummaryFragment fragment;

    BoostSubtextUpdater(BoostSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.boostSubtextTv.setText(Html.fromHtml(String.format(fragment.getString(StringIds.device_boost_subtext), Integer.toString(fragment.appDataManager.listeners.size()))));
    }
}
