/*
 * Fills a RecyclerView with alarms from TallaTraAlarmController, keeping only those whose
 * boostAlarm flag equals mShowEnabled. bindAlarm writes the time, name and weekday state into an
 * AlarmViewHolder and attaches switch, click and long-click listeners that reach back into this
 * adapter's package fields. It also slides in rows not yet seen and styles each row by its enabled
 * flag. Deletion runs from long click to showDeleteDialog to DeleteConfirmListener to
 * finishIfEmpty, which closes the activity once the filtered list is empty and reloads it
 * otherwise.
 */
package com.tallatra.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

import com.tallatra.controller.TallaTraAlarmController;
import com.tallatra.controller.TallaTraUiController;
import com.tallatra.model.AlarmItem;
import com.pelmelix.truebooster.R;

import java.util.ArrayList;

public class AlarmAdapter extends RecyclerView.Adapter {
	private Resources mResources;
	/**
	 * Filtered alarms shown by this adapter; the listeners index into it with the position
	 * captured when the row was bound.
	 */
	ArrayList<AlarmItem> mAlarms;
	Activity mActivity;
	/**
	 * True lists alarms with boostAlarm set and false lists the rest; the listeners also choose
	 * their analytics event names from this flag.
	 */
	boolean mShowEnabled;
	TallaTraUiController uiController = TallaTraUiController.getInstance();
	/**
	 * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
	 */
	private int mLastAnimatedPosition;

	public AlarmAdapter(Activity activity, boolean showEnabled) {
		mActivity = activity;
		mResources = mActivity.getResources();
		mAlarms = new ArrayList<AlarmItem>();
		mShowEnabled = showEnabled;
		mLastAnimatedPosition = -1;

		// Runs last because it reads mShowEnabled and fills mAlarms.
		loadAlarms();

	}

