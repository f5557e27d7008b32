/*
 * Shows one of three HTML legal texts, chosen by the whichTab argument. For tab 0 it can also show
 * an accept checkbox, whose clicks AcceptCheckListener copies into the application's initialized
 * flag.
 */
package com.tallatra.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.controller.TallaTraUiController;
import com.pelmelix.truebooster.R;

public class LegalDocumentFragment extends Fragment {
	TallaTraUiController controller = TallaTraUiController
			.getInstance();

	public LegalDocumentFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private View rootView;

	/**
	 * Public so AcceptCheckListener can read its checked state.
	 */
	public CheckBox acceptCheckBox;
	private TextView legalText;
	private RelativeLayout acceptLayout;

	/**
	 * These defaults apply when no arguments are given: the first text, with the checkbox shown.
	 */
	int tabIndex = 0;
	boolean showAccept = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.legal_documentation_layout, container, false);

		TallaTraApplication.controller.scaleView(rootView);

		acceptLayout = (RelativeLayout) rootView
				.findViewById(R.id.accept_layout);
		// Hidden up front, so only tab 0 with showAccept true reveals it.
		acceptLayout.setVisibility(View.GONE);

		acceptCheckBox = (CheckBox) rootView.findViewById(R.id.accept_checkbox);

		if (getArguments() != null) {
			tabIndex = getArguments().getInt("whichTab", 0);
			showAccept = getArguments().getBoolean("accept_checkbox", true);
		}

		legalText = (TextView) rootView.findViewById(R.id.legalTV);
		if (tabIndex == 0) {
			legalText.setText(Html.fromHtml(getResources().getString(
					R.string.saa_html)));

			// Only include the agreement checkbox on condition.
			if (showAccept) {
				acceptLayout.setVisibility(View.VISIBLE);
			}

			// The listener is attached even when the layout stays hidden, so a checkbox that is
			// never shown has no effect.
			acceptCheckBox.setOnClickListener(new AcceptCheckListener(this));
		} else if (tabIndex == 1) {
			legalText.setText(Html.fromHtml(getResources().getString(
					R.string.privacy_html)));
		} else {
			legalText
					.setText(Html.fromHtml(getResources()
							.getString(R.string.tos_html)));
		}

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
