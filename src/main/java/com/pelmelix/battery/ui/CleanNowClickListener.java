/*
 * Click handler that totals the sizes of the selected entries in the fragment's cache, residual
 * and unused APK lists. It then deletes all selected items through the cache manager, hands the
 * totals to the cleaner callback and closes the activity. When the fragment's total size is not
 * positive, or nothing is selected, it shows a toast asking the user to pick trash instead.
 */
package com.pelmelix.battery.ui;

import android.view.View;
import android.widget.Toast;

import com.pelmelix.cleaner.data.CacheEntry;
import com.pelmelix.devicemonitorlibrary.StringIds;

class CleanNowClickListener implements View.OnClickListener{
    final CleanerFragment fragment;

    CleanNowClickListener(CleanerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.analytics.utils.logEvent("CleanNow");
        if(fragment.totalSize > 0){
            double appCacheTotal = 0;
            double adCacheTotal = 0;
            double systemCacheTotal = 0;
            // Unselected entries are skipped, so each total covers only what will be deleted.
            for(CacheEntry i: fragment.dataModel.cacheEntries){
                if(!i.selected)
                    continue;;
                appCacheTotal += i.size;
            }
            for(CacheEntry i: fragment.dataModel.residualEntries){
                if(!i.selected)
                    continue;;
                adCacheTotal += i.size;
            }
            for(CacheEntry i: fragment.dataModel.unusedApkEntries){
                if(!i.selected)
                    continue;;
                systemCacheTotal += i.size;
            }

            double selectedTotal = appCacheTotal + adCacheTotal + systemCacheTotal;
            if(selectedTotal == 0){
                Toast.makeText(fragment.getActivity(),fragment.getString(StringIds.select_trash_to_clean),Toast.LENGTH_LONG).show();
            }
            else {

                // Totals are computed before deleteAllSelected runs, so the callback gets the sizes as
                // they were before cleaning.
                fragment.cacheManager.deleteAllSelected();


                if(fragment.cleanerCallback != null) {
                    fragment.cleanerCallback.startClean(selectedTotal, appCacheTotal, adCacheTotal, systemCacheTotal);
                    // The trash size is cleared only when a callback exists, while the activity
                    // closes either way.
                    fragment.dataModel.trashSize = 0;
                }
                fragment.getActivity().finish();


            }


        }else{
            Toast.makeText(fragment.getActivity(),fragment.getString(StringIds.select_trash_to_clean),Toast.LENGTH_LONG).show();
        }
    }
}