	private void animateItem(View v, int position) {

		// Only positions past the highest one animated so far slide in. With rows 0 to 5 shown the
		// value is 5, so rebinding row 3 while scrolling back does nothing, while row 6 animates.
		if (position > mLastAnimatedPosition) {

			Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.push_left_in);

			v.startAnimation(anim);
			mLastAnimatedPosition = position;

		}
	}

	void updateItemStyle(AlarmViewHolder holder, AlarmItem a) {
		// Here we style the item based on whether it is enabled
		if (a.enabled) {

			// Setting the checked state notifies the switch listener only when the state actually
			// changes.
			holder.mOnOffSwitch.setChecked(true);
			holder.mTimeLabel.setTextColor(mResources.getColor(R.color.text_color_on));
			holder.mAmPmLabel.setTextColor(mResources.getColor(R.color.text_color_on));
			holder.mDisplayNameText.setTextColor(mResources.getColor(R.color.text_color_primary));

			// Weekday letters light up only for days the alarm repeats on, and only while the
			// alarm itself is enabled.
			if (a.mondayEnabled) {
				holder.mMondayLabel.setTextColor(mResources.getColor(R.color.text_color_on));
			} else {
				holder.mMondayLabel.setTextColor(mResources.getColor(R.color.text_color_off));
			}
			if (a.tuesdayEnabled) {
				holder.mTuesdayLabel.setTextColor(mResources.getColor(R.color.text_color_on));
			} else {
				holder.mTuesdayLabel.setTextColor(mResources.getColor(R.color.text_color_off));
			}
			if (a.wednesdayEnabled) {
				holder.mWednesdayLabel.setTextColor(mResources.getColor(R.color.text_color_on));
			} else {
				holder.mWednesdayLabel.setTextColor(mResources.getColor(R.color.text_color_off));
			}
			if (a.thursdayEnabled) {
				holder.mThursdayLabel.setTextColor(mResources.getColor(R.color.text_color_on));
			} else {
				holder.mThursdayLabel.setTextColor(mResources.getColor(R.color.text_color_off));
			}
			if (a.fridayEnabled) {
				holder.mFridayLabel.setTextColor(mResources.getColor(R.color.text_color_on));
			} else {
				holder.mFridayLabel.setTextColor(mResources.getColor(R.color.text_color_off));
			}
			if (a.saturdayEnabled) {
				holder.mSaturdayLabel.setTextColor(mResources.getColor(R.color.text_color_on));
			} else {
				holder.mSaturdayLabel.setTextColor(mResources.getColor(R.color.text_color_off));
			}
			if (a.sundayEnabled) {
				holder.mSundayLabel.setTextColor(mResources.getColor(R.color.text_color_on));
			} else {
				holder.mSundayLabel.setTextColor(mResources.getColor(R.color.text_color_off));
			}

			Drawable d;

			if ("TrueBooster".equals("TallaTra"))
				d = mResources.getDrawable(R.drawable.white_transparent_button);
			else
				d = mResources.getDrawable(R.drawable.white_button);

			// setBackground exists from API 16 on; older releases need setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				holder.mAlarmView.setBackgroundDrawable(d);
			} else {
				holder.mAlarmView.setBackground(d);
			}

		} else {
			// Set the "off" textColor

			holder.mOnOffSwitch.setChecked(false);

			// A disabled alarm greys every label, including the weekday letters, whatever days are
			// set.
			holder.mTimeLabel.setTextColor(mResources.getColor(R.color.disabled_text_color));
			holder.mAmPmLabel.setTextColor(mResources.getColor(R.color.disabled_text_color));
			holder.mDisplayNameText.setTextColor(mResources.getColor(R.color.disabled_text_color));

			holder.mSundayLabel.setTextColor(mResources.getColor(R.color.disabled_text_color));
			holder.mMondayLabel.setTextColor(mResources.getColor(R.color.disabled_text_color));
			holder.mTuesdayLabel.setTextColor(mResources.getColor(R.color.disabled_text_color));
			holder.mWednesdayLabel.setTextColor(mResources.getColor(R.color.disabled_text_color));
			holder.mThursdayLabel.setTextColor(mResources.getColor(R.color.disabled_text_color));
			holder.mFridayLabel.setTextColor(mResources.getColor(R.color.disabled_text_color));
			holder.mSaturdayLabel.setTextColor(mResources.getColor(R.color.disabled_text_color));

			if ("TrueBooster".equals("TrueBooster")) {

				holder.mAlarmView.setBackgroundColor(mResources.getColor(R.color.guage_fill_color));

			}

		}

	}

	/**
	 * Yes removes the alarm through DeleteConfirmListener and No only dismisses the dialog;
	 * setCancelable lets the back key close it as well.
	 */
	void showDeleteDialog(AlarmItem alarm) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage("Delete alarm?");
		builder.setCancelable(true);
		builder.setPositiveButton("Yes", new DeleteConfirmListener(this, alarm));
		builder.setNegativeButton("No", new CancelDeleteListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	final void finishIfEmpty() {
		// Counts from the controller rather than from mAlarms, because mAlarms still holds the
		// just-deleted alarm until loadAlarms runs. The filter matches the one in loadAlarms.
		ArrayList<AlarmItem> allAlarms = TallaTraAlarmController.getInstance().getAlarms();
		ArrayList<AlarmItem> activeAlarms = new ArrayList<AlarmItem>();

		for (int i = 0; i < allAlarms.size(); i++) {
			if (mShowEnabled) {
				if (allAlarms.get(i).boostAlarm)
					activeAlarms.add(allAlarms.get(i));
			} else {
				if (!allAlarms.get(i).boostAlarm)
					activeAlarms.add(allAlarms.get(i));

			}
		}
		// Close activity if count = 0
		if (activeAlarms.size() == 0) {

			mActivity.finish();
			// Called right after finish so the closing activity uses these animations.
			mActivity.overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);
		}
		// Else reset the layout to account for the new active and inactive alarms
		else
			loadAlarms();
	}

	@Override
	public int getItemCount() {

		// Size of the filtered list, not of every stored alarm.
		return mAlarms.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

		return createAlarmViewHolder(viewGroup, i);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
		// The cast holds because onCreateViewHolder only creates AlarmViewHolder instances.
		bindAlarm((AlarmViewHolder) viewHolder, i);
	}

	public void clearItemAnimation(AlarmViewHolder holder) {
		holder.itemView.clearAnimation();
	}

	public void bindAlarm(AlarmViewHolder holder, final int i) {
		// Bind an alarm object to an alarmviewholder

		// First we translate data in AlarmItem to individual TextViews
		// (such as the time)
		AlarmItem a = mAlarms.get(i);
		String amPm = "AM";

		int hour = a.hour;

		// 24-hour values become 12-hour ones: hour 0 gives 12 AM, hour 12 gives 12 PM and hour 21
		// gives 9 PM.
		if (hour >= 12) {
			hour -= 12;
			amPm = "PM";
		}

		if (hour == 0)
			hour = 12;

		String time = hour + ":";
		// Minutes below ten get a leading zero, so hour 9 and minute 5 read "9:05".
		if (a.minute < 10)
			time += "0" + a.minute;

		else
			time += a.minute;

		holder.mTimeLabel.setText(time);
		holder.mAmPmLabel.setText(amPm);

		// An empty name hides the row with GONE so it takes no space, and a recycled row is made
		// visible again when a name exists. displayName must not be null here.
		if (!a.displayName.equalsIgnoreCase(""))
		{
			holder.mDisplayNameView.setVisibility(View.VISIBLE);
			holder.mDisplayNameText.setText(a.displayName);
        }
		else
		{
			holder.mDisplayNameView.setVisibility(View.GONE);

		}

		// Here we set the onClickListener for the View

		// 1st - we set up a CompoundButton Listener for the switch

		CompoundButton.OnCheckedChangeListener csl = new AlarmSwitchListener(this, a, holder);
		// Attached before updateItemStyle sets the checked state, so the recycled switch no longer
		// reports to the previous alarm's listener. If the switch's state differs, this alarm's
		// listener runs, logging and saving its current value.
		holder.mOnOffSwitch.setOnCheckedChangeListener(csl);

		// 2nd - we set up the LongClickListener for the item
		// (basically the "delete" option)

		holder.mAlarmView.setOnLongClickListener(new AlarmLongClickListener( this,i));

		// Both listeners capture i, which stays valid until the next notifyDataSetChanged rebinds
		// the row.
		holder.mAlarmView.setOnClickListener(new AlarmClickListener( this, i));

		// 3rd - we take care of animating entries that have not been shown yet

		animateItem(holder.itemView, i);

		updateItemStyle(holder, a);

	}

	public AlarmViewHolder createAlarmViewHolder(ViewGroup viewGroup, int i) {
		// Inflate an item view and wrap it in an AlarmViewHolder

		LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

		// Inflate the layout without attaching it to the parent
		View v = inflater.inflate(R.layout.alarm_grid_item, viewGroup, false);

		return new AlarmViewHolder(v,mActivity);

	}

	// This function loads the saved alarms and adds them to the gridview
	public void loadAlarms() {
		// Cleared first so that a reload replaces the list instead of appending to it.
		mAlarms.clear();

		ArrayList<AlarmItem> allAlarms = TallaTraAlarmController.getInstance().getAlarms();

		for (int i = 0; i < allAlarms.size(); i++) {
			if (mShowEnabled) {
				if (allAlarms.get(i).boostAlarm)
					mAlarms.add(allAlarms.get(i));
			} else {
				if (!allAlarms.get(i).boostAlarm)
					mAlarms.add(allAlarms.get(i));

			}
		}

		// Triggers a full rebind, which refreshes the positions captured by the row listeners.
		notifyDataSetChanged();

	}


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Stops a slide-in that is still running on a row leaving the window, so the view does not
        // carry the animation when reused.
        clearItemAnimation( (AlarmViewHolder) holder);
    }

}
