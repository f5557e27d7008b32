/*
 * Runs the email or Facebook login screen, which doubles as a sign-up screen when the launching
 * intent sets USE_BANNER. onCreate reads that flag before it builds the action bar and the form,
 * and every label, dialog and back-press choice branches on it. Button clicks reach attemptLogin
 * or loginWithFacebook through listener objects that hold this activity, and both hand the work to
 * Parse background calls whose callbacks continue the flow. buildSurveyObject packs survey answers
 * saved in shared preferences into a Parse object, and fetchFacebookProfile asks the Graph API for
 * the profile behind the current Facebook token.
 */
package com.tallatra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.controller.TallaTraUiController;
import com.tallatra.network.NetworkUtils;
import com.tallatra.notify.MainThreadNotifier;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.pelmelix.truebooster.R;
import com.parse.ParseFacebookUtils;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Arrays;
import java.util.Date;

public class LoginActivity extends AppCompatActivity  {

    /**
     * Root of the inflated layout; onCreate scales it, and setupViews looks up each form view
     * inside it.
     */
    private View loginContainer;

    private LinearLayout introBanner;

    /**
     * Kept so dialog builders and progress dialogs get this activity as their Context.
     */
    Activity activity = this;
    /**
     * True in sign-up mode; it stays false when the launching intent has no extras or no
     * USE_BANNER key.
     */
    boolean useBanner = false;

    private TextView actionBarText;
    private ImageButton backButton;

    // ui
    private ActionBar actionBar;

    /*
                    EMAIL LOGIN UI
     */
    private RelativeLayout loginButton;
    private RelativeLayout facebookButton;
    private EditText emailText;
    private EditText passwordText;
    private TextView loginButtonText;
    private TextView facebookButtonText;

    // objects
    MainThreadNotifier eventTracker = MainThreadNotifier.getInstance();

    TallaTraUiController appController = TallaTraUiController.getInstance();

