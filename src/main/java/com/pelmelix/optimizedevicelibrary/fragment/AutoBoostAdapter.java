package com.pelmelix.optimizedevicelibrary.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelmelix.devicemonitorlibrary.R;
import com.pelmelix.optimizedevicelibrary.manager.AppListManager;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of ListAutoBoostFragment, one per auto-boost time.
 */
class AutoBoostAdapter extends RecyclerView.Adapter<AutoBoostAdapter.Row> {

    final ListAutoBoostFragment fragment;
    final AppListManager manager;
    ArrayList<AppListManager.AutoBoost> autoBoosts;

    AutoBoostAdapter(ListAutoBoostFragment fragment) {
        this.fragment = fragment;
        manager = AppListManager.getInstance(fragment.getActivity());
        autoBoosts = manager.getAutoBoosts();
    }

    void loadAutoBoosts() {
        autoBoosts = manager.getAutoBoosts();
        notifyDataSetChanged();
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        row.autoBoost = autoBoosts.get(position);
        row.time.setText(String.format(Locale.US, "%02d:%02d", row.autoBoost.hour, row.autoBoost.minute));
        // The listener is cleared first, so setting the bound state does not count as a toggle.
        row.enabled.setOnCheckedChangeListener(null);
        row.enabled.setChecked(row.autoBoost.enabled);
        row.enabled.setOnCheckedChangeListener(row);
    }

    @Override
    public int getItemCount() {
        return autoBoosts.size();
    }

    class Row extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        final TextView time;
        final SwitchCompat enabled;
        AppListManager.AutoBoost autoBoost;

        Row(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.alarm_time_label);
            enabled = (SwitchCompat) itemView.findViewById(R.id.alarm_on_off_switch);
            itemView.findViewById(R.id.alarm_view).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (fragment.listener != null) {
                fragment.listener.onAutoBoostRequested(autoBoost.id, fragment.getActivity());
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            autoBoost.enabled = isChecked;
            manager.saveAutoBoost(autoBoost);
        }
    }
}
