/*
 * Builds the rate prompt: inflates the layout, scales it from a 720x1280 reference size to the
 * screen, and wires the four listeners for close, checkbox, no thanks and rate. The listeners
 * reach the tracker and checkbox through package-private fields. The message shows the static
 * storageAmount formatted as bytes. On the first display, the don't-show-again row and the
 * no-thanks button are hidden, leaving only close and rate.
 */
package com.tallatra.fragment;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmelix.battery.StorageCleaner;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.truebooster.R;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

public class RatePopupFragment extends Fragment {


    /**
     * Default-preferences key; when it is missing, the popup counts as shown for the first time.
     */
    private static String firstTimeRateKey = "SHARED_PREF_FIRST_TIME_RATE";

    private View rootView;

    private LinearLayout closeButtonHolder;
    private LinearLayout dontShowAgainHolder;
    private TextView titleView;

    private TextView messageView;
    /**
     * Package-private so DontShowAgainListener can read whether it is checked.
     */
    CheckBox dontShowAgainCheckBox;

    private TextView noButton;

    private Button rateButton;

    /**
     * Shared with the listeners, which log their analytics events through it.
     */
    TransmitScheduler tracker = TransmitScheduler.getInstance();

    /**
     * Static and read only when the view is built, so it must be set before the popup is created.
     */
    public static double storageAmount = 0.0;
    private StorageCleaner formatter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The formatter is needed in onCreateView to render storageAmount.
        formatter = com.pelmelix.battery.StorageCleaner.getInstance(getActivity());
        // Logs one display event for each fragment creation.
        tracker.utils.logEvent("RateTBDisplay");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.rate_pop_up_layout, container, false);

        Point screenSize = ScreenSize.getScreenSize(this.getActivity());
        // The rootWidth and rootHeight field initializers run during construction, so they hold
        // 720 and 1280 here even though they are declared below.
        ViewScaler.scaleViewToFit(rootView, screenSize, new Point(rootWidth, rootHeight));

        closeButtonHolder = (LinearLayout) rootView.findViewById(R.id.x_button_holder);
        closeButtonHolder.setOnClickListener(new RateCloseListener(this));

        dontShowAgainHolder = (LinearLayout) rootView.findViewById(R.id.dont_show_again_holder);

        titleView = (TextView) rootView.findViewById(R.id.pop_up_title_tv);
        if("TrueBooster".equalsIgnoreCase("TallaTra"))
        {
            titleView.setText(R.string.app_name_with_love_as);
        }
        else
        {
            titleView.setText(R.string.app_name_with_love_tb);
        }
        messageView = (TextView) rootView.findViewById(R.id.text_message_tv);
        // Html.fromHtml renders markup in the resource string, with the formatted byte amount
        // substituted first.
        messageView.setText(Html.fromHtml(String.format(getString(R.string.storage_cleaner_rate), formatter.formatBytes(getActivity(), storageAmount))));

        dontShowAgainCheckBox = (CheckBox) rootView.findViewById(R.id.dont_show_again_checkbox);
        // Starts unchecked on every view creation, so the first tap always moves it to checked.
        dontShowAgainCheckBox.setChecked(false);
        dontShowAgainCheckBox.setOnClickListener(new DontShowAgainListener(this));

        noButton = (TextView) rootView.findViewById(R.id.no_button);
        noButton.setOnClickListener(new NoThanksListener(this));

        rateButton = (Button) rootView.findViewById(R.id.rate_button);
        rateButton.setOnClickListener(new RateNowListener(this));

        // The flag is written false before the controls are hidden, so every later popup shows all
        // the buttons; commit writes synchronously.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean firstTimeRateMessage = settings.getBoolean(firstTimeRateKey,true);
        if(firstTimeRateMessage){
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(firstTimeRateKey,false);
            editor.commit();
            dontShowAgainHolder.setVisibility(View.GONE);
            noButton.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reference layout size used to scale the popup to the screen.
     */
    private int rootWidth = 720;
    private int rootHeight = 1280;

}
