package com.tallatra.tnssurvey;

import java.util.ArrayList;

/**
 * One question of a survey. Answers are coded by their 1-based place in answers, whatever order
 * they are shown in; relevance lists the codes of earlier questions it needs, as
 * "(question:code,code)" parts joined by "-"; logicQuestion (1-based, 0 for none) offers only the
 * answers picked there; answerType 0 is one answer, any other value allows several.
 */
class SurveyQuestion {
	String text;
	ArrayList<String> answers;
	boolean shuffle;
	int answerType;
	String relevance;
	int logicQuestion;

	ArrayList<String> shuffledAnswers;
	ArrayList<String> selectedAnswers = new ArrayList<String>();
	boolean answered;

	/** The code of an answer shown with this text. */
	String codeOf(CharSequence answer) {
		return String.valueOf(answers.indexOf(answer.toString()) + 1);
	}
}
