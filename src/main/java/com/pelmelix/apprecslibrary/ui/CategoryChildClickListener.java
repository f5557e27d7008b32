/*
 * Handles a tap on a subcategory row of the category picker. It reads the tapped name from the
 * fragment's parallel name lists and logs the choice. When the recommender is idle, it stores the
 * resolved ids and the name, tells the fragment's listener and starts a refresh, then runs the
 * activity's back handling.
 */
package com.pelmelix.apprecslibrary.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.pelmelix.apprecslibrary.manager.AppRecommender;

class CategoryChildClickListener implements ExpandableListView.OnChildClickListener {
    final CategoryPickerFragment fragment;

    CategoryChildClickListener(CategoryPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        final String category = fragment.childNames.get(groupPosition).get(childPosition);

        fragment.manager.utils.logEventWithParam("CategorySelect", "Category", category);

        // While the recommender is loading, the selection is dropped, but the back step below
        // still runs.
        if (!AppRecommender.getInstance(fragment.activity).loading) {
            String allIds = fragment.getSubcategoryIds(category );
            AppRecommender.getInstance(fragment.activity).setCategoryId(allIds);
            AppRecommender.getInstance(fragment.activity).categoryName = category;

            fragment.listener.onCategoryChanged();
            AppRecommender.getInstance(fragment.activity).refresh();
        }
        fragment.getActivity().onBackPressed();
        return false;
    }
}
