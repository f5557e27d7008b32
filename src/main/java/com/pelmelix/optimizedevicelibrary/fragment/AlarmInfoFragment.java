package com.pelmelix.optimizedevicelibrary.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmelix.apprecs.activity.BackButtonClickListener;
import com.pelmelix.devicemonitorlibrary.R;

/**
 * Tells what auto boost does; a tap anywhere on it goes back.
 */
public class AlarmInfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.about_info_fragment, container, false);
        ((TextView) rootView.findViewById(R.id.info_text_title)).setText(getString(R.string.auto_booster_about_title));
        ((TextView) rootView.findViewById(R.id.info_text)).setText(getString(R.string.auto_booster_about));
        rootView.findViewById(R.id.about_info_layout).setOnClickListener(
                new BackButtonClickListener((AppCompatActivity) getActivity()));
        return rootView;
    }
}
