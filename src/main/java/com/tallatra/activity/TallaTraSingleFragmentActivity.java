/*
 * Hosts the home screen: it adds HomeFragment, routes launch intents coming from notifications,
 * runs a two-step first-run tutorial overlay and shows a banner in inner_notification_holder about
 * setup and boost results. It reacts to the shared AppDataNotifier (events 1005, 1006 and 1010),
 * to M2AppInsight setup callbacks, and to ScrollListener and SetupCompleteListener callbacks.
 * isSetupRunning holds the setup banner back while the tutorial is up. isNotificationShown picks
 * between a first banner and the results banner. Banner changes are posted through the handler to
 * run on the main thread. Both listener registrations made in onCreate are removed in onDestroy.
 */
package com.tallatra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.app.Intents;
import com.tallatra.controller.TallaTraAlarmController;
import com.tallatra.controller.TallaTraUiController;
import com.tallatra.fragment.HomeFragment;
import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.M2AppInsightInterface;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.InitialSetupListener;
import com.pelmelix.m2appinsight.sdk.vo.InitialSetupNotification;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.metricreportslibrary.manager.ReportScheduler;
import com.pelmelix.truebooster.R;
import com.pelmelix.utility.listener.ScrollListener;
import com.pelmelix.utility.listener.SetupCompleteListener;

import java.util.Observable;
import java.util.Observer;

