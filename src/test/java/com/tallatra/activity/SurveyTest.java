package com.tallatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseRelation;
import com.parse.ParseUser;
import com.pelmelix.truebooster.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The survey from the intro's Continue button to the survey-done screen. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = app.getSharedPreferences("TallaTraSettings", 0);
    private SurveyActivity survey;

    @Before
    public void openSurvey() {
        IntroSurveyActivity intro = Robolectric.buildActivity(IntroSurveyActivity.class).setup().get();
        intro.findViewById(R.id.continue_button).performClick();
        survey = (SurveyActivity) open(shadowOf(app).getNextStartedActivity());
    }

    static Activity open(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The objects added to a relation of a backend object. */
    static List<?> related(ParseObject object, String key) throws Exception {
        Field objects = ParseRelation.class.getDeclaredField("objects");
        objects.setAccessible(true);
        return (List<?>) objects.get(object.getRelation(key));
    }

    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    private void next() {
        survey.findViewById(R.id.nextButton).performClick();
    }

    private String title() {
        return ((TextView) survey.findViewById(R.id.actionBarText)).getText().toString();
    }

    private void pick(int spinner, int position) {
        ((Spinner) survey.findViewById(spinner)).setSelection(position);
    }

    private void birthday(Calendar day) {
        pick(R.id.birthday_month_spinner, day.get(Calendar.MONTH) + 1);
        pick(R.id.birthday_day_spinner, day.get(Calendar.DAY_OF_MONTH));
        pick(R.id.birthday_year_spinner, Calendar.getInstance().get(Calendar.YEAR) - day.get(Calendar.YEAR));
    }

    private static Calendar yearsAgo(int years, int plusDays) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, -years);
        day.add(Calendar.DAY_OF_MONTH, plusDays);
        return day;
    }

    /** Answers questions as a 30-year-old until the shown one is {@code last}, household size given. */
    private void answerUntil(int last, int householdSize) {
        next();
        while (survey.currentQuestion < last) {
            switch (survey.currentQuestion) {
                case 1: survey.findViewById(R.id.games_panel).performClick();
                    survey.findViewById(R.id.media_panel).performClick(); break;
                case 2: birthday(yearsAgo(30, 0)); break;
                case 3: survey.findViewById(R.id.female_panel).performClick(); break;
                case 4: pick(R.id.state_spinner, 5); break;
                case 5: survey.findViewById(R.id.latino_no_panel).performClick(); break;
                case 6: pick(R.id.race_spinner, 1); break;
                case 7: pick(R.id.marital_spinner, 2); break;
                case 8: pick(R.id.education_spinner, 3); break;
                case 9: pick(R.id.employment_spinner, 1); break;
                case 10: pick(R.id.family_spinner, householdSize); break;
                case 11: survey.findViewById(R.id.spouse_panel).performClick(); break;
            }
            next();
        }
    }

    @Test
    public void thirtyYearOldSignsUpAndEndsOnSurveyDone() throws Exception {
        answerUntil(12, 2);
        pick(R.id.income_spinner, 3);
        next();

        assertEquals("Female", settings.getString("Gender", null));
        assertEquals("Games,Media & Video", settings.getString("AppCategories", null));
        assertEquals("Spouse", settings.getString("HouseholdMembers", null));
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        assertTrue(toLogin.getBooleanExtra("USE_BANNER", false));
        assertTrue(survey.isFinishing());

        LoginActivity login = (LoginActivity) open(toLogin);
        ((EditText) login.findViewById(R.id.email_text)).setText("thirty@example.org");
        ((EditText) login.findViewById(R.id.password_text)).setText("secret30");
        login.findViewById(R.id.login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ParseUser user = ParseUser.getCurrentUser();
        assertEquals("thirty@example.org", user.getString("email"));
        assertTrue(user.getBoolean("surveyComplete"));
        ParseObject answers = (ParseObject) related(user, "KantarSurveyOne").get(0);
        assertTrue(answers.getObjectId() != null);
        assertEquals("Female", answers.getString("Gender"));
        assertEquals("Spouse", answers.getString("HouseholdMembers"));
        assertTrue(related(ParseInstallation.getCurrentInstallation(), "userArray").contains(user));
        assertTrue(ParseInstallation.getCurrentInstallation().getBoolean("surveyComplete"));

        SurveyDoneActivity done = (SurveyDoneActivity) open(shadowOf(app).getNextStartedActivity());
        done.findViewById(R.id.done_button).performClick();
        assertEquals("App Search Engine", shadowOf(app).getNextStartedActivity().getStringExtra("whichFragment"));
    }

    @Test
    public void underFifteenMeetsTheAgePolicyAndFifteenTodayGoesOn() {
        answerUntil(2, 2);
        birthday(yearsAgo(15, 1));
        next();
        assertEquals("App Stars is prohibited for users under the age of 15", dialogMessage());
        assertEquals("Question 2", title());
        assertFalse(settings.getBoolean("allow_search_engine_for_minor", false));

        birthday(yearsAgo(15, 0));
        next();
        assertEquals("Question 3", title());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eachQuestionWantsAnAnswer() {
        next();
        next();
        assertEquals("Please select an answer to continue.", dialogMessage());
        assertEquals("Question 1", title());
        survey.findViewById(R.id.tools_panel).performClick();
        next();
        pick(R.id.birthday_month_spinner, 4);
        pick(R.id.birthday_year_spinner, 40);
        next();
        assertEquals("Please select an answer to continue.", dialogMessage());
        assertEquals("Question 2", title());
    }

    @Test
    public void oneMemberHouseholdSkipsTheMembersQuestion() {
        answerUntil(11, 1);
        assertEquals("Question 11", title());
        assertEquals("Continue to email", ((TextView) survey.findViewById(R.id.nextButtonText)).getText().toString());
        pick(R.id.income_spinner, 1);
        next();

        assertEquals("Not Applicable", settings.getString("HouseholdMembers", null));
        assertEquals("1 (Myself)", settings.getString("HouseholdCount", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
