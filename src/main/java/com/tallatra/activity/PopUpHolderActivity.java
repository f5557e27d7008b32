package com.tallatra.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import com.tallatra.app.Intents;
import com.tallatra.controller.TallaTraUiController;
import com.pelmelix.boost.ui.AppDetailsFragment;
import com.pelmelix.callbacks.UpdateListener;
import com.pelmelix.truebooster.R;

/**
 *  This is the window for featured the pop up app details screen.
 */
@SuppressLint("NewApi")
public class PopUpHolderActivity extends FragmentActivity implements UpdateListener {


	TallaTraUiController controller = TallaTraUiController.getInstance();
	
	/**
     *  Fragments in the PopUpFragmentActivity
     *      0: AppDetails
     */
    Fragment popUpFragment;
    
    /**
     *  Runtime handler.
     */
    Handler handler = new Handler();

    private String fragmentTag = "AppDetailsPopUpFragment";
    
    // -------------------------------------------------------------------------------------------
    //
    //      ON CREATE
    //
    // -------------------------------------------------------------------------------------------
    
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, or Android rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_holder_activity_layout);
        
        ((LinearLayout) findViewById(R.id.outer_holder)).setOnClickListener(new OnClickListener() {
			
			// Tapping the area outside the pop up closes it.
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
        ((LinearLayout) findViewById(R.id.fragment_holder)).setOnClickListener(new OnClickListener() {
			
			// Making the inner holder clickable keeps taps inside the pop up from reaching the
			// outer holder and closing the screen.
			@Override
			public void onClick(View v) {
				// DO nothing -- consumes the press event
			}
		});
        
        showFragment(fragmentTag);
    }
    
    // -------------------------------------------------------------------------------------------
    //
    //      ACTIVITY LIFE CYCLE LISTENERS
    //
    // -------------------------------------------------------------------------------------------

    @Override
    protected void onStart() {
        super.onStart();
        
        // Paired with onActivityStop, so analytics sees a matching stop for every start.
        controller.analytics.startSession(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        
        controller.analytics.endSession(this);
    }

    @Override
    protected void onResume() {
            super.onResume();
    }

    @Override
    protected void onPause() {
            super.onPause();
    }
    
    // -------------------------------------------------------------------------------------------
    //
    //      CLOSE ACTIVITY
    //
    // -------------------------------------------------------------------------------------------
    
    final void closeActivity() {
        finish();
    }
    
    /**
     * Shows the fragment with the given tag, creating and adding it
     * if it is not there yet.
     * @param fragmentTag tag under which the fragment is looked up and added
     */
    private void showFragment(final String fragmentTag) {
    	// Reuses a fragment already restored under this tag, as after a configuration change, so a
    	// second copy is not added on top.
    	popUpFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
    	if (popUpFragment == null) {
	        Bundle args = new Bundle();

	        //Associate a bundle with the pop up if it is configured to have one
	        if(getIntent() != null)
	        {
	        	// Intent extras, when present, are handed to the fragment as its arguments.
	        	args = getIntent().getExtras();
	        }
	        
	        popUpFragment = new AppDetailsFragment();

	        popUpFragment.setArguments(args);
	        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	        ft.add(R.id.fragment_holder, popUpFragment, fragmentTag);
	        ft.commit();
    	}

    }

	/**
	 * Called when the details fragment asks for the white list. Opens that screen by its navigator
	 * name.
	 */
	@Override
	public void openWhiteList() {
		Intent intent = Intents.createFragmentIntent(this, "White List");
		this.startActivity(intent);
		
	}
    

}
