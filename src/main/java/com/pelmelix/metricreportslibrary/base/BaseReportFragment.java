package com.pelmelix.metricreportslibrary.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the report screens. Each report adds its own items to the action bar menu.
 */
public class BaseReportFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }
}
