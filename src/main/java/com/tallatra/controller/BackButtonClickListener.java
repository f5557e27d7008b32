/*
 * Click handler for the titled action bar's back layout. It runs the activity's normal back
 * handling, then swaps the default transition for a flip-out and a slide-out to the right.
 */
package com.tallatra.controller;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pelmelix.truebooster.R;

class BackButtonClickListener implements View.OnClickListener {
   final TallaTraUiController tallaTraUi;
   final AppCompatActivity activity;
   BackButtonClickListener(TallaTraUiController tallaTraUi, AppCompatActivity activity) {
      this.tallaTraUi = tallaTraUi;
      this.activity = activity;
   } 
   public void onClick(View v) {
      activity.onBackPressed();
      activity.overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);
   } }
