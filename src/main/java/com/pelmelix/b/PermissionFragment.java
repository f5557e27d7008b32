/*
 * Walks the user through up to four permissions in a fixed order, one page at a time: step 1 phone
 * state, 2 fine location, 3 external storage, 4 usage access. The arguments choose which
 * permissions are wanted. advance moves step forward, skipping any permission that is not wanted
 * or already granted, and finishes the host activity once step passes 4. Each page has an intro
 * form and, while warningShown is set, a warning form for the same step. The click listeners in
 * this package read and change step, warningShown and currentPermission directly, and onResume
 * turns the manager's request flags into onPermissionResult calls that drive advance.
 */
package com.pelmelix.b;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmelix.callback.PermissionCallback;
import com.pelmelix.resources.Attr;
import com.pelmelix.resources.ColorRes;
import com.pelmelix.resources.DrawableRes;
import com.pelmelix.resources.LayoutIds;
import com.pelmelix.resources.StringIds;
import com.pelmelix.resources.ViewIds;
import com.pelmelix.utility.AppMonitorManager;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

public class PermissionFragment extends Fragment {
  /**
   * Position in the sequence: 0 before the first advance, 1 to 4 while a permission page is
   * showing, and above 4 once the activity is being finished.
   */
  int step = 0;
  AppMonitorManager manager;
  PermissionCallback callback;
  /**
   * Name part of the page on screen, such as PhoneState; the listeners build event names like
   * MPhoneStateSkip from it.
   */
  String currentPermission = "";
  /**
   * True while the page shown is the warning form of the current step; while it is set, advance
   * leaves step where it is.
   */
  boolean warningShown = false;

  private View rootView;
  private Context context;
  private boolean requestAll = false;
  private boolean needsPhoneState = false;
  private boolean needsLocation = false;
  private boolean needsUsageStats = false;
  private boolean needsExternalStorage = false;
  /**
   * When set, the header, footer and feedback texts are hidden and the container takes the overlay
   * colour whatever the page form.
   */
  private boolean transparentBackground = false;
  private boolean scaled = false;
  /**
   * Colour resource used for intro pages, taken from the theme attribute with default_color as
   * fallback.
   */
  private int backgroundColorRes = 0;
  /**
   * Counts the wanted permissions that were not granted when the arguments were read; with
   * shownPermissions it gives the page counter, for example 1 of 2.
   */
  private int totalPermissions = 0;
  /**
   * Counts the intro pages shown so far; warning pages do not add to it.
   */
  private int shownPermissions = 0;

  private LinearLayout containerLayout;
  private TextView headerText;
  private TextView headerText2;
  private TextView footerText;
  private TextView feedbackText;
  private TextView skipText;
  private TextView pageText;
  private Button enableButton;
  private ImageView permissionImage;
  private ImageView permissionImage2;
  private TextView titleText;
  private TextView descriptionText;

