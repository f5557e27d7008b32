/*
 * Orders apps by label with a Collator for the device's default locale, taken when the comparator
 * is built, so labels follow that locale's sorting rules rather than raw character codes.
 */
package com.pelmelix.e.whitelist;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import com.pelmelix.devicemonitorlibrary.data.AppSelection;

class LabelComparator implements Comparator<AppSelection> {
    final AppListAdapter adapter;
    Collator collator;

    LabelComparator(AppListAdapter appListAdapter) {
        this.adapter = appListAdapter;
        this.collator = Collator.getInstance(Locale.getDefault());
    }

    public int compareLabels(AppSelection first, AppSelection second) {
        return this.collator.compare(first.appData.app_label, second.appData.app_label);
    }

    @Override
    public int compare(AppSelection first, AppSelection second) {
        return this.compareLabels(first, second);
    }
}
