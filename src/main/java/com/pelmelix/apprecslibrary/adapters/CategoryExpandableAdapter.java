/*
 * Backs a two-level expandable list of category names: groups holds the top-level names and
 * children holds, at the same index, the list of names shown under each group. Group and child
 * rows are inflated once, scaled, and cached in a holder stored in the view's tag, so later calls
 * for a recycled view only rewrite the text. A group whose child list is empty shows no drop-down
 * arrow. Any exception while building a row is logged rather than thrown.
 */
package com.pelmelix.apprecslibrary.adapters;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

import java.util.ArrayList;

public class CategoryExpandableAdapter extends BaseExpandableListAdapter {

	private ArrayList<String> groups;
	/**
	 * Indexed in step with groups, so children.get(i) must exist for every group index i; an empty
	 * inner list is allowed and means the group has no sub-rows.
	 */
	private ArrayList<ArrayList<String>> children;
	private Context context;

	public CategoryExpandableAdapter(ArrayList<String> groups,
			ArrayList<ArrayList<String>> children,Context context) {
		this.groups = groups;
		this.children = children;
		this.context=context;
	}
	
	public String getGroupName(int position)
	{
		return groups.get(position);
	}

	public String getChildName(int groupPosition, int childPosition)
	{
		// Throws IndexOutOfBoundsException for a position outside either list; callers get no null
		// fallback.
		return children.get(groupPosition).get(childPosition);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildName(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child reports the same id, which hasStableIds() returning false allows.
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) 
	{
		SubRowHolder holder=null;
		// Picks the sub-list for this group before the try block, so a bad groupPosition throws
		// here instead of being caught and logged below.
		final ArrayList<String> children = this.children.get(groupPosition);
		try
		{
			// A null view means no row is available to recycle; otherwise the holder saved in the
			// tag on first inflation is reused and no findViewById lookups are repeated.
			if(view==null)
			{
				LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(LayoutResources.app_recs_category_sub_row, parent,false);
				// Each newly inflated row is scaled once, using the screen size from the stored
				// context and the same Point(720,1280) argument that every adapter here passes.
				ViewScaler.scaleViewToFit(view, ScreenSize.getScreenSize(context),new Point(720,1280));
				holder=new SubRowHolder(this);
				holder.label=(TextView)view.findViewById(ViewIds.category_row_label);
				view.setTag(holder);
			}
			else
				holder = (SubRowHolder)view.getTag();
			
			holder.label.setText(children.get(childPosition));
		}
		catch(Exception ex)
		{
			// If the failure happens after inflation, the partly filled view is still returned; if
			// it happens before, the original argument, possibly null, is returned.
			Log.e("SelectCategoryAdapter", ex.toString());
		}
		
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupName(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View view, ViewGroup parent) 
	{
		GroupRowHolder holder=null;
		try
		{
			if(view==null)
			{
				LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(LayoutResources.app_recs_category_row, parent,false);
				ViewScaler.scaleViewToFit(view, ScreenSize.getScreenSize(context),new Point(720,1280));
				holder=new GroupRowHolder(this);
				holder.label=(TextView)view.findViewById(ViewIds.category_row_label);
				// Only group rows look up the arrow; child rows reuse the same label id but have
				// no arrow.
				holder.arrow=(ImageView)view.findViewById(ViewIds.drop_down_arrow);
				view.setTag(holder);
			}
			else
				holder = (GroupRowHolder)view.getTag();
			holder.label.setText(getGroupName(groupPosition));
			final ArrayList<String> children = this.children.get(groupPosition);
			// Both branches set visibility, because a recycled view may still carry the setting of
			// the group it showed before.
			if(children.size()==0)
				holder.arrow.setVisibility(View.GONE);
			else
				holder.arrow.setVisibility(View.VISIBLE);
	
		}
		catch(Exception ex)
		{
			Log.e("SelectCategoryAdapter", ex.toString());
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are not stable, since both id methods always return 0.
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
	
	/**
	 * Both group callbacks only delegate to the base class and add no behaviour of their own.
	 */
	@Override
	public void onGroupCollapsed(int groupPosition)
	{
		super.onGroupCollapsed(groupPosition);
	}
	
	@Override
	public void onGroupExpanded(int groupPosition)
	{
		super.onGroupExpanded(groupPosition);
	}

}
