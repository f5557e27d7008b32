package com.tallatra.tnssurvey;

import java.util.ArrayList;

/**
 * One partner survey. A missing title or content text makes the notification use the bundled
 * strings.
 */
class Survey {
	int surveyId;
	String title;
	String contentText;
	ArrayList<SurveyQuestion> questions;
}
