/*
 * Shows a full-screen overlay chosen by the string handle in the launching intent's extras. The
 * force-stop handle shows a force-stop layout; any other handle shows a text message picked by
 * permission or setting name. With no handle the activity finishes at once. Otherwise a tap
 * anywhere on the container goes to OverlayCloseClickListener, and onStart and onStop bracket an
 * analytics session.
 */
package com.tallatra.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.controller.TallaTraUiController;
import com.pelmelix.truebooster.R;

public class SettingsOverlay extends FragmentActivity {
    
    /**
     * These are public keys shared with callers: the name of the extra that carries the handle,
     * and the handle value that selects the force-stop layout.
     */
    public static String extraMessageHandle = "MESSAGE_HANDLE";
    public static String forceStopMessage = "FORCE_STOP_OVERLAY";

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        Bundle extras = getIntent().getExtras();
        String handle = (String) extras.get(extraMessageHandle);

        // A missing handle finishes the activity before any layout is inflated, so nothing is
        // shown.
        if (handle == null) {
            finish();
        } else {
            setContentView(R.layout.settings_overlay);
            TextView message = (TextView) findViewById(R.id.message);
            LinearLayout forceStopMessage = (LinearLayout) findViewById(R.id.force_stop_layout);
            
            // The qualified name is needed because the local LinearLayout above hides the static
            // string of the same name.
            if (handle.equalsIgnoreCase(SettingsOverlay.forceStopMessage)) {
                message.setVisibility(View.GONE);
                forceStopMessage.setVisibility(View.VISIBLE);
            } else {
                message.setVisibility(View.VISIBLE);
                forceStopMessage.setVisibility(View.GONE);
                String description = "";
                
                // The three runtime permission handles share one standard message. A handle that
                // matches none of the branches leaves the message text empty.
                if (handle.equalsIgnoreCase("android.permission.READ_PHONE_STATE")) {
                    description = getResources().getString(R.string.standard_permission_overlay);
                } else if (handle.equalsIgnoreCase("android.permission.ACCESS_FINE_LOCATION")) {
                    description = getResources().getString(R.string.standard_permission_overlay);
                } else if (handle.equalsIgnoreCase("android.permission.READ_EXTERNAL_STORAGE")) {
                    description = getResources().getString(R.string.standard_permission_overlay);
                } else if (handle.equalsIgnoreCase("android.permission.WRITE_SETTINGS")) {
                    description = getResources().getString(R.string.write_settings_overlay);
                } else if (handle.equalsIgnoreCase("android:get_usage_stats")) {
                    description = getResources().getString(R.string.package_usage_stats_overlay);
                }
                message.setText(description);
            }

            RelativeLayout container = (RelativeLayout) findViewById(R.id.container);
            OverlayCloseClickListener closeListener = new OverlayCloseClickListener(this);
            container.setOnClickListener(closeListener);
            
            TallaTraUiController.getInstance().scaleView(container);
        }
    }
    
    
    
    @Override
    protected void onStart() {
        super.onStart();
        TallaTraApplication.controller.analytics.startSession(this);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        TallaTraApplication.controller.analytics.endSession(this);
    }
}
