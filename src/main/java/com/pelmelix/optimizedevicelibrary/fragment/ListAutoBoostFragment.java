package com.pelmelix.optimizedevicelibrary.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmelix.devicemonitorlibrary.R;
import com.pelmelix.optimizedevicelibrary.listener.fragment.AutoBoostListListener;

/**
 * Lists the auto-boost times. A row opens its time in the auto-boost screen, the add button
 * opens a new one, and a row's switch turns its time on or off.
 */
public class ListAutoBoostFragment extends Fragment implements View.OnClickListener {

    AutoBoostListListener listener;
    private AutoBoostAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host does not implement AutoBoostListListener, rows and the add button do nothing.
        try {
            listener = (AutoBoostListListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.auto_optimize_fragment, container, false);
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.gridView);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AutoBoostAdapter(this);
        list.setAdapter(adapter);
        rootView.findViewById(R.id.action_button).setOnClickListener(this);
        return rootView;
    }

    /**
     * The times may have changed in the auto-boost screen opened from here.
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter.loadAutoBoosts();
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onAutoBoostRequested(-1, getActivity());
        }
    }
}