  /**
   * Scales only on the first call for this instance, fitting the container to the screen size
   * against a 720 x 1280 reference size. A missing container is skipped but still marks the layout
   * as scaled.
   */
  private void scaleLayout() {
    if (!scaled) {
      scaled = true;
      if (containerLayout != null) {
        ViewScaler.scaleViewToFit(containerLayout, ScreenSize.getScreenSize(getActivity()), new Point(720, 1280));
      }
    }
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    // If the activity does not implement PermissionCallback, the cast fails, the stack trace is
    // printed and callback stays null.
    try {
      // The activity receives onExtrasReady calls when a permission cannot be requested directly.
      callback = (PermissionCallback) activity;
    } catch (final ClassCastException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    // The order of the steps below matters. rootView must exist before bindViews looks up views,
    // and manager must be set before readArguments queries grants. readArguments must run before
    // bindViews reads transparentBackground, and views must be bound before advance fills them in.
    rootView = inflater.inflate(LayoutIds.permissions_holder, container, false);
    context = getActivity();
    manager = AppMonitorManager.getInstance(getActivity());
    readArguments();
    bindViews();
    scaleLayout();
    // Starts the sequence: step goes from 0 to 1, and the first needed page is shown, or the
    // activity finishes if none is needed.
    advance();
    return rootView;
  }

  private void readArguments() {
    // The fragment must have an arguments Bundle; any key missing from it reads as false.
    Bundle args = getArguments();
    requestAll = args.getBoolean("PERMISSION_GET_ALL_SDK");
    if (requestAll) {
      needsPhoneState = true;
      needsLocation = true;
      needsUsageStats = true;
    } else {
      needsPhoneState = args.getBoolean("PERMISSION_READ_PHONE_STATE");
      needsLocation = args.getBoolean("PERMISSION_ACCESS_LOCATION");
      needsUsageStats = args.getBoolean("PERMISSION_PACKAGE_USAGE_STATS");
    }
    // External storage has its own key, so PERMISSION_GET_ALL_SDK does not turn it on.
    needsExternalStorage = args.getBoolean("PERMISSION_EXTERNAL_STORAGE");

    // Count the permissions that still have to be asked for.
    if (needsPhoneState && !manager.isPermissionGranted(android.Manifest.permission.READ_PHONE_STATE)) totalPermissions++;
    // Example: with phone state and location wanted and location already granted, totalPermissions
    // ends at 1.
    if (needsLocation && !manager.isPermissionGranted(android.Manifest.permission.ACCESS_FINE_LOCATION)) totalPermissions++;
    if (needsExternalStorage && !manager.isPermissionGranted(android.Manifest.permission.READ_EXTERNAL_STORAGE)) totalPermissions++;
    if (needsUsageStats && !manager.hasUsageStatsAccess()) totalPermissions++;
    transparentBackground = args.getBoolean("BACKGROUND_TRANSPARENT");
  }

  private void bindViews() {
    containerLayout = (LinearLayout) rootView.findViewById(ViewIds.container);
    headerText = (TextView) rootView.findViewById(ViewIds.header_tv);
    headerText2 = (TextView) rootView.findViewById(ViewIds.header_tv_2);
    footerText = (TextView) rootView.findViewById(ViewIds.footer_tv);
    feedbackText = (TextView) rootView.findViewById(ViewIds.feedback_tv);
    skipText = (TextView) rootView.findViewById(ViewIds.skip_tv);
    pageText = (TextView) rootView.findViewById(ViewIds.permission_page);
    permissionImage = (ImageView) rootView.findViewById(ViewIds.permission_image);
    permissionImage2 = (ImageView) rootView.findViewById(ViewIds.permission_image_2);
    titleText = (TextView) rootView.findViewById(ViewIds.permission_title);
    descriptionText = (TextView) rootView.findViewById(ViewIds.permission_description);
    enableButton = (Button) rootView.findViewById(ViewIds.enable_button);

    // Reads the theme's permission_color_default attribute. The TypedArray has to be recycled once
    // read, and a resolved id of 0 falls back to default_color.
    final TypedArray theme = getActivity().getTheme().obtainStyledAttributes(new int[]{
        Attr.permission_color_default
    });
    final int colorFromTheme = theme.getResourceId(0, ColorRes.default_color);
    theme.recycle();
    if (colorFromTheme != 0) backgroundColorRes = colorFromTheme;
    else backgroundColorRes = ColorRes.default_color;


    // Each listener keeps this fragment and works on its package-private fields.
    enableButton.setOnClickListener(new EnableButtonListener(this));
    feedbackText.setOnClickListener(new FeedbackClickListener(this));
    skipText.setOnClickListener(new SkipClickListener(this));

    // Needs containerLayout bound above; because warningShown is still false here, this paints the
    // intro or overlay colour.
    updateBackground();

    // Transparent mode hides these texts up front; the page methods later set header and skip
    // visibility for each page form.
    if (transparentBackground) {
      headerText.setVisibility(View.GONE);
      headerText2.setVisibility(View.GONE);
      footerText.setVisibility(View.GONE);
      feedbackText.setVisibility(View.GONE);
      feedbackText.setVisibility(View.GONE);
    } else {
      headerText.setVisibility(View.VISIBLE);
      headerText2.setVisibility(View.VISIBLE);
      footerText.setVisibility(View.VISIBLE);
      feedbackText.setVisibility(View.VISIBLE);
      feedbackText.setVisibility(View.VISIBLE);
    }
  }

  // Shows the page of the next permission still missing; finishes the activity after the last step.
  final void advance() {
    // On a warning page step stays the same, so the same permission is redrawn in warning form;
    // otherwise step moves on by one.
    if (!warningShown) step++;
    // Each branch either shows a page for a wanted, ungranted permission or calls advance again,
    // so one call can pass several steps. For example, with only usage access wanted and
    // warningShown false, recursive calls take step through 1, 2, 3 and 4, and the usage page is
    // shown.
    if (step <= 4) {
      if (step == 1 && needsPhoneState) {
        if (manager.isPermissionGranted(android.Manifest.permission.READ_PHONE_STATE)) advance();
        else {
          if (!warningShown) {
            // Only intro pages count toward shownPermissions, since a warning page redraws a
            // permission that was already counted.
            shownPermissions++;
            manager.eventLogger.logEvent("MPhoneStateDisplay");
          } else manager.eventLogger.logEvent("MPhoneStateWarningDisplay");
          showPhoneStatePage();
        }
      } else if (step == 2 && needsLocation) {
        if (manager.isPermissionGranted(android.Manifest.permission.ACCESS_FINE_LOCATION)) advance();
        else {
          if (!warningShown) {
            shownPermissions++;
            manager.eventLogger.logEvent("MLocationAccessDisplay");
          } else manager.eventLogger.logEvent("MLocationAccessWarningDisplay");
          showLocationPage();
        }
      } else if (step == 3 && needsExternalStorage) {
        if (manager.isPermissionGranted(android.Manifest.permission.READ_EXTERNAL_STORAGE)) advance();
        else {
          if (!warningShown) {
            shownPermissions++;
            manager.eventLogger.logEvent("MExternalStorageDisplay");
          } else manager.eventLogger.logEvent("MExternalStorageWarningDisplay");
          showStoragePage();
        }
      } else if (step == 4 && needsUsageStats) {
        if (manager.hasUsageStatsAccess()) advance();
        else {
          if (!warningShown) {
            shownPermissions++;
            manager.eventLogger.logEvent("MUsageAccessDisplay");
          } else manager.eventLogger.logEvent("MUsageAccessWarningDisplay");
          showUsageStatsPage();
        }
      } else {
        advance();
      }
    } else getActivity().finish();
    // Runs at the end of every call, including each recursive one and the call that finishes the
    // activity. For example, 2 wanted permissions with the first intro page shown gives 1 of 2.
    final String count = shownPermissions + " of " + totalPermissions;
    pageText.setText(count);
  }

  /**
   * Fills the shared views for phone state. The warning form swaps to the second image, shows
   * header and skip only outside transparent mode, and uses the second set of texts with an Allow
   * button. The intro form hides header and skip, shows the first image, and counts the
   * permissions left in its header.
   */
  private void showPhoneStatePage() {
    permissionImage.setImageResource(DrawableRes.read_phone_state_icon);
    permissionImage2.setImageResource(DrawableRes.read_phone_state_permission);
    if (warningShown) {
      if (!transparentBackground) {
        headerText.setVisibility(View.VISIBLE);
        skipText.setVisibility(View.VISIBLE);
      } else {
        headerText.setVisibility(View.GONE);
        skipText.setVisibility(View.GONE);
      }
      permissionImage.setVisibility(View.GONE);
      permissionImage2.setVisibility(View.VISIBLE);
      headerText.setText(getResources().getString(StringIds.m_why_is_this_needed));
      headerText2.setText(getResources().getString(StringIds.m_phone_state_header));
      footerText.setText(getResources().getString(StringIds.m_android_permission_stub_2));
      feedbackText.setText(getResources().getString(StringIds.m_provide_feed_back));
      skipText.setText(getResources().getString(StringIds.m_skip));
      titleText.setText(getActivity().getResources().getString(StringIds.m_phone_state_title_2));
      descriptionText.setText(getActivity().getResources().getString(StringIds.m_phone_state_description_2));
      enableButton.setText(getResources().getString(StringIds.m_allow));
    } else {
      headerText.setVisibility(View.GONE);
      skipText.setVisibility(View.GONE);
      permissionImage.setVisibility(View.VISIBLE);
      permissionImage2.setVisibility(View.GONE);
      headerText.setText(getResources().getString(StringIds.m_why_is_this_needed));
      // The header counts the remaining permissions including this one: with totalPermissions 3 on
      // the second intro page, shownPermissions is 2 and the header gets 3 - 2 + 1 = 2.
      headerText2.setText(getResources().getString(StringIds.m_permission_header, (totalPermissions - shownPermissions + 1)));
      footerText.setText(getResources().getString(StringIds.m_android_permission_stub_1));
      feedbackText.setText(getResources().getString(StringIds.m_learn_more));
      skipText.setText(getResources().getString(StringIds.m_skip));
      titleText.setText(getActivity().getResources().getString(StringIds.m_phone_state_title_1));
      // Only this description is parsed as HTML; the other pages set their descriptions as plain
      // strings.
      descriptionText.setText(Html.fromHtml(getActivity().getResources().getString(StringIds.m_phone_state_description_1)));
      enableButton.setText(getResources().getString(StringIds.m_enable));
    }
    // Set so that the listeners log their events under this page, for example MPhoneStateAllowBtn.
    currentPermission = "PhoneState";
    // Repainted because warningShown may have changed since the last page was drawn.
    updateBackground();
  }

  /**
   * Same layout rules as the phone-state page, with the location images and texts.
   */
  private void showLocationPage() {
    permissionImage.setImageResource(DrawableRes.access_location_icon);
    permissionImage2.setImageResource(DrawableRes.access_location_permission);

    if (warningShown) {
      if (!transparentBackground) {
        headerText.setVisibility(View.VISIBLE);
        skipText.setVisibility(View.VISIBLE);
      } else {
        headerText.setVisibility(View.GONE);
        skipText.setVisibility(View.GONE);
      }
      permissionImage.setVisibility(View.GONE);
      permissionImage2.setVisibility(View.VISIBLE);
      headerText.setText(getResources().getString(StringIds.m_why_is_this_needed));
      headerText2.setText(getResources().getString(StringIds.m_access_location_header));
      footerText.setText(getResources().getString(StringIds.m_android_permission_stub_2));
      feedbackText.setText(getResources().getString(StringIds.m_provide_feed_back));
      skipText.setText(getResources().getString(StringIds.m_skip));
      titleText.setText(getActivity().getResources().getString(StringIds.m_access_location_title_2));
      descriptionText.setText(getActivity().getResources().getString(StringIds.m_access_location_description_2));
      enableButton.setText(getResources().getString(StringIds.m_allow));
    } else {
      headerText.setVisibility(View.GONE);
      skipText.setVisibility(View.GONE);
      permissionImage.setVisibility(View.VISIBLE);
      permissionImage2.setVisibility(View.GONE);
      headerText.setText(getResources().getString(StringIds.m_why_is_this_needed));
      headerText2.setText(getResources().getString(StringIds.m_permission_header, (totalPermissions - shownPermissions + 1)));
      footerText.setText(getResources().getString(StringIds.m_android_permission_stub_1));
      feedbackText.setText(getResources().getString(StringIds.m_learn_more));
      skipText.setText(getResources().getString(StringIds.m_skip));
      titleText.setText(getActivity().getResources().getString(StringIds.m_access_location_title_1));
      descriptionText.setText(getActivity().getResources().getString(StringIds.m_access_location_description_1));
      enableButton.setText(getResources().getString(StringIds.m_enable));
    }
    currentPermission = "LocationAccess";
    updateBackground();
  }

  /**
   * Same layout rules as the phone-state page, with the storage texts; both image views get the
   * same icon.
   */
  private void showStoragePage() {
    permissionImage.setImageResource(DrawableRes.external_storage_icon);
    permissionImage2.setImageResource(DrawableRes.external_storage_icon);

    if (warningShown) {
      if (!transparentBackground) {
        headerText.setVisibility(View.VISIBLE);
        skipText.setVisibility(View.VISIBLE);
      } else {
        headerText.setVisibility(View.GONE);
        skipText.setVisibility(View.GONE);
      }
      permissionImage.setVisibility(View.GONE);
      permissionImage2.setVisibility(View.VISIBLE);
      headerText.setText(getResources().getString(StringIds.m_why_is_this_needed));
      headerText2.setText(getResources().getString(StringIds.m_external_storage_header));
      footerText.setText(getResources().getString(StringIds.m_android_permission_stub_2));
      feedbackText.setText(getResources().getString(StringIds.m_provide_feed_back));
      skipText.setText(getResources().getString(StringIds.m_skip));
      titleText.setText(getActivity().getResources().getString(StringIds.m_external_storage_title_2));
      descriptionText.setText(getActivity().getResources().getString(StringIds.m_external_storage_description_2));
      enableButton.setText(getResources().getString(StringIds.m_allow));
    } else {
      headerText.setVisibility(View.GONE);
      skipText.setVisibility(View.GONE);
      permissionImage.setVisibility(View.VISIBLE);
      permissionImage2.setVisibility(View.GONE);
      headerText.setText(getResources().getString(StringIds.m_why_is_this_needed));
      headerText2.setText(getResources().getString(StringIds.m_permission_header, (totalPermissions - shownPermissions + 1)));
      footerText.setText(getResources().getString(StringIds.m_android_permission_stub_1));
      feedbackText.setText(getResources().getString(StringIds.m_learn_more));
      skipText.setText(getResources().getString(StringIds.m_skip));
      titleText.setText(getActivity().getResources().getString(StringIds.m_external_storage_title_1));
      descriptionText.setText(getActivity().getResources().getString(StringIds.m_external_storage_description_1));
      enableButton.setText(getResources().getString(StringIds.m_enable));
    }
    currentPermission = "ExternalStorage";
    updateBackground();
  }

  /**
   * Same layout rules as the phone-state page, with the usage access images and texts.
   */
  private void showUsageStatsPage() {
    permissionImage.setImageResource(DrawableRes.package_usage_stats_icon);
    permissionImage2.setImageResource(DrawableRes.usage_stats_permission);

    if (warningShown) {
      if (!transparentBackground) {
        headerText.setVisibility(View.VISIBLE);
        skipText.setVisibility(View.VISIBLE);
      } else {
        headerText.setVisibility(View.GONE);
        skipText.setVisibility(View.GONE);
      }
      permissionImage.setVisibility(View.GONE);
      permissionImage2.setVisibility(View.VISIBLE);
      headerText.setText(getResources().getString(StringIds.m_why_is_this_needed));
      headerText2.setText(getResources().getString(StringIds.m_usage_stats_header));
      footerText.setText(getResources().getString(StringIds.m_android_permission_stub_2));
      feedbackText.setText(getResources().getString(StringIds.m_provide_feed_back));
      skipText.setText(getResources().getString(StringIds.m_skip));
      titleText.setText(getActivity().getResources().getString(StringIds.m_usage_stats_title_2));
      descriptionText.setText(getActivity().getResources().getString(StringIds.m_usage_stats_description_2));
      enableButton.setText(getResources().getString(StringIds.m_allow));
    } else {
      headerText.setVisibility(View.GONE);
      skipText.setVisibility(View.GONE);
      permissionImage.setVisibility(View.VISIBLE);
      permissionImage2.setVisibility(View.GONE);
      headerText.setText(getResources().getString(StringIds.m_why_is_this_needed));
      headerText2.setText(getResources().getString(StringIds.m_permission_header, (totalPermissions - shownPermissions + 1)));
      footerText.setText(getResources().getString(StringIds.m_android_permission_stub_1));
      feedbackText.setText(getResources().getString(StringIds.m_learn_more));
      skipText.setText(getResources().getString(StringIds.m_skip));
      titleText.setText(getActivity().getResources().getString(StringIds.m_usage_stats_title_1));
      descriptionText.setText(getActivity().getResources().getString(StringIds.m_usage_stats_description_1));
      enableButton.setText(getResources().getString(StringIds.m_enable));
    }
    currentPermission = "UsageAccess";
    updateBackground();
  }

  /**
   * Transparent mode takes precedence over the page form; otherwise warning pages use
   * default_warning_color and intro pages use backgroundColorRes.
   */
  private void updateBackground() {
    if (transparentBackground) {
      // Context.getColor exists only from API 23, so older releases go through Resources.getColor.
      if (Build.VERSION.SDK_INT < 23)
        containerLayout.setBackgroundColor(getActivity().getResources().getColor(ColorRes.transparent_overlay));
      else containerLayout.setBackgroundColor(getActivity().getColor(ColorRes.transparent_overlay));
    } else {
      if (warningShown) {
        if (Build.VERSION.SDK_INT < 23)
          containerLayout.setBackgroundColor(getActivity().getResources().getColor(ColorRes.default_warning_color));
        else containerLayout.setBackgroundColor(getActivity().getColor(ColorRes.default_warning_color));
      } else {
        if (Build.VERSION.SDK_INT < 23) containerLayout.setBackgroundColor(getActivity().getResources().getColor(backgroundColorRes));
        else containerLayout.setBackgroundColor(getActivity().getColor(backgroundColorRes));
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Results are read on each resume, which includes coming back from the usage access settings
    // screen.
    checkPermissionResults();
  }

  private void checkPermissionResults() {
    // Each flag is cleared before the grant is checked, so a later resume does not report the same
    // result again.
    if (manager.phoneStateRequested) {
      manager.phoneStateRequested = false;
      if (manager.isPermissionGranted(android.Manifest.permission.READ_PHONE_STATE)) {
        manager.eventLogger.logEvent("MPhoneStateAllow");
        onPermissionResult(true);
      } else {
        manager.eventLogger.logEvent("MPhoneStateDeny");
        onPermissionResult(false);
      }
    }

    if (manager.accessLocationRequested) {
      manager.accessLocationRequested = false;
      if (manager.isPermissionGranted(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
        manager.eventLogger.logEvent("MLocationAccessAllow");
        onPermissionResult(true);
      } else {
        manager.eventLogger.logEvent("MLocationAccessDeny");
        onPermissionResult(false);
      }
    }

    if (manager.externalStorageRequested) {
      manager.externalStorageRequested = false;
      if (manager.isPermissionGranted(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
        manager.eventLogger.logEvent("MExternalStorageAllow");
        onPermissionResult(true);
      } else {
        manager.eventLogger.logEvent("MExternalStorageDeny");
        onPermissionResult(false);
      }
    }

    // Usage access is judged by hasUsageStatsAccess rather than by a runtime permission check.
    if (manager.usageSettingsOpened) {
      manager.usageSettingsOpened = false;
      if (manager.hasUsageStatsAccess()) {
        manager.eventLogger.logEvent("MUsageAccessAllow");
        onPermissionResult(true);
      } else {
        manager.eventLogger.logEvent("MUsageAccessDeny");
        onPermissionResult(false);
      }
    }
  }

  /**
   * A grant clears warningShown, so advance moves to the next step. A denial toggles it: a denial
   * on the intro page sets it, and advance redraws the same permission as a warning. A second
   * denial on the warning page clears it, and advance moves on. For example, if step 2 is denied
   * twice, the pages go intro, warning, then step 3.
   */
  public void onPermissionResult(final boolean granted) {
    warningShown = granted ? false : !warningShown;
    advance();
  }
}
