/*
 * Application-wide singleton that builds the app's custom action bars, opens its popup menus and
 * option dialogs, and keeps small UI settings in the TallaTraSettings preferences. Each setup
 * method installs a custom layout on the activity's support action bar, scales it against a
 * 720x1280 reference and wires click listeners that hold this controller. The menuShowing flag is
 * shared with those listeners: the popup and options-dialog methods return early while it is true
 * and set it before showing. Creating the instance also schedules data transmits once the insight
 * SDK's initial setup is done. The class also manages Parse push channel subscriptions.
 */
package com.tallatra.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.notify.MainThreadNotifier;
import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.apprecslibrary.manager.AppRecommender;
import com.pelmelix.battery.DataUsageManager;
import com.pelmelix.battery.StorageCleaner;
import com.pelmelix.cleaner.model.AppPowerModel;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.M2AppInsightInterface;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.InitialSetupListener;
import com.pelmelix.m2appinsight.sdk.vo.ApplicationLogData;
import com.pelmelix.m2appinsight.sdk.vo.DeviceInfo;
import com.pelmelix.m2appinsight.sdk.vo.InitialSetupNotification;
import com.pelmelix.metricreportslibrary.manager.ReportScheduler;
import com.pelmelix.truebooster.R;
import com.pelmelix.utility.FlurryTracker;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TallaTraUiController implements InitialSetupListener, Observer {
   /**
    * Set by the constructor itself, which throws if it is already non-null; getInstance creates it
    * on first use.
    */
   private static TallaTraUiController instance = null;
   
   public FlurryTracker analytics;
   public ProgressDialog progressDialog;
   MainThreadNotifier configManager = MainThreadNotifier.getInstance();
   /**
    * True from the moment a popup or options dialog is shown until a listener clears it
    * (MenuDismissListener and ActionMenuItemClickListener do); it blocks a second menu from
    * opening on top.
    */
   boolean menuShowing = false;
   /**
    * Read by updateSurveyIcons: when false, the plain survey icon shows regardless of the user's
    * survey state.
    */
   public boolean surveyEnabled = true;
   public boolean interactionFlag = false;
   /**
    * The field initializer runs before the constructor body, which registers this controller as
    * its observer.
    */
   AppDataNotifier sessionObservable = AppDataNotifier.getInstance(null);
   /**
    * Both survey views are looked up by setupHomeActionBar and stay null until then, which makes
    * updateSurveyIcons do nothing.
    */
   ImageView surveyIconDot;
   ImageView surveyIcon;
   /**
    * Filled by loadTodayForegroundStats: the summed foreground run time of today's apps and the
    * number of apps with a positive time.
    */
   public long foregroundTimeTotal = 0;
   public int foregroundAppCount = 0;
   /**
    * Subscription runs in the background; the call returns before the channel is registered.
    */
   private void subscribeToPush(String channel) {
      ParsePush.subscribeInBackground(channel, new EmptySaveCallback(this));
   }

   /**
    * The callback is given the channel name, unlike the subscribe callback.
    */
   private void unsubscribeFromPush(String channel) {
      ParsePush.unsubscribeInBackground(channel, new UnsubscribeCallback(this, channel));
   }

   /**
    * Returns the configured action bar. The activity must have a support action bar, and its
    * layout must have the back layout, title and back button ids, as they are used without null
    * checks.
    */
   public ActionBar setupTitledActionBar(AppCompatActivity activity, String title, boolean backEnabled) {
      ActionBar actionBar = activity.getSupportActionBar();
      actionBar.setDisplayShowCustomEnabled(true);
      // setDisplayOptions replaces every display flag with this single value, so flags set
      // earlier, such as show-title, are cleared.
      actionBar.setDisplayOptions(16);
      actionBar.setCustomView(R.layout.actionbar);
      actionBar.setBackgroundDrawable((Drawable) null);
      actionBar.setElevation(0.0F);
      // The custom view's parent is cast to Toolbar and its content insets are zeroed, so no gap
      // is left at either edge of the custom layout.
      Toolbar parent=(Toolbar)actionBar.getCustomView().getParent();
      parent.setContentInsetsAbsolute(0,0);
      this.scaleViewById(activity,R.id.default_actionbar_holder);
      LinearLayout ll=(LinearLayout)activity.findViewById(R.id.back_button_layout);
      ll.setOnClickListener(new BackButtonClickListener(this, activity));
      TextView title_text=(TextView)activity.findViewById(R.id.actionBarText);
      title_text.setText(title);
      ImageButton back=(ImageButton)activity.findViewById(R.id.backButton);
      // Only the arrow image is hidden; the back layout keeps its click listener, so tapping that
      // area still goes back.
      if(!backEnabled){
         back.setVisibility(View.GONE);
      }
      return actionBar;
   }

   public TextView actionBarTitle;
   
   /**
    * Needs actionBarTitle, which setupHelpActionBar assigns; before that the method changes
    * nothing. catName must not be null, since equalsIgnoreCase is called on it.
    */
   public void updateTitleFromCategory(Activity activity) {
      AppRecommender recommender = AppRecommender.getInstance(activity);
      String catName = recommender.categoryName;
      if (actionBarTitle != null) {
         // The all-categories label or an empty name both fall back to the generic apps title; any
         // other name, such as a category called Games, is shown as is.
         if (catName.equalsIgnoreCase(activity.getString(R.string.category_all)) || catName.equalsIgnoreCase("")) {
            actionBarTitle.setText(activity.getString(R.string.apps_action_bar_title));
         }
         else {
            actionBarTitle.setText(catName);
         }
      }
   }

   /**
    * Only fills in the builder; the caller creates and shows the dialog, as showAppRecsDialog
    * does.
    */
   @SuppressLint("NewApi")
   public void showOptionsDialog(AlertDialog.Builder builder, String[] menuArray, AppCompatActivity activity) {
      builder.setTitle("Options")
            .setItems(menuArray, new CountryOrLogoutDialogListener(this, activity));
   }

   /**
    * commit writes synchronously on the calling thread; isLoginFromParse reads the same key back
    * with a default of false.
    */
   public void setLoginFromParse(Context context, boolean login) {
      SharedPreferences settings = context.getSharedPreferences("TallaTraSettings", 0);
      SharedPreferences.Editor editor = settings.edit();
      editor.putBoolean("is_login_from_parse", login);
      editor.commit();
   }

   /**
    * Unlike the other setups, each looked-up view here is null-checked, so layouts missing the
    * search, menu or survey views still work.
    */
   public void setupHomeActionBar(AppCompatActivity activity) {
      SharedPreferences settings=activity.getSharedPreferences("TallaTraSettings", 0);
      ActionBar actionBar = activity.getSupportActionBar();
      actionBar.setDisplayShowCustomEnabled(true);
      actionBar.setDisplayOptions(16);
      actionBar.setCustomView(R.layout.home_screen_action_bar);
      actionBar.setBackgroundDrawable((Drawable) null);
      actionBar.setElevation(0.0F);
      Toolbar parent=(Toolbar)actionBar.getCustomView().getParent();
      parent.setContentInsetsAbsolute(0,0);
      this.scaleViewById(activity,R.id.activity_actionbar_holder);
      RelativeLayout searchText = (RelativeLayout) activity.findViewById(R.id.togglesButton);
      if (searchText != null) {
         searchText.setOnClickListener(new SearchEngineClickListener(this, settings,activity));
      }
      ImageButton draw = (ImageButton) activity.findViewById(R.id.menuButton);
      if (draw != null) {
         // Tablet resources get extra padding around the menu button; setPadding takes pixel
         // values.
         if(activity.getResources().getBoolean(R.bool.isTablet)){
            draw.setPadding(0, 15, 10, 15);
         }
         draw.setOnClickListener(new ThreeDotMenuClickListener(this, activity));
      }
      surveyIconDot = (ImageView) activity.findViewById(R.id.survey_icon_dot);
      surveyIcon = (ImageView) activity.findViewById(R.id.survey_icon);
      if (surveyIconDot != null && surveyIcon != null) {
         updateSurveyIcons();

         if ("TrueBooster".equalsIgnoreCase("TrueBooster")) {
            surveyIcon.setVisibility(View.GONE);
            surveyIconDot.setVisibility(View.GONE);
         }
      }

   }

   /**
    * Looks the view up in the activity and, if it exists, hands it to ViewScaler with the screen
    * size read from the application context and a 720x1280 reference size. A missing id is
    * ignored.
    */
   public void scaleViewById(AppCompatActivity activity, int id) {
      View view = activity.findViewById(id);
      if (view != null) {
         Point ss = ScreenSize.getScreenSize(TallaTraApplication.instance);
         Point originalSize = new Point(720, 1280);
         ViewScaler.scaleViewToFit(view, ss, originalSize);
      }
   }

   /**
    * Title strings act as keys: each recognised key picks a localized title, and an unmatched key
    * leaves the layout's own text. Some keys match exactly and others ignore case, so "App
    * Manager" must be spelled exactly, while "storage" also matches Storage.
    */
   public void setupFragmentActionBar(AppCompatActivity activity, String title) {
      SharedPreferences settings=activity.getSharedPreferences("TallaTraSettings", 0);
      ActionBar actionBar = activity.getSupportActionBar();
      actionBar.setDisplayShowCustomEnabled(true);
      actionBar.setDisplayOptions(16);
      actionBar.setCustomView(R.layout.fragment_holder_action_bar);
      actionBar.setBackgroundDrawable((Drawable) null);
      actionBar.setElevation(0.0F);
      Toolbar parent=(Toolbar)actionBar.getCustomView().getParent();
      parent.setContentInsetsAbsolute(0,0);
      // backButton, backLayout, title_text and menuButton are used without null checks, so the
      // custom layout must contain all four.
      ImageButton backButton = (ImageButton) activity.findViewById(R.id.backButton);
      LinearLayout backLayout=(LinearLayout)activity.findViewById(R.id.back_button_layout);
      backLayout.setOnClickListener(new BackPressClickListener(this, activity));
      TextView title_text=(TextView)activity.findViewById(R.id.actionBarText);
      // The completion screen gets padding, a non-clickable back area and no back arrow. This runs
      // before the title chain, which sets its text further down.
      if (title.equals("Boost Device Complete")) {
         title_text.setPadding(30, 0, 30, 0);
         backLayout.setClickable(false);
         backButton.setVisibility(View.GONE);
      }
      this.scaleViewById(activity, R.id.fragment_actionbar_holder);
      // The edit plan button gets its listener on every screen but stays hidden unless the key is
      // Data, which shows it with the edit plan label.
      Button menuButton = (Button) activity.findViewById(R.id.menuButton);
      menuButton.setOnClickListener(new EditPlanLogoutListener(this, activity,settings));
      menuButton.setVisibility(View.GONE);
      if (title.equalsIgnoreCase("Data")) {
         title_text.setText(activity.getString(R.string.data_fragment_title));
         menuButton.setVisibility(View.VISIBLE);
         menuButton.setText(activity.getString(R.string.edit_plan));
      }
      else if (title.equalsIgnoreCase("Phone Speed")) {
         title_text.setText(activity.getString(R.string.phone_speed_fragment_title));
      }
      else if (title.equalsIgnoreCase("Battery")) {
         title_text.setText(activity.getString(R.string.battery_fragment_title));
      }
      else if (title.equalsIgnoreCase("Storage")) {
         if ("TrueBooster".equalsIgnoreCase("TallaTra")) {
            title_text.setText(activity.getString(R.string.storage_fragment_title));
         }
         else if (android.os.Build.VERSION.SDK_INT <= 10) {
            title_text.setText(activity.getString(R.string.storage_fragment_title));
         }
         else {
            title_text.setText(activity.getString(R.string.cleaner_fragment_title));
         }
      }
      else if (title.equalsIgnoreCase("Boost Device")) {
         title_text.setText(activity.getString(R.string.optimize_device_fragment_title));
      }
      else if (title.equals("App Manager")) {
         title_text.setText(activity.getString(R.string.app_manager_title));
      }
      else if (title.equals("Boost Device Complete")) {
         title_text.setText(activity.getString(R.string.you_are_a_star));
      }
      else if (title.equals("Apps Turn Back On")) {
         title_text.setText(activity.getString(R.string.watching_apps));
      }
      else if (title.equals("SETTINGS")) {
         title_text.setText(activity.getString(R.string.settings));
      }
      else if (title.equalsIgnoreCase("ABOUT")) {
         title_text.setText(activity.getString(R.string.about));
      }
      else if (title.equalsIgnoreCase("Auto Booster")) {
         title_text.setText(activity.getString(R.string.auto_booster_title));
      }
      else if (title.equalsIgnoreCase("Auto Cleaner")) {
         title_text.setText(activity.getString(R.string.auto_cleaner_title));
      }
      else if (title.equalsIgnoreCase("Boost Summary")) {
         title_text.setText(activity.getString(R.string.boost_summary));
      }
      else if (title.equals("Edit Plan")) {
         // The event is logged each time this action bar is set up for Edit Plan, before the title
         // is chosen.
         analytics.logEvent("CancelEditPlan");
         // The title reads edit plan when a plan is already set, and add plan otherwise.
         if (AppPowerModel.getInstance().summary.planSet) {
            title_text.setText(activity.getString(R.string.edit_plan));
         }
         else {
            title_text.setText(activity.getString(R.string.add_plan));
         }
      }
      else if (title.equals("Set Plan")) {
         title_text.setText(activity.getString(R.string.set_plan));
      }
      else if (title.equalsIgnoreCase("SURVEY_TITLE")) {
         title_text.setText(activity.getString(R.string.survey_title));
      }
      else if (title.equalsIgnoreCase(activity.getString(R.string.login_title))) {
         title_text.setText(activity.getString(R.string.login_title));
      }
      else if (title.equalsIgnoreCase("Privacy Policy")) {
         title_text.setText(activity.getString(R.string.privacy_policy));
      }
      else if (title.equalsIgnoreCase("Terms of Service")) {
         title_text.setText(activity.getString(R.string.tos_title));
      }
      else if (title.equalsIgnoreCase("App Stars Overview")) {
         title_text.setText(activity.getString(R.string.aso_title));
      }
      else if (title.equalsIgnoreCase("Toggles")) {
         title_text.setText(activity.getString(R.string.toggles_title));
      }
      else if (title.equalsIgnoreCase("White List")) {
         title_text.setText(activity.getString(R.string.white_list_apps));
      }
      else if (title.equalsIgnoreCase("BC Storage")) {
         title_text.setText(activity.getString(R.string.storage_cleaned));
      }
      else if (title.equalsIgnoreCase("App Details")) {
         title_text.setText(activity.getString(R.string.app_details));
      }
      else if (title.equalsIgnoreCase("Select Country")) {
         title_text.setText(activity.getString(R.string.select_country));
      }
   }

   /**
    * Same scaling as scaleViewById, for a view the caller already holds; null is ignored.
    */
   public void scaleView(View view) {
      if (view != null) {
         Point ss = ScreenSize.getScreenSize(TallaTraApplication.instance);
         Point originalSize = new Point(720, 1280);
         ViewScaler.scaleViewToFit(view, ss, originalSize);
      }
   }

   /**
    * Skipped while any menu or dialog is showing; the flag is set just before show and cleared by
    * MenuDismissListener or by the item click handler.
    */
   @SuppressLint("NewApi")
   public void showAppRecsMenu(View v, AppCompatActivity activity) {
      if (!menuShowing) {
         PopupMenu popup = new PopupMenu(activity, v);
         MenuInflater inflater = popup.getMenuInflater();
         inflater.inflate(R.menu.app_recs_menu_truebooster, popup.getMenu());

         setAppRecsMenuListener(popup, activity);

         popup.setOnDismissListener(new MenuDismissListener(this));
         menuShowing = true;
         popup.show();
      }
   }

   @SuppressLint("NewApi")
   public void setAppRecsMenuListener(PopupMenu popup, AppCompatActivity activity) {
      popup.setOnMenuItemClickListener(new ActionMenuItemClickListener(this, activity));
   }

   /**
    * A new dialog is built only when none exists or the previous one is no longer showing, so a
    * second call while one is up keeps the first message. Exceptions from creating or showing are
    * swallowed.
    */
   public void showProgressDialog(String text, Context context) {
      if (progressDialog == null || !progressDialog.isShowing()) {
         try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(text);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
         }
         catch (Exception e) {
         }
      }
   }
   /**
    * Assigned by setupHelpActionBar; null until then, which makes setHelpOverlayVisible do
    * nothing.
    */
   public View actionbarHelpOverlay;
   
   public void setHelpOverlayVisible(boolean visible) {
      if (actionbarHelpOverlay != null) {
         if (visible) {
            actionbarHelpOverlay.setVisibility(View.VISIBLE);
         }
         else {
            actionbarHelpOverlay.setVisibility(View.GONE);
         }
      }
   }

   /**
    * Returns false when the key was never written.
    */
   public boolean isLoginFromParse(Context context) {
      SharedPreferences settings = context.getSharedPreferences("TallaTraSettings", 0);
      boolean login = settings.getBoolean("is_login_from_parse", false);
      return login;
   }

   /**
    * With surveys enabled, a signed-in user whose surveyComplete is true gets the plain icon,
    * while no user or an unfinished survey shows the dot. With surveys disabled, the plain icon
    * shows.
    */
   public void updateSurveyIcons() {
      if (surveyIconDot != null && surveyIcon != null) {
         if (surveyEnabled) {
            ParseUser user = ParseUser.getCurrentUser();
            if (user != null) {
               boolean isSurveyFinish = user.getBoolean("surveyComplete");
               if (isSurveyFinish) {
                  surveyIconDot.setVisibility(View.GONE);
                  surveyIcon.setVisibility(View.VISIBLE);
                  return;
               }
            }
            surveyIconDot.setVisibility(View.VISIBLE);
            surveyIcon.setVisibility(View.GONE);
         }
         else {
            surveyIconDot.setVisibility(View.GONE);
            surveyIcon.setVisibility(View.VISIBLE);
         }
      }
   }

   /**
    * Registers itself as instance before anything else, so any later call to the constructor
    * throws; getInstance is the path for obtaining the controller.
    */
   public TallaTraUiController() throws Exception {
      super();
      if (instance != null) {
         throw new Exception("This is a singleton.  Only one instance should be created.");
      }

      TallaTraUiController.instance = this;
      sessionObservable.addObserver(this);

      analytics = new FlurryTracker();

      // If the insight SDK finished its initial setup, the three transmits are scheduled now.
      // Otherwise this controller registers as a listener, and onInitialSetupCompleted schedules
      // the same three.
      if (M2AppInsightInterface.isInitialSetupComplete()) {
         ReportScheduler.getInstance().scheduleDailyTransmit(TallaTraApplication.instance);
         TransmitScheduler.getInstance().scheduleCrowdSourceTransmit(TallaTraApplication.instance);
         TransmitScheduler.getInstance().scheduleAppRecTransmit(TallaTraApplication.instance);
      }
      else {
         M2AppInsight.registerListener(this);
      }

      // Publishes the storage and data usage managers as static fields on the application.
      TallaTraApplication.monitor = StorageCleaner.getInstance(TallaTraApplication.instance);
      TallaTraApplication.dataManager = DataUsageManager.getInstance(TallaTraApplication.instance);
   }

   @SuppressLint("NewApi")
   public void showPerformanceOptionsDialog(AlertDialog.Builder builder, String[] menuArray, AppCompatActivity activity) {
      builder.setTitle("Options")
            .setItems(menuArray, new MoreSettingsDialogListener(this, activity));
   }

   /**
    * Read back by isTutorialEnabled, which defaults to true.
    */
   public void setTutorialEnabled(Context context, boolean enable) {
      SharedPreferences settings = context.getSharedPreferences("TallaTraSettings", 0);
      SharedPreferences.Editor editor = settings.edit();
      editor.putBoolean("enable_tutorial", enable);
      editor.commit();
   }

   /**
    * The home screens' boost prompt card shows until it is dismissed; defaults to true.
    */
   public boolean isBoostPromptPending(Context context) {
      SharedPreferences settings = context.getSharedPreferences("TallaTraSettings", 0);
      return settings.getBoolean("boost_prompt_pending", true);
   }

   public void setBoostPromptPending(Context context, boolean pending) {
      SharedPreferences settings = context.getSharedPreferences("TallaTraSettings", 0);
      SharedPreferences.Editor editor = settings.edit();
      editor.putBoolean("boost_prompt_pending", pending);
      editor.commit();
   }

   /**
    * Builds the options dialog from the app recs string array. The flag is set before show, and
    * the dismiss listener receives this controller.
    */
   public void showAppRecsDialog(AppCompatActivity activity) {
      if (!menuShowing) {
         AlertDialog builder = null;
         AlertDialog.Builder alert = new AlertDialog.Builder(activity);
         showOptionsDialog(alert, activity.getResources().getStringArray(R.array.app_recs_menu_array), activity);
         menuShowing = true;
         builder = alert.create();
         builder.setOnDismissListener(new DismissResetDialogListener(this));
         builder.show();
      }
   }

   /**
    * Creates the singleton on first use. If the constructor throws, the exception is only printed
    * and the current value of instance is returned.
    */
   public static TallaTraUiController getInstance() {
      if (instance == null) {
         try {
            instance = new TallaTraUiController();
         }
         catch (Exception e) {
            e.printStackTrace();
         }
      }
      return instance;
   }

   /**
    * Same action bar base as the other setups, with the performance layout; the back layout and
    * title view are used without null checks. Only the Boost Device, White List and Storage keys
    * set a title, each ignoring case.
    */
   public void setupPerformanceActionBar(AppCompatActivity activity, String title) {
      ActionBar actionBar = activity.getSupportActionBar();
      actionBar.setDisplayShowCustomEnabled(true);
      actionBar.setDisplayOptions(16);
      actionBar.setCustomView(R.layout.action_bar_with_menu);
      actionBar.setBackgroundDrawable((Drawable) null);
      actionBar.setElevation(0.0F);
      Toolbar parent=(Toolbar)actionBar.getCustomView().getParent();
      parent.setContentInsetsAbsolute(0,0);
      this.scaleViewById(activity,R.id.fragment_actionbar_holder);
      LinearLayout backLayout = (LinearLayout) activity.findViewById(R.id.back_button_layout);

      backLayout.setOnClickListener(new BackNavigationClickListener(this, activity));
      ImageButton draw = (ImageButton) activity.findViewById(R.id.menuButton);
      if (draw != null) {
         if(activity.getResources().getBoolean(R.bool.isTablet)){
            draw.setPadding(0, 15, 10, 15);
         }
         draw.setOnClickListener(new BoostSettingsClickListener(this, activity));
      }
      TextView actionBarTitle = (TextView) activity.findViewById(R.id.actionBarText);
      if (title.equalsIgnoreCase("Boost Device")) {
         actionBarTitle.setText(activity.getString(R.string.performance));
      }
      else if (title.equalsIgnoreCase("White List")) {
         actionBarTitle.setText(activity.getString(R.string.white_list_apps));
      }
      else if (title.equalsIgnoreCase("Storage")) {
         actionBarTitle.setText(activity.getString(R.string.junk_cleaner));
      }

   }

   /**
    * Same guard pattern as showAppRecsMenu, with the performance menu and its own dismiss
    * listener.
    */
   @SuppressLint("NewApi")
   public void showPerformanceMenu(View v, AppCompatActivity activity) {
      if (!menuShowing) {
         PopupMenu popup = new PopupMenu(activity, v);
         MenuInflater inflater = popup.getMenuInflater();
         inflater.inflate(R.menu.performance_menu, popup.getMenu());

         setPerformanceMenuListener(popup, activity);
         popup.setOnDismissListener(new DismissResetPopupListener(this));
         menuShowing = true;
         popup.show();
      }
   }

   @SuppressLint("NewApi")
   public void setPerformanceMenuListener(PopupMenu popup, AppCompatActivity activity) {
      popup.setOnMenuItemClickListener(new WhiteListMenuListener(this, activity));
   }

   /**
    * Defaults to true, so the tutorial stays on until setTutorialEnabled(false) is stored.
    */
   public boolean isTutorialEnabled(Context context) {
      SharedPreferences settings = context.getSharedPreferences("TallaTraSettings", 0);
      boolean t = settings.getBoolean("enable_tutorial", true);
      return t;
   }

   /**
    * cancel also dismisses the dialog. Exceptions are swallowed and the field is kept, so a later
    * showProgressDialog sees it as not showing and builds a new one.
    */
   public void dismissProgressDialog() {
      if (progressDialog != null && progressDialog.isShowing()) {
         try {
            progressDialog.cancel();
         }
         catch (Exception e) {
         }
      }
   }

   @SuppressLint("NewApi")
   public void showHomeOptionsDialog(AlertDialog.Builder builder, String[] menuArray, AppCompatActivity activity) {
      builder.setTitle("Options")
            .setItems(menuArray, new HomeDialogListener(this, activity));
   }

   /**
    * The key string must match the one in enableNotifications exactly for the value to be read
    * back.
    */
   public void setNotificationsEnabled(Context context, boolean enable) {
      SharedPreferences settings = context.getSharedPreferences("TallaTraSettings", 0);
      SharedPreferences.Editor editor = settings.edit();
      editor.putBoolean("enable_notificaiton", enable);
      editor.commit();
   }

   /**
    * Same pattern as showAppRecsDialog, with the performance menu array.
    */
   public void showPerformanceDialog(AppCompatActivity activity) {
      if (!menuShowing) {
         AlertDialog.Builder alert = new AlertDialog.Builder(activity);
         showPerformanceOptionsDialog(alert, activity.getResources().getStringArray(R.array.performance_menu_array), activity);
         menuShowing = true;
         AlertDialog builder = alert.create();
         builder.setOnDismissListener(new ControllerDialogDismissListener(this));
         builder.show();
      }
   }

   /**
    * Stores the help overlay and title views in fields for later calls. The overlay starts hidden,
    * and the title comes from the current app category.
    */
   public void setupHelpActionBar(AppCompatActivity activity, String title) {
      ActionBar actionBar = activity.getSupportActionBar();
      actionBar.setDisplayShowCustomEnabled(true);
      actionBar.setDisplayOptions(16);
      actionBar.setCustomView(R.layout.action_bar_with_menu);
      actionBar.setBackgroundDrawable((Drawable) null);
      actionBar.setElevation(0.0F);
      Toolbar parent=(Toolbar)actionBar.getCustomView().getParent();
      parent.setContentInsetsAbsolute(0,0);
      this.scaleViewById(activity,R.id.fragment_actionbar_holder);
      LinearLayout backLayout = (LinearLayout) activity.findViewById(R.id.back_button_layout);
      backLayout.setOnClickListener(new FinishClickListener(this, activity));
      ImageButton draw = (ImageButton) activity.findViewById(R.id.menuButton);
      if (draw != null) {
         if(activity.getResources().getBoolean(R.bool.isTablet)){
            draw.setPadding(0, 15, 10, 15);
         }
         draw.setOnClickListener(new ArDotMenuClickListener(this, activity));
      }
      actionbarHelpOverlay = activity.findViewById(R.id.actionbar_help_overlay);
      setHelpOverlayVisible(false);

      actionBarTitle = (TextView) activity.findViewById(R.id.actionBarText);
      this.updateTitleFromCategory( activity);
   }

   /**
    * Main popup, guarded by menuShowing like the other menus.
    */
   @SuppressLint("NewApi")
   public void showMainMenu(View v, AppCompatActivity activity) {
      if (!menuShowing) {
         PopupMenu popup = new PopupMenu(activity, v);
         MenuInflater inflater = popup.getMenuInflater();
         inflater.inflate(R.menu.true_booster_main, popup.getMenu());

         setMainMenuListener(popup, activity);

         popup.setOnDismissListener(new ControllerPopupDismissListener(this));
         menuShowing = true;
         popup.show();
      }
   }

   @SuppressLint("NewApi")
   public void setMainMenuListener(PopupMenu popup, AppCompatActivity activity) {

      popup.setOnMenuItemClickListener(new HomeMenuItemListener(this, activity));
   }

   // Subscribes to the global channel and updates the boost and survey reminder channels
   public void registerPushChannels() {
      // The global channel is subscribed on every call, whatever the checks below decide.
      String TallaTraGlobalPush = "TallaTraGlobalPush";
      subscribeToPush(TallaTraGlobalPush);

      boolean needPush = false;

      SharedPreferences mSettings = TallaTraApplication.instance.getSharedPreferences("TallaTraSettings", 0);
      // last_boost_time is compared with a millisecond timestamp; 0 means no boost was ever
      // recorded.
      long time = mSettings.getLong("last_boost_time", 0);

      Calendar c = Calendar.getInstance();
      long currTime = c.getTimeInMillis();

      long diff = currTime - time;

      if (time == 0) {
         needPush = true;
      }
      else if (diff >= 7 * 24 * 3600 * 1000) {
         needPush = true;
      }
      if (needPush) subscribeToPush("SevenDaysSinceLastBoostPush");
      else {
         unsubscribeFromPush("SevenDaysSinceLastBoostPush");
      }
      // Having no signed-in user is treated like an unfinished survey and gets the survey reminder
      // channel.
      ParseUser user = ParseUser.getCurrentUser();
      if (user != null) {
         boolean isfinish = user.getBoolean("surveyComplete");
         if (isfinish) {
            unsubscribeFromPush("NotTakenSurveyPush");
         }
         else {
            subscribeToPush("NotTakenSurveyPush");
         }
      }
      else {
         subscribeToPush("NotTakenSurveyPush");
      }
   }

   /**
    * Home options dialog built from the home menu array, with the same menuShowing guard as the
    * other dialogs.
    */
   public void showHomeMenuDialog(AppCompatActivity activity) {
      if (!menuShowing) {
         AlertDialog builder = null;
         AlertDialog.Builder alert = new AlertDialog.Builder(activity);
         showHomeOptionsDialog(alert, activity.getResources().getStringArray(R.array.home_menu_array_true_booster), activity);
         menuShowing = true;
         builder = alert.create();
         builder.setOnDismissListener(new SettingsDialogDismissListener(this));
         builder.show();
      }
   }

   /**
    * Unsubscribes from each channel recorded on the current Parse installation; when the
    * installation has no channel list, only the global channel is removed.
    */
   public void resetPushSubscriptions() {
      ParseInstallation pi = ParseInstallation.getCurrentInstallation();
      List<String> channels = pi.getList("channels");
      if (channels != null) {
         for (int i = 0; i < channels.size(); i++) {
            String channel = channels.get(i);
            unsubscribeFromPush(channel);
         }
      }
      else {
         String channel = "TallaTraGlobalPush";
         unsubscribeFromPush(channel);
      }
   }

   /**
    * Defaults to false: notifications stay off until setNotificationsEnabled(true) is stored.
    */
   public boolean enableNotifications(Context context) {
      SharedPreferences settings = context.getSharedPreferences("TallaTraSettings", 0);
      boolean enable = settings.getBoolean("enable_notificaiton", false);
      return enable;
   }

   /**
    * Reads the stored device guid and, if none is stored, calls update and reads again. No second
    * null check follows, so callers receive whatever update leaves.
    */
   public String getDeviceGuid() {
      DeviceInfo deviceInfo = new DeviceInfo();
      deviceInfo.load(TallaTraApplication.instance);
      if (deviceInfo.getDeviceGuid() == null) {
         deviceInfo.update(TallaTraApplication.instance);
      }
      String devGuid = deviceInfo.getDeviceGuid();
      return devGuid;
   }
   /**
    * Totals are reset first, so each call reports only today's data rather than adding to the last
    * result.
    */
   public void loadTodayForegroundStats(){
      foregroundTimeTotal =0 ;
      foregroundAppCount =0 ;
      Calendar calendar = Calendar.getInstance();
      // Midnight at the start of today.
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
      long todayTime = calendar.getTimeInMillis();
      long endTime = Calendar.getInstance().getTimeInMillis();
      // The query covers local midnight to now. With entries whose foreground times are 0, 120000
      // and 30000, the total becomes 150000 and the count 2, since the zero entry is skipped.
      ArrayList<ApplicationLogData> logDatas=M2AppInsightInterface.getAppData(todayTime, endTime, null,false);
      for (int i = 0; i < logDatas.size(); i++) {
          ApplicationLogData appLogData = logDatas.get(i);
          if (appLogData.totalForegroundRunTime>0) {
             foregroundTimeTotal += appLogData.totalForegroundRunTime;
             foregroundAppCount++;
          }
      }
   }

   /**
    * Called when initial setup finishes after the constructor registered this listener; schedules
    * the same transmits the constructor schedules when setup was already complete.
    */
   @Override
   public void onInitialSetupCompleted(InitialSetupNotification notification) {
      ReportScheduler.getInstance().scheduleDailyTransmit(TallaTraApplication.instance);
      TransmitScheduler.getInstance().scheduleCrowdSourceTransmit(TallaTraApplication.instance);
      TransmitScheduler.getInstance().scheduleAppRecTransmit(TallaTraApplication.instance);
   }

   @Override
   public void onInitialSetupError(InitialSetupNotification notification) {
   }

   @Override
   public void onInitialSetupStarted(InitialSetupNotification notification) {
   }

   @Override
   public void onInitialSetupUpdated(InitialSetupNotification notification) {

   }

   @Override
   public void update(Observable observable, Object data) {
      if ((Integer) data == 1007) {      }
   }

}