    // android overrides
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ParseFacebookUtils receives the result of the Facebook login screen here, which it needs
        // to complete a login begun by loginWithFacebook.
        super.onActivityResult(requestCode, resultCode, data);
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // In sign-up mode back does not leave; it opens the quit dialog, whose buttons decide what
        // happens next. Otherwise the screen closes with the flip and slide animation.
        if(useBanner) {
            showQuitDialog("Wait!", "If you do not sign up, you will lose the survey and not unlock the search engine.");
            appController.analytics.logEvent("CancelSignUp");
        }
        else {
            appController.analytics.logEvent("CancelLogin");
            super.onBackPressed();
            overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);
        }
    }

    @SuppressLint("InlinedApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this comes ahead of
        // super.onCreate and setContentView; the overlay lets the layout draw under the action
        // bar.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_in_activity);

        loginContainer = findViewById(R.id.login_container);
        TallaTraUiController.getInstance().scaleView(loginContainer);

        // useBanner must be set before setupActionBar and setupViews, since both pick their texts
        // from it.
        if(getIntent().getExtras() != null) {
            useBanner = getIntent().getExtras().getBoolean("USE_BANNER");
        }

        setupActionBar();
        setupViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the application's resumed flag while this screen is paused, and onResume sets it
        // again, so the pair follows this activity's foreground state.
        TallaTraApplication.instance.setResumed(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TallaTraApplication.instance.setResumed(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session opens here and closes in onStop, so each visible stretch of the
        // screen is one session.
        appController.analytics.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        appController.analytics.endSession(this);
    }

    //  UTILITY METHODS

    private boolean hasNetwork() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    /**
     * Requests only the id, email, name and link fields for the current Facebook access token; the
     * call returns at once, and FacebookEmailCallback gets the response along with mUser.
     */
    void fetchFacebookProfile(ParseUser mUser) {
        // use the graph api to fetch the facebook profile
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                new FacebookEmailCallback(this, mUser));

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,email,name,link");

        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Cancelable dialog with a single Ok button, whose action lives in LoginDialogCancelListener.
     */
    void showErrorDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Error");
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setNegativeButton("Ok", new LoginDialogCancelListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Back and Quit go to separate listener objects, so what each button does is decided there.
     */
    private void showQuitDialog(String title, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setNegativeButton("Back", new LoginDialogDismissListener(this));
        builder.setPositiveButton("Quit", new LoginDialogConfirmListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    private void setupActionBar(){
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // DISPLAY_SHOW_CUSTOM
        actionBar.setDisplayOptions(16);
        // A null background leaves the overlay action bar transparent over the layout.
        actionBar.setBackgroundDrawable((Drawable)null);
        actionBar.setCustomView(R.layout.fragment_holder_action_bar);

        // The custom view sits inside a Toolbar; zeroing its content insets lets the view reach
        // both edges.
        Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
        parent.setContentInsetsAbsolute(0,0);

        View view = findViewById(R.id.fragment_actionbar_holder);
        TallaTraUiController.getInstance().scaleView(view);

        actionBarText = (TextView)this.findViewById(R.id.actionBarText);
        // Both the title text and the arrow act as back controls, through different listener
        // classes.
        actionBarText.setOnClickListener(new LoginBackClickListener(this));

        backButton = (ImageButton)this.findViewById(R.id.backButton);
        backButton.setOnClickListener(new LoginBackPressListener(this));

        Button menuButton = (Button) this.findViewById(R.id.menuButton);
        menuButton.setVisibility(View.GONE);

        if(useBanner) {
            actionBarText.setText("Quit");
        }
        else {
            actionBarText.setText("Login");
        }
    }

	private void setupViews(){
        introBanner = (LinearLayout)loginContainer.findViewById(R.id.intro_banner);
        /*
                EMAIL LOGIN UI HANDLER CODE
         */
        loginButton = (RelativeLayout)loginContainer.findViewById(R.id.login_button);
        loginButton.setOnClickListener(new EmailLoginClickListener(this));

        facebookButton = (RelativeLayout)loginContainer.findViewById(R.id.facebook_button);
        // INVISIBLE hides the Facebook button but keeps its space in the layout, and the click
        // listener below is still attached.
        if(appController.isLoginFromParse(this)){
            facebookButton.setVisibility(View.INVISIBLE);
        }
        facebookButton.setOnClickListener(new FacebookLoginClickListener(this));

        emailText = (EditText)loginContainer.findViewById(R.id.email_text);
        passwordText = (EditText)loginContainer.findViewById(R.id.password_text);

        loginButtonText = (TextView)loginContainer.findViewById(R.id.login_button_text);
        facebookButtonText = (TextView)loginContainer.findViewById(R.id.facebook_button_text);

        TextView privacyText = (TextView)loginContainer.findViewById(R.id.login_privacy_label);
        SpannableString privacyString = new SpannableString("Privacy Policy");
        // The underline span covers the whole text, from index 0 to its length of 14.
        privacyString.setSpan(new UnderlineSpan(), 0, "Privacy Policy".length(), 0);
        privacyText.setText(privacyString);
        privacyText.setOnClickListener(new PrivacyPolicyClickListener(this));

        if(useBanner) {
            introBanner.setVisibility(View.VISIBLE);
            loginButtonText.setText("Sign up");
            facebookButtonText.setText("Sign up using Facebook");
        }
        else {
            introBanner.setVisibility(View.GONE);
            loginButtonText.setText("Log in");
            facebookButtonText.setText("Log in using Facebook");
        }
    }

    /**
     * Shows a progress dialog, then logs the user in with Facebook
     */
    final void loginWithFacebook() {
        // The progress text follows the mode, and the dialog is shown through the shared
        // controller before the background Facebook login starts.
        if(useBanner) {
            TallaTraApplication.controller.showProgressDialog("Signing up...", activity);
        }
        else {
            TallaTraApplication.controller.showProgressDialog("Logging in...", activity);
        }
        // Only the email read permission is requested; LoginCallback receives the outcome.
        ParseFacebookUtils.logInWithReadPermissionsInBackground(
                this, Arrays.asList("email"), new LoginCallback(this));
    }

    final void attemptLogin() {
        // check for network
        if (!hasNetwork()) {
            showErrorDialog("Could not log in. Please check your network connection.");
            return;
        }
        final String mEmail = emailText.getText().toString();
        final String mPassword = passwordText.getText().toString();
        // Both fields must be non-empty; a value made only of spaces still passes this check.
        if (!mEmail.equalsIgnoreCase("") && !mPassword.equalsIgnoreCase("")) {
            if(useBanner) {
                // Sign-up uses the email as both username and email, and it marks the survey
                // complete on the user and on this device's installation.
                ParseUser user = new ParseUser();
                user.setUsername(mEmail);
                user.setPassword(mPassword);
                user.setEmail(mEmail);
                user.put("surveyComplete", true);
                ParseInstallation.getCurrentInstallation().put("surveyComplete", true);
                // The installation is saved in the background right away, whether or not the
                // sign-up below succeeds.
                ParseInstallation.getCurrentInstallation().saveInBackground();
                eventTracker.postNotification(100001);
                TallaTraApplication.controller.showProgressDialog("Signing up...", this);
                user.signUpInBackground(new LoginSignUpCallback(this));
            }
            else {
                TallaTraApplication.controller.showProgressDialog("Logging in...", this);
                // Parse checks the pair in the background, and LoginLogInCallback receives the
                // result.
                ParseUser.logInInBackground(mEmail, mPassword, new LoginLogInCallback(this));
            }
        } else {
            showErrorDialog("Please enter valid credentials.");
        }
    }

    /**
     * Construct the survey response object
     * @return	populated survey response object
     */
    final ParseObject buildSurveyObject(){
    	// The object is only filled in here and not saved; callers decide when to store it.
    	ParseObject surveyResponse = new ParseObject("KantarSurveyOne");
    	SharedPreferences prefs = this.getSharedPreferences("TallaTraSettings", Context.MODE_PRIVATE);

    	// A missing string answer is stored as an empty string, and a missing Latino flag is
    	// stored as false.
    	surveyResponse.put("AppCategories", prefs.getString("AppCategories", ""));
        Date date = new Date();
        // A missing Birthday reads as 0, which becomes a Date at the epoch instant instead of
        // null.
        long persistedTime = prefs.getLong("Birthday", 0);
        date.setTime(persistedTime);
        surveyResponse.put("Birthday", date);
        surveyResponse.put("Education", prefs.getString("Education", ""));
        surveyResponse.put("Employment", prefs.getString("Employment", ""));
        surveyResponse.put("Ethnicity", prefs.getString("Ethnicity", ""));
        surveyResponse.put("Gender", prefs.getString("Gender", ""));
        surveyResponse.put("HouseholdCount", prefs.getString("HouseholdCount", ""));
        surveyResponse.put("HouseholdIncome", prefs.getString("HouseholdIncome", ""));
        surveyResponse.put("HouseholdMembers", prefs.getString("HouseholdMembers", ""));
        surveyResponse.put("Latino", prefs.getBoolean("Latino", false));
        surveyResponse.put("Marital", prefs.getString("Marital", ""));
        surveyResponse.put("State", prefs.getString("State", ""));

        // Device UUID for parse
        String uuidString = ParseInstallation.getCurrentInstallation().getString("UUID");
        // The installation's UUID is used when it is present and non-empty; otherwise the
        // controller's device GUID fills the field.
        if (uuidString != null && !uuidString.equalsIgnoreCase("")) {
            surveyResponse.put("UUID", uuidString);
        } else {
            surveyResponse.put("UUID", TallaTraApplication.controller.getDeviceGuid());
        }

        return surveyResponse;
    }

}
