/*
 * Shows a loaded survey one question at a time and submits the selected answers as a ParseObject
 * once the index passes the last question. onCreate binds views and loads the survey before the
 * first showNextQuestion, which reads both. showNextQuestion recurses past questions that are
 * already answered, that fail their relevance rule or that have fewer than two options. The
 * continue button first scrolls to the bottom of the page. Only after TNSScrollView reports the
 * bottom does it check for a selection and advance. currentQuestion, questionIndex and
 * radioButtons are shared state, replaced on each advance.
 */
package com.tallatra.tnssurvey;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.settings.SettingsStore;
import com.pelmelix.truebooster.R;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewCreatorUtilityLollipop;
import com.pelmelix.utility.ViewScaler;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TNSSurveyActivity extends AppCompatActivity implements BottomReachedListener
{
	SurveyLoader surveyLoader;
	private Survey survey;
	private SettingsStore settings = SettingsStore.getInstance();

	private View container;
	
	private TextView progressText,
					 questionText;
	
	LinearLayout questionView;
	private LinearLayout radioAnswers,
						 checkBoxAnswers;
	
	private RadioGroup radioHolder;
	private ArrayList<RadioButton> radioButtons;
	
	private RelativeLayout continueButton,
							progressScreen;
	RelativeLayout headerView;
	
	TNSScrollView scrollView;
	
	View answerView;
	
	private ImageView progressImage;
	
	Context context;
	
	/**
	 * questionIndex is 0 before the first question. After showNextQuestion increments it, it is
	 * the 1-based position of currentQuestion.
	 */
	private int questionIndex = 0, questionCount = 0;
	
	SurveyQuestion currentQuestion;
	
	/**
	 * Within this class it is only ever set to true, by onBottomReached.
	 */
	boolean bottomReached = false;

	int pendingCount = 0, shownCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.tns_survey_activity);

		// The order matters: showNextQuestion uses the views set up in bindViews and the
		// questionCount set in loadSurvey.
		surveyLoader = SurveyLoader.getInstance(this);
		setupActionBar();
		bindViews();
		loadSurvey();
		showNextQuestion();
	}
	
	@Override
	public void onBackPressed()
	{
	    // Pressing back opens a dialog instead of leaving right away.
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    builder.setTitle(getResources().getString(R.string.wait));
		builder.setMessage(getResources().getString(R.string.wait_message));
		builder.setCancelable(true);

		builder.setPositiveButton(getResources().getString(R.string.okay), new OkClickListener(this));

		//Create and display the dialog
		AlertDialog helpDialog = builder.create();
		helpDialog.show();
	}
	
	private void bindViews()
	{
		container = findViewById(R.id.container);
		scrollView = (TNSScrollView) findViewById(R.id.scroll_view);
		progressText = (TextView) findViewById(R.id.progress_text_view);
		progressImage = (ImageView) findViewById(R.id.progress_image);
		questionText = (TextView) findViewById(R.id.question);
		continueButton = (RelativeLayout) findViewById(R.id.continue_button);
		headerView = (RelativeLayout) findViewById(R.id.header_view);
		questionView = (LinearLayout) findViewById(R.id.question_view);
		checkBoxAnswers = (LinearLayout) findViewById(R.id.check_box_answers);
		radioAnswers = (LinearLayout) findViewById(R.id.radio_answers);
		radioHolder = (RadioGroup) findViewById(R.id.radio_holder);
		progressScreen = (RelativeLayout) findViewById(R.id.progress_screen);

		progressScreen.setVisibility(View.GONE);
		continueButton.setOnClickListener(new ContinueClickListener(this));
		applyViewScale(container);
		
		scrollView.setOnBottomReachedListener(this);
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
	}
	
	final void onContinue()
	{
		// A first press before the bottom is reached only scrolls down. It neither checks the
		// answers nor advances.
		if(!bottomReached)
			scrollView.fullScroll(View.FOCUS_DOWN);
		else
		{
			// At least one selection is required, unless the question has no answers at all.
			if(currentQuestion.selectedAnswers.size() <= 0 && currentQuestion.answers.size() != 0)
				Snackbar.make(findViewById(R.id.container), getResources().getString(R.string.answer_the_question), -1)
					.setAction(getResources().getString(R.string.dismiss_caps), new DismissClickListener(this))
					.setActionTextColor(this.getResources().getColor(android.R.color.holo_red_light))
					.show();
			else
			{
				// Marking the question answered makes later passes through showNextQuestion skip
				// it.
				currentQuestion.answered = true;
				showNextQuestion();
			}
		}
	}
	
	/**
	 * Setup ActionBar
	 */
	private void setupActionBar()
	{
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		// 16 is ActionBar.DISPLAY_SHOW_CUSTOM. setDisplayOptions(int) replaces every flag, so only
		// the custom view stays on.
		actionBar.setDisplayOptions(16);
		actionBar.setCustomView(R.layout.action_bar_with_menu);
		actionBar.setBackgroundDrawable((Drawable) null);
		actionBar.setElevation(0.0f);
		
		//Setup back button layout
		Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
		parent.setContentInsetsAbsolute(0, 0);
		parent.setPadding(0, 0, 0, 0);
		
		//Setup back button layout color
		Drawable bg = ViewCreatorUtilityLollipop.createRippleDrawable(getResources(), R.color.action_bar_color, R.color.action_bar_color_pressed, R.drawable.ripple_drawable_mask, new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f});
		actionBar.getCustomView().findViewById(R.id.back_button_layout).setBackgroundDrawable(bg);
		
		//Setup back button click listener
		LinearLayout backButton = (LinearLayout) this.findViewById(R.id.back_button_layout);
		backButton.setOnClickListener(new BackClickListener(this));
		
		//Setup title
		TextView actionbarText = (TextView) this.findViewById(R.id.actionBarText);
		actionbarText.setText(getResources().getString(R.string.survey));
		
		//Apply view scale
		applyViewScale(this.findViewById(R.id.fragment_actionbar_holder));
	}
	
	/**
	 * Scale layout to the screen size
	 */
	private void applyViewScale(View view)
	{
		if(view != null)
		{
			// Two factors are combined. One comes from the screen against a 720x1280 reference,
			// and the other is the dpi divided by the screen height and by 0.075. For dpi 480 and
			// height 1920 the second factor is 480/1920/0.075 ≈ 3.33.
			float screenScale = ViewScaler.getScaleFactor(ScreenSize.getScreenSize(TallaTraApplication.instance), new Point(720, 1280));
			float scale = (float)settings.getDpi() / ScreenSize.getScreenSize(TallaTraApplication.instance).y / 0.075f;
			ViewScaler.scaleView(view, screenScale * scale);
		}
	}
	
	private void loadSurvey()
	{
		survey = surveyLoader.survey;
		// The questions list is read here and questionIndex is reset, so showNextQuestion starts
		// from the first question.
		questionCount = survey.questions.size();
		questionIndex = 0;
	}
	
	private void showNextQuestion()
	{
		questionIndex++;
		// Going past the last question submits the survey instead of showing another one.
		if(questionIndex > questionCount)
			submitSurvey();
		else
		{
		    //Setup layouts for answers
			radioHolder.removeAllViews();
			checkBoxAnswers.removeAllViews();
			radioButtons = new ArrayList<RadioButton>();
			
			//Get question from question array
			currentQuestion = survey.questions.get(questionIndex - 1);
			
			//Check if question has already been answered
			if(currentQuestion.answered)
				showNextQuestion();
			else
			{
				//Check if question is to be shown according to previous answers
				try
				{
					// The rule is split on "-" into parts. For a part such as {3:1,2}, the first
					// and last characters are dropped, the number before the colon is a 1-based
					// question index, and the rest is a list of answer codes separated by commas.
					String relevanceString = currentQuestion.relevance;
					if(relevanceString != null && !relevanceString.equalsIgnoreCase(""))
					{
						List<String> questionRelevance = Arrays.asList(relevanceString.split("-"));
						
					    // The question is skipped only when no part matches any selected answer of
					    // its referenced question.
					    boolean toSkip = true;
						for(int i = 0; i < questionRelevance.size(); i++)
						{
						    //Seperate by colon
							String curr = questionRelevance.get(i);
							int colon = curr.indexOf(":");
							
							//Seperate out index of question in quesiton array
							int q = Integer.parseInt(curr.substring(1, colon));
							String curr_copy = curr;
							curr = curr.substring(colon + 1, curr_copy.length() - 1);

							//Seperate out answers into a list
							List<String> requiredAnswerCodes = Arrays.asList(curr.split("\\s*,\\s*"));
							SurveyQuestion quest = survey.questions.get(q - 1); 
							
							//Verify that at least one of the selected answers matches to the question
							for(int j = 0; j < quest.selectedAnswers.size(); j++)
								if(requiredAnswerCodes.contains(quest.selectedAnswers.get(j)))
									toSkip = false;
						}
						
						if(toSkip)
						{
							showNextQuestion();
							return;
						}
					}
				}
				catch(Exception e)
				{

				}
				// This is also reached when parsing the rule throws, so a malformed rule still
				// shows the question. Clearing here means a question later skipped for having
				// fewer than two options leaves an empty slot in the answer string.
				currentQuestion.selectedAnswers.clear();
				
				//Set question text
				questionText.setText(currentQuestion.text);
				
				//Set progress text
				progressText.setText(getResources().getString(R.string.question_number_progress, questionIndex, questionCount));
				
				//Set progress image
				int progress = (int) Math.ceil(((double) questionIndex / questionCount) * 100 / 4);
				// The value is ceil(index/count*100/4), which gives 1..25. For question 3 of 12 it
				// is ceil(6.25) = 7.
				setProgressImage(progress);
				
				//Initialize list of answer options for the question
				ArrayList<String> answerOptions = new ArrayList<String>();

				//Populate with possible answers according to survey logic
				if(currentQuestion.logicQuestion != 0)
				{
					//Get answers per survey logic instructions
					ArrayList<String> answers = survey.questions.get(currentQuestion.logicQuestion - 1).selectedAnswers;
					for(int i=0; i < answers.size(); i++)
					{
						// The selected codes of the logic question are read as 1-based indexes
						// into this question's answers. Selected "2" and "4" give answers.get(1)
						// and answers.get(3).
						int index = Integer.parseInt(answers.get(i)) - 1;
						answerOptions.add(currentQuestion.answers.get(index));
					}
				}
				else
				{
					//Use shuffled ordering if enabled for the question
					if(currentQuestion.shuffle)
						answerOptions = currentQuestion.shuffledAnswers;
					else //Get default ordering
						answerOptions = currentQuestion.answers;		
				}

				// A question with fewer than two options is passed over without being marked
				// answered.
				if(answerOptions.size() < 2)
					showNextQuestion();
				else
				{
					//Single choice questions use radio buttons, others use answer rows
					if(currentQuestion.answerType == 0)
					{
						//Initialize and populate radioAnswers layout
						radioAnswers.setVisibility(View.VISIBLE);
						checkBoxAnswers.setVisibility(View.GONE);
						addRadioButtons(answerOptions, radioHolder);
						answerView = radioAnswers;
					}
					else
					{
						//Initialize and populate checkBoxAnswers layout
						radioAnswers.setVisibility(View.GONE);
						checkBoxAnswers.setVisibility(View.VISIBLE);
						
						for(int i=0; i < answerOptions.size(); i++)
						{
							//Get answer from available answer options
							String curAnswer = answerOptions.get(i);
							
						    //Inflate answer row layout
							AnswerRow row = new AnswerRow(this);
							// Row indexes are 1-based and follow the order of answerOptions, which
							// may be shuffled or filtered.
							row.index = i+1;
							row.answerText.setText(curAnswer);
							applyViewScale(row.rootView);
							row.clickTarget.setOnClickListener(new AnswerClickListener(this, row));
							checkBoxAnswers.addView(row.rootView);
						}
						answerView = checkBoxAnswers;
					}
					answerView.getViewTreeObserver().addOnGlobalLayoutListener(new QuestionLayoutListener(this));
				}
			}
		}
	}
	
	private void submitSurvey()
	{
		//Set progress screen to visible
		progressScreen.setVisibility(View.VISIBLE);
		
		//Save data to parse
		ParseObject tnsSurveyObject = new ParseObject("TNSSurveyComplete");
		// survey_id is sent as a string. answer_set is the combined string from buildAnswerString.
		tnsSurveyObject.put("complete", true);
		tnsSurveyObject.put("survey_id", survey.surveyId + "");
		tnsSurveyObject.put("uuid", TallaTraApplication.controller.getDeviceGuid());
		tnsSurveyObject.put("answer_set", buildAnswerString());
		tnsSurveyObject.saveInBackground(new SurveySaveCallback(this));
	}
	
	private void setProgressImage(int progress)
	{
		// Values outside 1..25 fall to the default, which shows the last image.
		switch(progress)
		{
			case 1:
				progressImage.setImageResource(R.drawable.tb_survey_progress_1);
			break;
			case 2:
				progressImage.setImageResource(R.drawable.tb_survey_progress_2);
			break;
			case 3:
				progressImage.setImageResource(R.drawable.tb_survey_progress_3);
			break;
			case 4:
				progressImage.setImageResource(R.drawable.tb_survey_progress_4);
			break;
			case 5:
				progressImage.setImageResource(R.drawable.tb_survey_progress_5);
			break;
			case 6:
				progressImage.setImageResource(R.drawable.tb_survey_progress_6);
			break;
			case 7:
				progressImage.setImageResource(R.drawable.tb_survey_progress_7);
			break;
			case 8:
				progressImage.setImageResource(R.drawable.tb_survey_progress_8);
			break;
			case 9:
				progressImage.setImageResource(R.drawable.tb_survey_progress_9);
			break;
			case 10:
				progressImage.setImageResource(R.drawable.tb_survey_progress_10);
			break;
			case 11:
				progressImage.setImageResource(R.drawable.tb_survey_progress_11);
			break;
			case 12:
				progressImage.setImageResource(R.drawable.tb_survey_progress_12);
			break;
			case 13:
				progressImage.setImageResource(R.drawable.tb_survey_progress_13);
			break;
			case 14:
				progressImage.setImageResource(R.drawable.tb_survey_progress_14);
			break;
			case 15:
				progressImage.setImageResource(R.drawable.tb_survey_progress_15);
			break;
			case 16:
				progressImage.setImageResource(R.drawable.tb_survey_progress_16);
			break;
			case 17:
				progressImage.setImageResource(R.drawable.tb_survey_progress_17);
			break;
			case 18:
				progressImage.setImageResource(R.drawable.tb_survey_progress_18);
			break;
			case 19:
				progressImage.setImageResource(R.drawable.tb_survey_progress_19);
			break;
			case 20:
				progressImage.setImageResource(R.drawable.tb_survey_progress_20);
			break;
			case 21:
				progressImage.setImageResource(R.drawable.tb_survey_progress_21);
			break;
			case 22:
				progressImage.setImageResource(R.drawable.tb_survey_progress_22);
			break;
			case 23:
				progressImage.setImageResource(R.drawable.tb_survey_progress_23);
			break;
			case 24:
				progressImage.setImageResource(R.drawable.tb_survey_progress_24);
			break;
			case 25:
				progressImage.setImageResource(R.drawable.tb_survey_progress_25);
			break;
			default:
				progressImage.setImageResource(R.drawable.tb_survey_progress_25);
		}
	}
	
	public void addRadioButtons(ArrayList<String> answers, RadioGroup target)	
	{
		// The outer loop runs exactly once, so all buttons go into one vertical RadioGroup nested
		// inside target.
		for (int row = 0; row < 1; row++) 
		{
			RadioGroup radioRow = new RadioGroup(this);
			radioRow.setOrientation(RadioGroup.VERTICAL);

			for (int i = 0; i < answers.size(); i++)
			{
				RadioButton radio = new RadioButton(this);
				// Button ids run from 1 to n in answer order, and uncheckOthers compares against
				// these ids.
				radio.setId(i+1);
				radio.setTextColor(getResources().getColor(R.color.white));
				radio.setText(answers.get(i));
				radio.setOnClickListener(new RadioClickListener(this, radio));
				radioButtons.add(radio);
				radioRow.addView(radio);
			}
			target.addView(radioRow);
		}
	}
	
	final void uncheckOthers(int checkedId)
	{
		// Every button whose id differs from checkedId is unchecked, leaving at most that one
		// checked.
		for(int i = 0; i < radioButtons.size(); i++)
		{
			if(radioButtons.get(i).getId() != checkedId)
			{
				radioButtons.get(i).setChecked(false);
			}
		}
	}
	
	private String buildAnswerString()
	{
		// Questions are separated by "," and the answers within one question by "|". Selections of
		// ["2"], [] and ["1","3"] give "2,,1|3".
		String result = "";
		for(int i = 0; i < survey.questions.size(); i++)
		{
			SurveyQuestion question = survey.questions.get(i);
			for(int j = 0; j < question.selectedAnswers.size(); j++)
			{
				result += question.selectedAnswers.get(j);
				if(j != question.selectedAnswers.size() - 1)
					result += "|";
			}
			if(i != survey.questions.size() - 1)
				result += ",";
		}
		
		return result;
	}
	
	@Override
	public void onBottomReached()
	{
		// Nothing in this class sets it back to false.
		bottomReached = true;
	}
}
