package com.tallatra.tnssurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseObject;
import com.pelmelix.truebooster.R;
import com.tallatra.app.TallaTraApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TNSSurveyActivityTest {
    private TNSSurveyActivity survey;

    @Before
    public void openSurvey() {
        SurveyLoader.instance = null;
        survey = Robolectric.buildActivity(TNSSurveyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TNSSurveyActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private String question() {
        return ((TextView) survey.findViewById(R.id.question)).getText().toString();
    }

    /** Taps the shown answer with this text. */
    private void pick(String answer) {
        find(survey.findViewById(R.id.question_view), answer).performClick();
    }

    /** The shown view with this text, or null. */
    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private void next() {
        survey.findViewById(R.id.continue_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private ParseObject lastSaved() {
        return ParseObject.saved.get(ParseObject.saved.size() - 1);
    }

    @Test
    public void aQuestionNeedsAnAnswerBeforeTheNextOne() {
        assertEquals("How often do you use this app?", question());
        assertEquals("Question 1 of 4", ((TextView) survey.findViewById(R.id.progress_text_view)).getText().toString());

        next();
        assertEquals("How often do you use this app?", question());
        assertTrue(find(survey.getWindow().getDecorView(), "Please answer the question first.") != null);

        pick("Rarely");
        next();
        assertEquals("Which parts of the app do you use?", question());
    }

    @Test
    public void theAnsweredSurveyIsSavedByAnswerNumbersAndTheDoneScreenFollows() {
        pick("Rarely");
        next();
        pick("Boost");
        pick("Cleaner");
        pick("Battery");
        pick("Boost");
        next();
        assertEquals("Which of these do you use most?", question());
        assertEquals(null, find(survey.findViewById(R.id.question_view), "Boost"));
        pick("Battery");
        next();
        assertEquals("What would make you use the app more often?", question());
        pick("Clearer screens");
        next();

        ParseObject saved = lastSaved();
        assertEquals("3,2|3,3,2", saved.getString("answer_set"));
        assertEquals("1", saved.getString("survey_id"));
        assertTrue(saved.getBoolean("complete"));
        assertEquals(TallaTraApplication.controller.getDeviceGuid(), saved.getString("uuid"));
        Intent done = shadowOf(survey).getNextStartedActivity();
        assertEquals(TNSSurveyDone.class.getName(), done.getComponent().getClassName());
        assertTrue(survey.isFinishing());
    }

    @Test
    public void questionsAreSkippedWhenEarlierAnswersLeaveThemOut() {
        pick("Every day");
        next();
        pick("Cleaner");
        next();

        // one pick leaves no choice in question 3; question 4 is for "Rarely" only
        assertEquals("1,2,,", lastSaved().getString("answer_set"));
    }

    @Test
    public void theDoneScreenShowsItsLayoutAndContinueLeavesIt() {
        TNSSurveyDone done = Robolectric.buildActivity(TNSSurveyDone.class,
                new Intent(RuntimeEnvironment.getApplication(), TNSSurveyDone.class)).setup().get();

        assertEquals("You are a star", ((TextView) ((ViewGroup) done.findViewById(R.id.container)).getChildAt(0)).getText().toString());
        done.findViewById(R.id.continue_app_quest).performClick();
        assertTrue(done.isFinishing());
    }
}
