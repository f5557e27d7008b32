package com.tallatra.tnssurvey;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pelmelix.truebooster.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds the partner survey. The survey server is not reachable here, so the survey comes from
 * res/raw/tns_survey.json; each survey is announced once, which the "TNSSurvey" preferences
 * remember.
 */
public class SurveyLoader {

	static SurveyLoader instance;

	Survey survey;
	private final SharedPreferences preferences;

	private SurveyLoader(Context context) {
		preferences = context.getSharedPreferences("TNSSurvey", Context.MODE_PRIVATE);
		InputStreamReader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.tns_survey));
		try {
			survey = new Gson().fromJson(reader, Survey.class);
		} finally {
			try {
				reader.close();
			} catch (IOException ignored) {
			}
		}
		for (SurveyQuestion question : survey.questions) {
			question.shuffledAnswers = new ArrayList<String>(question.answers);
			Collections.shuffle(question.shuffledAnswers);
		}
	}

	public static SurveyLoader getInstance(Context context) {
		if (instance == null) {
			instance = new SurveyLoader(context.getApplicationContext());
		}
		return instance;
	}

	/** True until this survey's notification has been shown. */
	boolean isSurveyAvailable() {
		return preferences.getInt("notified_survey_id", -1) != survey.surveyId;
	}

	void markSurveyNotified() {
		preferences.edit().putInt("notified_survey_id", survey.surveyId).apply();
	}

	/** Alarms do not outlive a restart, so the check alarm is set again. */
	void onBootCompleted() {
		TNSSurveyAlarmController.getInstance().scheduleSurveyAlarm();
	}
}
