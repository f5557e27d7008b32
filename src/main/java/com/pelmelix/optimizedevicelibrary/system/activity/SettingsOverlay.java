/*
 * Shows a full-screen overlay whose content depends on the MESSAGE_HANDLE intent extra. The
 * FORCE_STOP_OVERLAY value swaps the text view for a separate force-stop layout. A recognised
 * permission or usage-stats op string picks a matching string resource, and any other value leaves
 * the text empty. A missing message closes the activity before any layout is set. Otherwise the
 * container gets an OverlayClickListener and is scaled to the screen, and a tracker session runs
 * from onStart to onStop.
 */
package com.pelmelix.optimizedevicelibrary.system.activity;

import android.Manifest;
import android.app.AppOpsManager;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmelix.devicemonitorlibrary.R;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

/**
 * The SettingsOverlay class is a screen overlay that shows
 * which setting or permission the user should enable
 *
 */

public class SettingsOverlay extends AppCompatActivity {
    /**
     * Intent extra key for the message. The message value is compared, ignoring case, against
     * FORCE_STOP_OVERLAY, permission names and an AppOps op string.
     */
    public static String MESSAGE_HANDLE = "MESSAGE_HANDLE";
    public static String FORCE_STOP_OVERLAY = "FORCE_STOP_OVERLAY";

    /**
     * On create the overlay will setup and inflate the view
     *
     * @param savedInstanceState
     *
     * @return void
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
		/* Setup the activity flags */

        /* Set the flag that no title will be shown */
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

		/* Create the screen */
        super.onCreate(savedInstanceState);

        // Assigned before the message check, so the field is set on every path through onCreate.
        overlayTracker = new com.pelmelix.utility.FlurryTracker();

        // getExtras() is dereferenced without a check, so callers must always supply extras.
        final String message = (String) getIntent().getExtras().get(MESSAGE_HANDLE);
        if (message == null) {
            finish();
        } else {
            setContentView(R.layout.settings_overlay);

            final TextView messageView = (TextView) findViewById(R.id.message);
            final LinearLayout forceStopLayout = (LinearLayout) findViewById(R.id.force_stop_layout);

            // In force-stop mode the plain message is hidden and setText is skipped entirely.
            if (message.equalsIgnoreCase(FORCE_STOP_OVERLAY)) {
                messageView.setVisibility(View.GONE);
                forceStopLayout.setVisibility(View.VISIBLE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                forceStopLayout.setVisibility(View.GONE);
                // Three runtime permissions share one generic string, and WRITE_SETTINGS and the
                // usage-stats op each have their own. Any other value, for example an unlisted
                // permission name, shows an empty text view.
                messageView.setText(message.equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)
                        ? getResources().getString(R.string.enable_all_permission_overlay)
                        : message.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)
                        ? getResources().getString(R.string.enable_all_permission_overlay)
                        : message.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)
                        ? getResources().getString(R.string.enable_all_permission_overlay)
                        : message.equalsIgnoreCase(Manifest.permission.WRITE_SETTINGS)
                        ? getResources().getString(R.string.write_settings_overlay)
                        : message.equalsIgnoreCase(AppOpsManager.OPSTR_GET_USAGE_STATS)
                        ? getResources().getString(R.string.package_usage_stats_overlay)
                        : "");
            }

            // The whole container takes clicks, so a tap anywhere on the overlay reaches
            // OverlayClickListener.
            final RelativeLayout container = (RelativeLayout) findViewById(R.id.container);
            container.setOnClickListener(new OverlayClickListener(this));
            /* Scale the screen */
            ViewScaler
                    .scaleViewToFit(container, ScreenSize
                            .getScreenSize(this), new Point(720, 1280));
        }
    }

    /**
     * Declared after onCreate but assigned there, and onStart and onStop rely on that assignment.
     */
    com.pelmelix.utility.FlurryTracker overlayTracker;

    @Override
    protected void onStart() {
        super.onStart();
        overlayTracker.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        overlayTracker.endSession(this);
    }
}
