package com.tallatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.parse.ParseUser;
import com.pelmelix.truebooster.R;
import com.tallatra.app.Intents;
import com.tallatra.app.TallaTraApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Email and Facebook sign-up and login and their callbacks (the backend and Facebook are stand-ins). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noUser() {
        ParseUser.logOut();
    }

    private LoginActivity screen(boolean signUp) {
        return Robolectric.buildActivity(LoginActivity.class, Intents.createLoginIntent(app, signUp)).setup().get();
    }

    private LoginActivity submit(boolean signUp, String email, String password) {
        LoginActivity login = screen(signUp);
        ((EditText) login.findViewById(R.id.email_text)).setText(email);
        ((EditText) login.findViewById(R.id.password_text)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    @Test
    public void wrongPasswordShowsTheErrorAndTheRightOneOpensAppRecommendations() {
        submit(true, "again@example.org", "right");
        ParseUser.logOut();
        shadowOf(app).clearNextStartedActivities();

        submit(false, "again@example.org", "wrong");
        assertEquals("Invalid username/password.", SurveyTest.dialogMessage());
        assertNull(ParseUser.getCurrentUser());
        assertFalse(TallaTraApplication.controller.progressDialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        LoginActivity login = submit(false, "again@example.org", "right");
        assertEquals("App Search Engine", shadowOf(app).getNextStartedActivity().getStringExtra("whichFragment"));
        assertTrue(login.isFinishing());
        assertTrue(TallaTraApplication.controller.isLoginFromParse(app));
    }

    @Test
    public void takenEmailShowsTheSignUpError() {
        submit(true, "taken@example.org", "first");
        shadowOf(app).clearNextStartedActivities();

        LoginActivity second = submit(true, "taken@example.org", "second");
        assertEquals("Account already exists for this username.", SurveyTest.dialogMessage());
        assertFalse(TallaTraApplication.controller.progressDialog.isShowing());
        assertFalse(second.isFinishing());
    }

    @Test
    public void emptyFieldsAskForCredentials() {
        submit(false, "someone@example.org", "");
        assertEquals("Please enter valid credentials.", SurveyTest.dialogMessage());
    }

    @Test
    public void cancelledFacebookLoginOnlyHidesTheProgress() {
        LoginActivity login = screen(true);
        login.findViewById(R.id.facebook_button).performClick();
        assertTrue(TallaTraApplication.controller.progressDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(TallaTraApplication.controller.progressDialog.isShowing());
        assertNull(SurveyTest.dialogMessage());
        assertNull(ParseUser.getCurrentUser());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void facebookProfileWithEmailSavesTheSurveyAndWithoutOneShowsTheError() throws Exception {
        ParseUser user = new ParseUser();
        user.setUsername("facebook-id");
        user.signUpInBackground(e -> { });
        shadowOf(Looper.getMainLooper()).idle();
        LoginActivity login = screen(true);

        new FacebookEmailCallback(login, user).onCompleted(null, null);
        assertEquals("Could not retrieve email address.", SurveyTest.dialogMessage());

        new FacebookEmailCallback(login, user).onCompleted(new JSONObject().put("email", "fb@example.org"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fb@example.org", user.getString("email"));
        assertTrue(user.getBoolean("surveyComplete"));
        assertTrue(SurveyTest.related(user, "KantarSurveyOne").size() == 1);
        assertEquals(SurveyDoneActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