@SuppressLint("InflateParams")
public class TallaTraSingleFragmentActivity extends AppCompatActivity implements
        ScrollListener, InitialSetupListener, SetupCompleteListener, Observer {

    TallaTraUiController controller = TallaTraUiController.getInstance();
    Fragment homeFragment;

    String homeFragmentTag = "home_screen";
    
    RelativeLayout tutorialHolder;
    /**
     * 0 before the overlay is shown and 1 while it is visible; advanceTutorial moves between the
     * two.
     */
    int tutorialStep = 0;
    
    /**
     * Created with the activity on the main thread, so the runnables posted to it touch views on
     * that thread.
     */
    Handler handler = new Handler();
    
    private AppDataNotifier insightSetup;
    /**
     * True from showTutorial until the tutorial's last step; while true,
     * maybeShowSetupNotification does nothing.
     */
    boolean isSetupRunning = false;
    /**
     * Whether a banner occupies the holder. It decides whether the next banner call shows results
     * or the first banner, and it is cleared by dismissNotification.
     */
    boolean isNotificationShown = false;

    /**
     * Bound by the banner methods and null until one of them runs; updateNotificationText checks
     * both.
     */
    TextView notificationText;
    ImageView notificationIcon;
    
    /**
     * Set by handleIntent, then logged once and cleared in onStart.
     */
    boolean fromNotification = false;
    String notificationType;
    
    View actionBarOverlay;
    
    /**
     * Routes a launch from a notification. A case-insensitive "Storage" in STORAGE or "Boost
     * Device" in BATTERY opens that screen with no transition. If both extras match, both screens
     * start and notificationType ends as "Battery". It runs for the first intent and for each new
     * one.
     */
    private void handleIntent(Intent intent) {
    	Bundle extras = intent.getExtras();
        if (extras != null) {
        	String storageStatus = extras.getString("STORAGE");
        	String batteryStatus = extras.getString("BATTERY");
        	if (storageStatus != null && storageStatus.equalsIgnoreCase("Storage")) {
        		fromNotification = true;
        		notificationType = "Storage";
        		startActivity(Intents.createFragmentIntent(this, "Storage"));
        		this.overridePendingTransition(0, 0);
        	}
        	if (batteryStatus != null && batteryStatus.equalsIgnoreCase("Boost Device")) {
        		fromNotification = true;
        		notificationType = "Battery";
        		startActivity(Intents.createFragmentIntent(this, "Boost Device"));
        		this.overridePendingTransition(0, 0);
        	}
    	}
    }
    
    private void showHomeFragment() {
    	
    	// Looks up by tag first, so a recreated activity reuses the restored fragment instead of
    	// adding a second one.
    	homeFragment = getSupportFragmentManager().findFragmentByTag(
                homeFragmentTag);
    	
        if (homeFragment == null) {
        	homeFragment = new HomeFragment();
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            ft.add(R.id.fragment_holder, homeFragment,
                    homeFragmentTag);
            ft.commit();
        }
    }

    @Override
    public void onScrolled(int rating, int batteryUninstallReason) {

    	// A non-zero second argument opens the metric reports for the given rating; zero opens the
    	// system battery usage screen.
    	if (batteryUninstallReason != 0) {
	        startActivity(Intents.createMetricReportsIntent(this, rating));
	        this.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
    	} else {
    		Intent intent= new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
    	}
    }

    @Override
    public void onBackPressed() {
    	finish();
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	// Window features must be requested before content is set, so this comes before
    	// super.onCreate and setContentView.
    	supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
    	
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.app_stars_single_fragment_activity_layout);
        
        // initialize the controller
        controller.setupHomeActionBar(this);

        insightSetup = AppDataNotifier.getInstance(this);
        insightSetup.addObserver(this);
        
        // Unregistered in onDestroy along with the notifier observer.
        M2AppInsight.registerListener(this);
        
        // Order matters. showTutorial sets isSetupRunning before maybeShowSetupNotification runs,
        // so the setup banner waits until the tutorial finishes.
        handleIntent(this.getIntent());
        
        showHomeFragment();
        
        showTutorial ();
        
        maybeShowSetupNotification();
        maybeShowBoostNotification();
        
        if (TallaTraApplication.homeScreenListener != null) {
        	TallaTraApplication.homeScreenListener.onHomeScreenShown();
        	// The tracker is called only when homeScreenListener is set.
        	TallaTraApplication.homeScreenTracker.onHomeScreenShown();
        }
    }

    @Override
    protected void onDestroy() {
    	insightSetup.deleteObserver(this);
        M2AppInsight.unregisterListener (this);
    	super.onDestroy();
    }

    @Override
    public void onSetupComplete () {
    	// Clears the holder only while no banner is recorded as shown.
    	if (!isNotificationShown) dismissNotification ();
    }
    
    @Override
    public void onInitialSetupCompleted(InitialSetupNotification arg0) {
    	// Setup finishing re-runs the banner check, which also needs the prompt-pending flag and
    	// no running tutorial.
    	maybeShowSetupNotification();
    }

    @Override
    public void onInitialSetupError(InitialSetupNotification initialSetupNotification) {
    }

    @Override
    public void onInitialSetupStarted(InitialSetupNotification arg0) {
    }

    @Override
    public void onInitialSetupUpdated(InitialSetupNotification arg0) {
    }

    @Override
    public void onAppDataChanged(ApplicationDataVO arg0) {
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

    @Override
    protected void onPause() {
        super.onPause();
        
        TallaTraApplication.instance.setResumed(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        TallaTraApplication.instance.setResumed(true);
        
        // Runs on every resume, not only on the first start.
        TallaTraAlarmController.getInstance().initAlarms();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    }

    @Override
	protected void onStart() {
		super.onStart();
		
	    // tracker utility to track activity views
	    controller.analytics.startSession(this);
	    // report arrivals from a notification
	    if (fromNotification) {
	    	controller.analytics.logEventWithParam("HomePage", "FromNotification", notificationType);
	    	fromNotification = false;
	    }
	}
    
    @Override
	protected void onStop() {
		super.onStop();
		controller.analytics.endSession(this);
	}
    
    @Override
    public void update(Observable observable, Object data) {

    	// handle current data (update view) with the updated data
    	if (data != null) {
    		// Payloads that are not Integer stay at -1 and are ignored. 1005 and 1006 re-check the
    		// boost banner and 1010 clears it.
    		int event = -1;
    		try {
    			event = (Integer) data;
    		} catch (Exception e) {}
    		if (event == 1006) {
    			maybeShowBoostNotification();
    		} else if (event == 1005) {
    			maybeShowBoostNotification();
    		} else if (event == 1010) {
    			dismissNotification();
    		}
    	}
    }
    
    public void maybeShowSetupNotification () {
    	// Needs all three: no tutorial running, initial setup complete, and the controller's boost
    	// prompt pending. Once dismissNotification clears that prompt, this stays silent.
    	if (!isSetupRunning && M2AppInsightInterface.isInitialSetupComplete() 
    			&& controller.isBoostPromptPending((Context) this)) {
    		handler.post(new Runnable() {
				@Override
				public void run() {
		    		// If a banner is already up, it moves to the results banner only when a
		    		// refresh is scheduled or a notify is pending; otherwise it shows the first
		    		// banner.
		    		if (isNotificationShown) {
		    			
		    			if (insightSetup.refreshScheduled
		    					|| insightSetup.notifyPending) {
		    				// Show results complete message
		    				showResultsNotification();
		    			}
		    		} else {
			    		// Show setup complete
			    		showInnerNotification();
		    		}
				}
			});
    	}
    }
    
    public void maybeShowBoostNotification () {
    	// Runs only while a refresh is scheduled or a notify is pending; the click banner is used
    	// when nothing is shown yet.
    	if (insightSetup.refreshScheduled
    			|| insightSetup.notifyPending) {
    		handler.post(new Runnable() {
				@Override
				public void run() {
		    		if (isNotificationShown) {
		    			
		    			// Show results complete message
		    			showResultsNotification();
		    		} else {
			    		// Show setup complete
			    		showNotificationWithClick();
		    		}
				}
			});
    	}
    }
    
    public void updateNotificationText(int text) {
    	// Does nothing until a notification layout has bound both views. 0 selects the
    	// tap-to-boost text with a down arrow; any other value selects the analyzed text with a
    	// check icon.
    	if (notificationText != null && notificationIcon != null) {
    		if (text == 0) {
     			notificationText.setText(getString(R.string.tap_below_to_boost));
     			notificationIcon.setImageResource(R.drawable.tb_down_arrow);
    		} else {
     			notificationText.setText(getString(R.string.device_analyzed_text));
     			notificationIcon.setImageResource(R.drawable.tb_check_blank);
    		}
    	}
    }
    
    public void showInnerNotification() {
    	
    	// replace the contents of the notification holder
    	LinearLayout view = (LinearLayout) findViewById (R.id.inner_notification_holder);
    	// Emptied first so the holder keeps a single banner. The child is inflated against the
    	// holder for its layout params but attached by hand.
    	view.removeAllViews();
    	
    	View child = getLayoutInflater().inflate (R.layout.inner_notification, view, 
				 false);
    	child.setLayoutParams (new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    	view.addView (child);
    	
        TallaTraApplication.controller.scaleView(view);
        
        notificationIcon = (ImageView) view.findViewById (R.id.notification_icon_image_view);
        // Hides the icon and shows the tap text. notificationText is not rebound here and keeps
        // whatever an earlier banner set.
        notificationIcon.setVisibility(View.GONE);
        
        TextView tap = (TextView) view.findViewById (R.id.tap_to_view_text_view);
        tap.setVisibility(View.VISIBLE);
        isNotificationShown = true;
    }
    
    public void showNotificationWithClick() {
        LinearLayout view = (LinearLayout) findViewById (R.id.inner_notification_holder);        
        // View.findViewById matches the view itself first, so innerView is the holder, and the
        // click handler covers the whole banner.
        View innerView = view.findViewById(R.id.inner_notification_holder);
        
        // With results pending, a tap opens the analysis-complete dialog from the application
        // context, which needs FLAG_ACTIVITY_NEW_TASK; otherwise a tap opens the Boost Device
        // screen.
        if (insightSetup.notifyPending) {
        	innerView.setOnClickListener(new View.OnClickListener() {
        		
    			@Override
    			public void onClick(View v) {
    				Intent dialogIntent = new Intent(
                     getBaseContext(),
                     BoostAnalysisCompleteActivity.class);
                 dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 getApplication().startActivity(dialogIntent);
            		controller.analytics.logEvent("ResultsNotification");
    			}
    		});
        } else {
        	innerView.setOnClickListener(new View.OnClickListener() {
        		
    			@Override
    			public void onClick(View v) {
    				startActivity(Intents.createFragmentIntent(TallaTraSingleFragmentActivity.this, "Boost Device"));
    			}
    		});
        }
        
        RelativeLayout backgroundHolder = (RelativeLayout) view.findViewById(R.id.background_holder);
        // These views exist only while the holder has inflated content, hence the null checks.
        // Colour and text follow notifyPending (results ready).
        if (backgroundHolder != null) {
        	if (insightSetup.notifyPending) {
        		backgroundHolder.setBackgroundColor(getResources().getColor(R.color.kermit_green));
        	} else {
        		backgroundHolder.setBackgroundColor(getResources().getColor(R.color.fill_orange));
        	}
        }
        
        notificationText = (TextView) view.findViewById (R.id.notification_text_view);
        if (notificationText != null) {
        	if (insightSetup.notifyPending) {
        		notificationText.setText(getString(R.string.boost_results_ready));
        	} else {
        		notificationText.setText(getString(R.string.watching_apps_all_caps));
        	}
        }

        // Marked shown even when the holder has no inflated content and the null-checked views
        // were skipped.
        isNotificationShown = true;
    }
    
    public void showResultsNotification() {
    	
    	// replace the contents of the notification holder
    	LinearLayout view = (LinearLayout) findViewById (R.id.inner_notification_holder);    	
    	// Same rebuild as showInnerNotification, but it binds both text and icon and starts them
    	// on the tap-to-boost state (argument 0).
    	view.removeAllViews();
    	
    	View child = getLayoutInflater().inflate (R.layout.inner_notification, view,
				 false);
    	child.setLayoutParams (new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    	view.addView (child);
    	
        TallaTraApplication.controller.scaleView(view);
        
        // This method leaves isNotificationShown unchanged.
        notificationText = (TextView) child.findViewById (R.id.notification_text_view);
        notificationIcon = (ImageView) child.findViewById (R.id.notification_icon_image_view);
        
        updateNotificationText(0);
    }
    
    public void dismissNotification() {
    	// Turn off notifications
    	controller.setBoostPromptPending(this, false);
    	// The flag is cleared at once, while the view removal is posted, so the views go away on
    	// the next pass of the main thread.
    	isNotificationShown = false;
    	
    	handler.post(new Runnable() {
			@Override
			public void run() {
		        LinearLayout view = (LinearLayout) findViewById(R.id.inner_notification_holder);
		        view.removeAllViews();
			}
		});
    }
    
    public void showTutorial() {
    	// Skipped entirely once the tutorial is disabled, which advanceTutorial does on its last
    	// step.
    	if (controller.isTutorialEnabled(this)) {
			isSetupRunning = true;
			tutorialStep = 0;
			tutorialHolder = (RelativeLayout) findViewById (R.id.tutorial_holder);
			tutorialHolder.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					advanceTutorial();
				}
			});

			actionBarOverlay = findViewById (R.id.actionbar_overlay);
			actionBarOverlay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					advanceTutorial();
				}
			});
			
			// The first step runs after 1000 ms; clicks on the holder or the action bar overlay
			// then drive the later steps.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// begin tutorial
					advanceTutorial();
				}
			}, 1000);
			
		}
    }

    /**
     * Step 0 shows the overlay and moves to 1. Step 1 hides it, logs, disables the tutorial,
     * clears isSetupRunning and re-checks the setup banner it held back. Other values do nothing.
     */
    public void advanceTutorial() {
		switch (tutorialStep) {
		
		// show the overlay
		case 0:
			setTutorialVisibility (View.VISIBLE);
			showTutorialOverlay ();
			tutorialStep++;
			break;
			
		// hide the tutorial and signal completion
		case 1:
			controller.analytics.logEvent("WhileGatheringData");
			setTutorialVisibility (View.GONE);
			tutorialStep = 0;
			
			controller.setTutorialEnabled(this, false);
			
        	isSetupRunning = false;
        	maybeShowSetupNotification();
			
			break;
			
		}
    }
    
    /**
     * Does nothing until showTutorial has bound tutorialHolder. It replaces the holder's content
     * with a full-height overlay.
     */
    public void showTutorialOverlay() {
    	if (tutorialHolder != null) {
    		tutorialHolder.removeAllViews();
        	View view = getLayoutInflater().inflate (R.layout.overview_overlay_tutorial_layout, null);
    	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	    params.addRule (RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    	    params.addRule (RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    	    view.setLayoutParams(params);
    	    tutorialHolder.addView (view);
    	    
    	    TallaTraApplication.controller.scaleView(view);
    	    
    	    // setup the next button
    	    Button nextButton = (Button) findViewById (R.id.next_button);
    	    nextButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					advanceTutorial();
				}
			});
    	    
    	    ImageView imageView = (ImageView) view.findViewById (R.id.clock_hour);
    	    // Each hand turns endlessly around its centre. One turn takes 32 s for the hour hand,
    	    // 16 s for the minute hand and 8 s for the second hand, so each hand runs twice as
    	    // fast as the one before.
    	    RotateAnimation anim = new RotateAnimation(0.0f, 360.0f , Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
    	    anim.setRepeatCount(Animation.INFINITE);
    	    anim.setDuration(32000);
    	    imageView.setAnimation(anim);
    	    
    	    imageView = (ImageView) view.findViewById (R.id.clock_minute);
    	    anim = new RotateAnimation(0.0f, 360.0f , Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
    	    anim.setRepeatCount(Animation.INFINITE);
    	    anim.setDuration(16000);
    	    imageView.setAnimation(anim);
    	    
    	    imageView = (ImageView) view.findViewById (R.id.clock_second);
    	    anim = new RotateAnimation(0.0f, 360.0f , Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
    	    anim.setRepeatCount(Animation.INFINITE);
    	    anim.setDuration(8000);
    	    imageView.setAnimation(anim);
    	    
    	}
    }
    
    

    @Override
    public void onSnapped(int metric, int value) {
        // Hands the metric and value to the report scheduler, which shows its dialog over this
        // activity.
        ReportScheduler.getInstance().showDialog(this, metric, value);
    }

	/**
	 * Removing the children drops the inflated overlay, so a later step 0 inflates it fresh. Both
	 * views may be null before showTutorial has run.
	 */
	public void setTutorialVisibility (int visibility) {
    	if (tutorialHolder != null) {
    		tutorialHolder.removeAllViews();
            tutorialHolder.setVisibility (visibility);
    	}
    	if (actionBarOverlay != null) {
            actionBarOverlay.setVisibility (visibility);
    	}
    }
    
}
