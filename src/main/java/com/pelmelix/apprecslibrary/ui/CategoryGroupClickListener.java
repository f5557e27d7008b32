/*
 * Handles a tap on a top-level category row. A group with no children is a direct selection: its
 * name is mapped to one id, and when the recommender is not loading that id and the name are
 * stored, the listener is told and a refresh starts, then the back step runs. A group with
 * children only swaps its arrow image.
 */
package com.pelmelix.apprecslibrary.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.pelmelix.apprecslibrary.adapters.GroupRowHolder;
import com.pelmelix.apprecslibrary.manager.AppRecommender;
import com.pelmelix.devicemonitorlibrary.DrawableIds;

class CategoryGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final CategoryPickerFragment fragment;

    CategoryGroupClickListener(CategoryPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick (ExpandableListView parent, View v , int groupPosition, long id) {
        // In the lists the fragment builds, only Games has children, so every other group takes
        // this branch.
        if ( fragment.childNames.get(groupPosition).size() == 0 ) {
            if (!AppRecommender.getInstance(fragment.activity).loading) {
                String groupName = fragment.groupNames.get(groupPosition);
                String id0 = fragment.getCategoryId(groupName);
                AppRecommender.getInstance(fragment.activity).setCategoryId(id0);
                AppRecommender.getInstance(fragment.activity).categoryName =  groupName;
                fragment.listener.onCategoryChanged();
                AppRecommender.getInstance(fragment.activity).refresh();
            }
            fragment.getActivity().onBackPressed();
        } else {
            // Groups with children only flip their expand arrow
            GroupRowHolder holder = (GroupRowHolder) v.getTag();
            final ImageView groupIndicator = holder.arrow;
            // The check sees the state before the list toggles the group, so an expanded group
            // gets the down arrow as it collapses.
            if (parent.isGroupExpanded(groupPosition)) {
                groupIndicator.setImageDrawable(fragment.getResources().getDrawable
                        (DrawableIds.down_arrow));
            } else {
                groupIndicator.setImageDrawable(fragment.getResources().getDrawable
                        (DrawableIds.up_arrow));
            }
        }
        // Returning false lets the list perform its own expand or collapse.
        return false;
    }
}
