/*
 * Runs a thirteen-screen survey inside one activity: every screen has its own container under one
 * layout, and currentQuestion (0 for the overview, 1 to 12 for questions) decides which container
 * updateQuestionView shows. onCreate wires the toolbar, then every question's widgets, then draws
 * screen 0. The next button checks the network on the overview, requires an answer on each
 * question, blocks birthdays under 15 and hands advancing to SurveyNextButtonListener, while
 * onBackPressed steps currentQuestion down. Answers stay in the widgets until submitSurvey copies
 * them into shared preferences and opens the login screen; submitSurveyToParse instead saves
 * categories and birthday to a Parse object.
 */
package com.tallatra.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.app.Intents;
import com.tallatra.controller.TallaTraUiController;
import com.tallatra.network.NetworkUtils;
import com.pelmelix.truebooster.R;
import com.pelmelix.view.CheckableImageView;
import com.parse.ParseInstallation;
import com.parse.ParseObject;

import java.util.Calendar;
import java.util.Date;

/**
 * This class represents the activity which shows the survey.
 */
public class SurveyActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Singleton controller, used here only for its analytics events and, via getInstance, for
     * scaling the toolbar and question views.
     */
    TallaTraUiController controller = TallaTraUiController.getInstance();
    /**
     * Alias of the activity so the anonymous listeners below can build dialogs and intents, where
     * a bare this would be the listener object.
     */
    final Context context = this;

    // Number of screens, including the overview
    int questionCount = 13;
    /**
     * Index of the visible screen: 0 is the overview and 1 to 12 are the questions in the order
     * updateQuestionView lists them; onBackPressed leaves the activity once it drops below 0.
     */
    int currentQuestion = 0;
    /**
     * While true, the next button submits instead of advancing, the age check is skipped, and the
     * title shows currentQuestion - 1; onBackPressed clears it when stepping back from question
     * 12.
     */
    boolean continueToEmail = false;

    /**
     * Shared one-button alert for the network warning and the unanswered-question warning; the
     * dialog is cancelable, so tapping outside closes it as well.
     */
    final void showMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);

        // The only button just cancels the dialog, so the user stays on the same screen with the
        // same answers.
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Replaces the action bar content with the survey's custom layout and wires its back area and
     * cancel button; onCreate calls it before bindViews, and updateQuestionView later relies on
     * cancelButton and actionBarText found here.
     */
    private void setupToolbar() {
        // Set up the action bar with the custom survey layout
        actionBar = getSupportActionBar();
        // setDisplayOptions below replaces the whole option mask rather than adding to it, so
        // afterwards only the custom-view flag is on and the default title and home items are
        // hidden.
        actionBar.setDisplayShowCustomEnabled(true);
        // 16 = display custom view
        actionBar.setDisplayOptions(16);
        // Drops the bar's own background so only what the custom layout draws is visible.
        actionBar.setBackgroundDrawable((Drawable) null);
        // The custom view's parent is then cast to Toolbar and its content insets zeroed, so the
        // custom layout runs from edge to edge instead of starting after the default start inset.
        actionBar.setCustomView(R.layout.survey_action_bar);

        ((Toolbar) actionBar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
        View toolView = findViewById(R.id.alarm_activity_action_bar_container);
        TallaTraUiController.getInstance().scaleView(toolView);

        // The back area and the cancel button both route to onBackPressed, so each steps back one
        // screen rather than closing the survey outright.
        final LinearLayout container = (LinearLayout) findViewById(R.id.back_button_layout);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SurveyActivity.this.onBackPressed();
            }
        });

        cancelButton = (Button) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SurveyActivity.this.onBackPressed();
            }
        });

        actionBarText = (TextView) findViewById(R.id.actionBarText);

        // At onCreate time currentQuestion is 0, so this shows "Overview"; every later title
        // change is made by updateQuestionView.
        if (currentQuestion == 0)
            actionBarText.setText("Overview");
        else
            actionBarText.setText("Question " + currentQuestion);
    }

    /**
     * Needs questionsContainer assigned first, since every lookup here searches inside it; it
     * wires the next button, fetches the thirteen screen containers and then runs each question's
     * setup method.
     */
    private void bindViews() {

        nextButton = (RelativeLayout) questionsContainer.findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so the warning dialogs and the next screen are not
                // covered by it.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(findViewById(android.R.id.content)
                        .getWindowToken(), 0);

                // The network is checked only on the overview screen, before the survey begins;
                // later screens advance offline, and onCreate shows the same warning once at
                // launch.
                if (currentQuestion == 0 && !isNetworkAvailable()) {
                    showMessage("Hold up",
                            "Please check your network connection. You will not be able to submit your survey while offline.");
                } else {
                    // isQuestionAnswered is tested before isTooYoung so the short-circuit keeps
                    // isTooYoung from parsing a "-" placeholder; the age check applies only on
                    // question 2, the birthday screen, and not once continueToEmail is set.
                    if (isQuestionAnswered() && currentQuestion == 2 && isTooYoung()
                            && !continueToEmail) {
                        AlertDialog.Builder adb = new AlertDialog.Builder(context);
                        adb.setCancelable(true);
                        adb.setTitle("Age Policy");
                        adb.setMessage("App Stars is prohibited for users under the age of 15");

                        // A null listener means Ok only closes the dialog, so currentQuestion does
                        // not change and the user stays on the birthday screen to pick another
                        // date.
                        adb.setPositiveButton("Ok", null);
                        adb.show();
                    } else {
                        // With an answer present, continueToEmail decides between submitting
                        // everything and moving on; the overview always counts as answered, so
                        // "Begin" takes this path.
                        if (isQuestionAnswered()) {
                            if (continueToEmail) {
                                controller.analytics.logEvent("CompSurvey");
                                submitSurvey();
                            } else {
                                if (currentQuestion == 0) {
                                    controller.analytics.logEvent("BeginSurvey");
                                }
                                // Advancing, with the one-person household skip and the submit
                                // after the last question, is SurveyNextButtonListener's.
                                new SurveyNextButtonListener(SurveyActivity.this).onClick(v);
                            }
                        } else {
                            // Reached for any question whose check in isQuestionAnswered fails,
                            // including an index outside 0 to 12.
                            showMessage("Skipping is not available",
                                    "Please select an answer to continue.");
                        }
                    }
                }
            }
        });

        nextButtonText = (TextView) questionsContainer.findViewById(R.id.nextButtonText);

        // One container per screen; updateQuestionView hides all of them and shows the one
        // matching currentQuestion, so the order in which they are fetched here has no effect on
        // screen order.
        overviewContainer = (LinearLayout) questionsContainer
                .findViewById(R.id.survey_container_overview);
        appCategoriesContainer = (LinearLayout) questionsContainer
                .findViewById(R.id.survey_question_app_categories);
        genderContainer = (LinearLayout) questionsContainer
                .findViewById(R.id.survey_question_gender);
        stateContainer = (LinearLayout) questionsContainer.findViewById(R.id.survey_question_state);
        birthdayContainer = (LinearLayout) questionsContainer
                .findViewById(R.id.survey_question_birthday);
        latinoContainer = (LinearLayout) questionsContainer
                .findViewById(R.id.survey_question_latino);
        ethnicityContainer = (LinearLayout) questionsContainer
                .findViewById(R.id.survey_question_ethnicity);
        maritalContainer = (LinearLayout) questionsContainer
                .findViewById(R.id.survey_question_marital);
        educationContainer = (LinearLayout) questionsContainer
                .findViewById(R.id.survey_question_education);
        employmentContainer = (LinearLayout) questionsContainer
                .findViewById(R.id.survey_question_employment);
        householdCountContainer = (LinearLayout) questionsContainer
                .findViewById(R.id.survey_question_household_count);
        householdMembersContainer = (LinearLayout) questionsContainer
                .findViewById(R.id.survey_question_household_members);
        householdIncomeContainer = (LinearLayout) questionsContainer
                .findViewById(R.id.survey_question_household_income);

        // Each setup call finds and wires only its own question's widgets and none reads
        // another's, so their order is free; all must run before updateQuestionView or
        // isQuestionAnswered touch those fields.
        setupOverview();
        setupAppCategories();
        setupGender();
        setupState();
        setupBirthday();
        setupLatino();
        setupRace();
        setupMarital();
        setupEducation();
        setupEmployment();
        setupFamily();
        setupHouseholdMembers();
        setupIncome();
    }

    /**
     * Gives the overview screen three underlined labels, each opening a document link through
     * ACTION_VIEW, so whichever installed app handles web links shows it.
     */
    private void setupOverview() {
        overviewLabel = (TextView) questionsContainer.findViewById(R.id.survey_overview_label);
        SpannableString ssOverviewString = new SpannableString("App Stars Overview");
        // The span runs from 0 to the full length, so the whole label is underlined; flag 0 passes
        // no span-behaviour flags.
        ssOverviewString.setSpan(new UnderlineSpan(), 0, "App Stars Overview".length(), 0);
        overviewLabel.setText(ssOverviewString);
        overviewLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent overviewIntent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://www.surveys.example/documents/About_App_Stars.pdf"));
                startActivity(overviewIntent);
            }
        });

        privacyLabel = (TextView) questionsContainer.findViewById(R.id.survey_privacy_label);
        SpannableString ssPrivacyString = new SpannableString("Privacy Policy");
        ssPrivacyString.setSpan(new UnderlineSpan(), 0, "Privacy Policy".length(), 0);
        privacyLabel.setText(ssPrivacyString);
        privacyLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://www.surveys.example/documents/Privacy_Policy.pdf"));
                startActivity(privacyIntent);
            }
        });

        tosLabel = (TextView) questionsContainer.findViewById(R.id.survey_tos_label);
        SpannableString ssTosString = new SpannableString("Terms of Service");
        ssTosString.setSpan(new UnderlineSpan(), 0, "Terms of Service".length(), 0);
        tosLabel.setText(ssTosString);
        tosLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tosIntent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://www.surveys.example/documents/Terms_Of_Service.pdf"));
                startActivity(tosIntent);
            }
        });
    }

    /**
     * Multi-select question: tapping a panel flips its check mark, and isQuestionAnswered treats
     * question 1 as answered once any of the eight is checked.
     */
    private void setupAppCategories() {
        socialToggle = (CheckableImageView) questionsContainer.findViewById(R.id.social_toggle);
        socialPanel = (LinearLayout) questionsContainer.findViewById(R.id.socail_panel);
        socialPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socialToggle.toggle();
            }
        });

        gamesToggle = (CheckableImageView) questionsContainer.findViewById(R.id.games_toggle);
        gamesPanel = (LinearLayout) questionsContainer.findViewById(R.id.games_panel);
        gamesPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gamesToggle.toggle();
            }
        });

        healthToggle = (CheckableImageView) questionsContainer.findViewById(R.id.health_toggle);
        healthPanel = (LinearLayout) questionsContainer.findViewById(R.id.health_panel);
        healthPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                healthToggle.toggle();
            }
        });

        utilitiesToggle = (CheckableImageView) questionsContainer.findViewById(R.id.utilities_toggle);
        utilitiesPanel = (LinearLayout) questionsContainer.findViewById(R.id.utilities_panel);
        utilitiesPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utilitiesToggle.toggle();
            }
        });

        mediaToggle = (CheckableImageView) questionsContainer.findViewById(R.id.media_toggle);
        mediaPanel = (LinearLayout) questionsContainer.findViewById(R.id.media_panel);
        mediaPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaToggle.toggle();
            }
        });

        transportationToggle = (CheckableImageView) questionsContainer
                .findViewById(R.id.transportation_toggle);
        transportationPanel = (LinearLayout) questionsContainer
                .findViewById(R.id.transportation_panel);
        transportationPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transportationToggle.toggle();
            }
        });

        toolsToggle = (CheckableImageView) questionsContainer.findViewById(R.id.tools_toggle);
        toolsPanel = (LinearLayout) questionsContainer.findViewById(R.id.tools_panel);
        toolsPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolsToggle.toggle();
            }
        });

        sportsToggle = (CheckableImageView) questionsContainer.findViewById(R.id.sports_toggle);
        sportsPanel = (LinearLayout) questionsContainer.findViewById(R.id.sports_panel);
        sportsPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sportsToggle.toggle();
            }
        });
    }

    /**
     * Single-choice question: each panel checks its own toggle and unchecks the other, so after
     * the first tap exactly one is checked; femaleToggle is read inside the male listener but is
     * assigned below before any tap can happen.
     */
    private void setupGender() {
        maleToggle = (CheckableImageView) questionsContainer.findViewById(R.id.male_toggle);
        malePanel = (LinearLayout) questionsContainer.findViewById(R.id.male_panel);
        malePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maleToggle.setChecked(true);
                femaleToggle.setChecked(false);
            }
        });

        femaleToggle = (CheckableImageView) questionsContainer.findViewById(R.id.female_toggle);
        femalePanel = (LinearLayout) questionsContainer.findViewById(R.id.female_panel);
        femalePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maleToggle.setChecked(false);
                femaleToggle.setChecked(true);
            }
        });
    }

    /**
     * The state list comes from a string resource; isQuestionAnswered treats the selection "State"
     * (ignoring case) as unanswered.
     */
    private void setupState() {
        String[] stateArrayValues = getResources().getStringArray(R.array.us_state_array);

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.custom_spinner_text_layout, stateArrayValues);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        stateSpinner = (Spinner) questionsContainer.findViewById(R.id.state_spinner);
        stateSpinner.setAdapter(dataAdapter);
        // The activity is the selection listener, but its handlers are empty; answers are read
        // straight from the spinner when checked or submitted.
        stateSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Three spinners for month, day and year, each with "-" at index 0 as the unanswered
     * placeholder; isQuestionAnswered needs all three off "-" before isTooYoung or the submit
     * methods parse them.
     */
    private void setupBirthday() {
        String[] birthdayArrayValues = new String[13];
        birthdayArrayValues[0] = "-";
        // Entries 1 to 12 hold the month numbers as text; isTooYoung and the submit methods
        // subtract 1 because Calendar months count from 0.
        for (int i = 1; i < birthdayArrayValues.length; i++) {
            birthdayArrayValues[i] = "" + i;
        }

        // Creating adapter for spinner
        ArrayAdapter<String> birthdayAdapter = new ArrayAdapter<String>(this,
                R.layout.custom_spinner_text_layout, birthdayArrayValues);
        birthdayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        birthdayMonthSpinner = (Spinner) questionsContainer.findViewById(R.id.birthday_month_spinner);
        birthdayMonthSpinner.setAdapter(birthdayAdapter);
        birthdayMonthSpinner.setOnItemSelectedListener(this);

        String[] dayArrayValues = new String[32];
        dayArrayValues[0] = "-";
        // Every month offers days 1 to 31; Calendar is lenient by default, so a day past the
        // month's end rolls into the next month when the birthday is built.
        for (int i = 1; i < dayArrayValues.length; i++) {
            dayArrayValues[i] = "" + i;
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(this,
                R.layout.custom_spinner_text_layout, dayArrayValues);
        dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        birthdayDaySpinner = (Spinner) questionsContainer.findViewById(R.id.birthday_day_spinner);
        birthdayDaySpinner.setAdapter(dayAdapter);
        birthdayDaySpinner.setOnItemSelectedListener(this);

        // Year of the device clock at setup time, the base for the year list below.
        int curYear = Calendar.getInstance().get(Calendar.YEAR);

        String[] yearArrayValues = new String[101];
        yearArrayValues[0] = "-";
        // Entry i is curYear - i, so with curYear Y the list runs from Y - 1 down to Y - 100 and
        // the current year itself is not offered.
        for (int i = 1; i < yearArrayValues.length; i++) {
            yearArrayValues[i] = "" + (curYear - i);
        }

        // Creating adapter for spinner
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this,
                R.layout.custom_spinner_text_layout, yearArrayValues);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        birthdayYearSpinner = (Spinner) questionsContainer.findViewById(R.id.birthday_year_spinner);
        birthdayYearSpinner.setAdapter(yearAdapter);
        birthdayYearSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Same single-choice pattern as gender: each panel checks its own toggle and clears the other
     * one.
     */
    private void setupLatino() {
        latinoNoToggle = (CheckableImageView) questionsContainer.findViewById(R.id.latino_no_toggle);
        latinoNoPanel = (LinearLayout) questionsContainer.findViewById(R.id.latino_no_panel);
        latinoNoPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                latinoNoToggle.setChecked(true);
                latinoYesToggle.setChecked(false);
            }
        });

        latinoYesToggle = (CheckableImageView) questionsContainer
                .findViewById(R.id.latino_yes_toggle);
        latinoYesPanel = (LinearLayout) questionsContainer.findViewById(R.id.latino_yes_panel);
        latinoYesPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                latinoNoToggle.setChecked(false);
                latinoYesToggle.setChecked(true);
            }
        });
    }

    /**
     * Race list from a string resource; the selection "Ethnicity" counts as unanswered.
     */
    private void setupRace() {
        String[] raceArrayValues = getResources().getStringArray(R.array.race_array);

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.custom_spinner_text_layout, raceArrayValues);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        raceSpinner = (Spinner) questionsContainer.findViewById(R.id.race_spinner);
        raceSpinner.setAdapter(dataAdapter);
        raceSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Marital list from a string resource; the selection "Status" counts as unanswered.
     */
    private void setupMarital() {
        String[] maritalArrayValues = getResources().getStringArray(R.array.marital_array);

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.custom_spinner_text_layout, maritalArrayValues);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        maritalSpinner = (Spinner) questionsContainer.findViewById(R.id.marital_spinner);
        maritalSpinner.setAdapter(dataAdapter);
        maritalSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Education list from a string resource; the selection "Level" counts as unanswered.
     */
    private void setupEducation() {
        String[] educationArrayValues = getResources().getStringArray(R.array.education_array);

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.custom_spinner_text_layout, educationArrayValues);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        educationSpinner = (Spinner) questionsContainer.findViewById(R.id.education_spinner);
        educationSpinner.setAdapter(dataAdapter);
        educationSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Employment list from a string resource; the selection "Employment" counts as unanswered.
     */
    private void setupEmployment() {
        String[] employmentArrayValues = getResources().getStringArray(R.array.employment_array);

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.custom_spinner_text_layout, employmentArrayValues);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        employmentSpinner = (Spinner) questionsContainer.findViewById(R.id.employment_spinner);
        employmentSpinner.setAdapter(dataAdapter);
        employmentSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Built in code rather than from a resource: "-" is the placeholder, and submitSurvey matches
     * "1 (Myself)" exactly (ignoring case) to store the members answer as "Not Applicable", so the
     * two strings must change together.
     */
    private void setupFamily() {
        String[] familyArrayValues = {"-", "1 (Myself)", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11",
                "12", "13", "14", "15 or more"};

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.custom_spinner_text_layout, familyArrayValues);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        familySpinner = (Spinner) questionsContainer.findViewById(R.id.family_spinner);
        familySpinner.setAdapter(dataAdapter);
        familySpinner.setOnItemSelectedListener(this);
    }

    /**
     * Multi-select question with ten toggles; the last one does not clear the others when ticked,
     * and submitSurvey gives it precedence over any other ticks.
     */
    private void setupHouseholdMembers() {
        spouseToggle = (CheckableImageView) questionsContainer.findViewById(R.id.spouse_toggle);
        spousePanel = (LinearLayout) questionsContainer.findViewById(R.id.spouse_panel);
        spousePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spouseToggle.toggle();
            }
        });

        partnerToggle = (CheckableImageView) questionsContainer.findViewById(R.id.partner_toggle);
        partnerPanel = (LinearLayout) questionsContainer.findViewById(R.id.partner_panel);
        partnerPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                partnerToggle.toggle();
            }
        });

        childrenToggle = (CheckableImageView) questionsContainer.findViewById(R.id.children_toggle);
        childrenPanel = (LinearLayout) questionsContainer.findViewById(R.id.children_panel);
        childrenPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childrenToggle.toggle();
            }
        });

        grandchildrenToggle = (CheckableImageView) questionsContainer
                .findViewById(R.id.grandchildren_toggle);
        grandchildrenPanel = (LinearLayout) questionsContainer
                .findViewById(R.id.grandchildren_panel);
        grandchildrenPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grandchildrenToggle.toggle();
            }
        });

        parentsToggle = (CheckableImageView) questionsContainer.findViewById(R.id.parents_toggle);
        parentsPanel = (LinearLayout) questionsContainer.findViewById(R.id.parents_panel);
        parentsPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentsToggle.toggle();
            }
        });

        inLawToggle = (CheckableImageView) questionsContainer.findViewById(R.id.in_law_toggle);
        inLawPanel = (LinearLayout) questionsContainer.findViewById(R.id.in_law_panel);
        inLawPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inLawToggle.toggle();
            }
        });

        siblingsToggle = (CheckableImageView) questionsContainer.findViewById(R.id.siblings_toggle);
        siblingsPanel = (LinearLayout) questionsContainer.findViewById(R.id.siblings_panel);
        siblingsPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                siblingsToggle.toggle();
            }
        });

        relativesToggle = (CheckableImageView) questionsContainer.findViewById(R.id.relatives_toggle);
        relativesPanel = (LinearLayout) questionsContainer.findViewById(R.id.relatives_panel);
        relativesPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativesToggle.toggle();
            }
        });

        nonRelativesToggle = (CheckableImageView) questionsContainer
                .findViewById(R.id.non_relatives_toggle);
        nonRelativesPanel = (LinearLayout) questionsContainer.findViewById(R.id.non_relatives_panel);
        nonRelativesPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nonRelativesToggle.toggle();
            }
        });

        naToggle = (CheckableImageView) questionsContainer.findViewById(R.id.na_toggle);
        naPanel = (LinearLayout) questionsContainer.findViewById(R.id.na_panel);
        naPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                naToggle.toggle();
            }
        });
    }

    /**
     * Income list from a string resource; "-" is the unanswered selection.
     */
    private void setupIncome() {
        String[] incomeArrayValues = getResources().getStringArray(R.array.income_array);

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.custom_spinner_text_layout, incomeArrayValues);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        incomeSpinner = (Spinner) questionsContainer.findViewById(R.id.income_spinner);
        incomeSpinner.setAdapter(dataAdapter);
        incomeSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Redraws the screen for currentQuestion: cancel button, title, the one visible container, an
     * analytics event and the next-button label; called at start-up and after every change of
     * currentQuestion.
     */
    final void updateQuestionView() {
        // The overview has nothing to go back to inside the survey, so the cancel button is hidden
        // there; the back area from setupToolbar stays usable and leaves the activity.
        if (currentQuestion == 0)
            cancelButton.setVisibility(View.GONE);
        else
            cancelButton.setVisibility(View.VISIBLE);
        // Everything is hidden first and then at most one container is shown, so for 0 to 12
        // exactly one is visible and for any other value none is.
        overviewContainer.setVisibility(View.GONE);
        appCategoriesContainer.setVisibility(View.GONE);
        genderContainer.setVisibility(View.GONE);
        stateContainer.setVisibility(View.GONE);
        birthdayContainer.setVisibility(View.GONE);
        latinoContainer.setVisibility(View.GONE);
        ethnicityContainer.setVisibility(View.GONE);
        maritalContainer.setVisibility(View.GONE);
        educationContainer.setVisibility(View.GONE);
        employmentContainer.setVisibility(View.GONE);
        householdCountContainer.setVisibility(View.GONE);
        householdMembersContainer.setVisibility(View.GONE);
        householdIncomeContainer.setVisibility(View.GONE);

        // While continueToEmail is set the label is one less than currentQuestion, e.g.
        // currentQuestion 12 shows "Question 11".
        if (currentQuestion == 0)
            actionBarText.setText("Overview");
        else if (continueToEmail)
            actionBarText.setText("Question " + (currentQuestion - 1));
        else
            actionBarText.setText("Question " + currentQuestion);

        // Screen order is fixed only here: birthday is question 2 and gender question 3. The
        // analytics event is logged every time a screen is shown, including when returning to it
        // via back.
        if (currentQuestion == 0) {
            overviewContainer.setVisibility(View.VISIBLE);
        } else if (currentQuestion == 1) {
            controller.analytics.logEvent("QAppRecs");
            appCategoriesContainer.setVisibility(View.VISIBLE);
        } else if (currentQuestion == 2) {
            controller.analytics.logEvent("QBirthday");
            birthdayContainer.setVisibility(View.VISIBLE);
        } else if (currentQuestion == 3) {
            controller.analytics.logEvent("QGender");
            genderContainer.setVisibility(View.VISIBLE);
        } else if (currentQuestion == 4) {
            controller.analytics.logEvent("QState");
            stateContainer.setVisibility(View.VISIBLE);
        } else if (currentQuestion == 5) {
            controller.analytics.logEvent("QHispanic");
            latinoContainer.setVisibility(View.VISIBLE);
        } else if (currentQuestion == 6) {
            controller.analytics.logEvent("QRace");
            ethnicityContainer.setVisibility(View.VISIBLE);
        } else if (currentQuestion == 7) {
            controller.analytics.logEvent("QMarital");
            maritalContainer.setVisibility(View.VISIBLE);
        } else if (currentQuestion == 8) {
            controller.analytics.logEvent("QEducation");
            educationContainer.setVisibility(View.VISIBLE);
        } else if (currentQuestion == 9) {
            controller.analytics.logEvent("QEmployment");
            employmentContainer.setVisibility(View.VISIBLE);
        } else if (currentQuestion == 10) {
            controller.analytics.logEvent("QHouseSize");
            householdCountContainer.setVisibility(View.VISIBLE);
        } else if (currentQuestion == 11) {
            controller.analytics.logEvent("QHouseElse");
            householdMembersContainer.setVisibility(View.VISIBLE);
        } else if (currentQuestion == 12) {
            controller.analytics.logEvent("QHouseIncome");
            householdIncomeContainer.setVisibility(View.VISIBLE);
        }

        // Question 12 is the last screen, so its button reads "Continue to email"; the overview
        // reads "Begin".
        if (currentQuestion == 0) {
            nextButtonText.setText("Begin");
        } else if (currentQuestion == 12) {
            nextButtonText.setText("Continue to email");
        } else {
            nextButtonText.setText("Next");
        }
    }

    /**
     * Per-screen answer check used by the next button; spinner questions count as unanswered while
     * their selection equals the placeholder text, compared ignoring case.
     */
    final boolean isQuestionAnswered() {
        if (currentQuestion == 0) {
            return true;
        } else if (currentQuestion == 1) {
            return (socialToggle.isChecked() || gamesToggle.isChecked()
                    || healthToggle.isChecked() || utilitiesToggle.isChecked()
                    || mediaToggle.isChecked() || transportationToggle.isChecked()
                    || toolsToggle.isChecked() || sportsToggle.isChecked());
        } else if (currentQuestion == 2) {
            // All three birthday parts must be chosen; any one still on "-" fails the check.
            return (!birthdayMonthSpinner.getSelectedItem().toString().equalsIgnoreCase("-")
                    && !birthdayDaySpinner.getSelectedItem().toString().equalsIgnoreCase("-") && !birthdayYearSpinner
                    .getSelectedItem().toString().equalsIgnoreCase("-"));
        } else if (currentQuestion == 3) {
            return (maleToggle.isChecked() || femaleToggle.isChecked());
        } else if (currentQuestion == 4) {
            return (!stateSpinner.getSelectedItem().toString().equalsIgnoreCase("State"));
        } else if (currentQuestion == 5) {
            return (latinoNoToggle.isChecked() || latinoYesToggle.isChecked());
        } else if (currentQuestion == 6) {
            return (!raceSpinner.getSelectedItem().toString().equalsIgnoreCase("Ethnicity"));
        } else if (currentQuestion == 7) {
            return (!maritalSpinner.getSelectedItem().toString().equalsIgnoreCase("Status"));
        } else if (currentQuestion == 8) {
            return (!educationSpinner.getSelectedItem().toString().equalsIgnoreCase("Level"));
        } else if (currentQuestion == 9) {
            return (!employmentSpinner.getSelectedItem().toString()
                    .equalsIgnoreCase("Employment"));
        } else if (currentQuestion == 10) {
            return (!familySpinner.getSelectedItem().toString().equalsIgnoreCase("-"));
        } else if (currentQuestion == 11) {
            return (spouseToggle.isChecked() || partnerToggle.isChecked()
                    || childrenToggle.isChecked() || grandchildrenToggle.isChecked()
                    || parentsToggle.isChecked() || inLawToggle.isChecked()
                    || siblingsToggle.isChecked() || relativesToggle.isChecked()
                    || nonRelativesToggle.isChecked() || naToggle.isChecked());
        } else if (currentQuestion == 12) {
            return (!incomeSpinner.getSelectedItem().toString().equalsIgnoreCase("-"));
        }
        // Any index outside 0 to 12 counts as unanswered, so the next button shows the skipping
        // message there.
        return false;
    }

    // True when the selected birthday is less than 15 years ago
    final boolean isTooYoung() {
        // Builds the birthday at midnight from the three spinners (month minus 1 for Calendar's
        // 0-based months) and moves a copy of now back 15 years, keeping the current time of day.
        // The user is too young when the birthday is strictly later: a birthday exactly 15 years
        // before today sits at midnight, earlier than now's time of day, so it passes. All three
        // spinners must hold numbers, or parseInt throws NumberFormatException; the caller checks
        // isQuestionAnswered first.
        Calendar c = Calendar.getInstance();
        Calendar bday = Calendar.getInstance();
        bday.set(Integer.parseInt(birthdayYearSpinner.getSelectedItem().toString()),
                Integer.parseInt(birthdayMonthSpinner.getSelectedItem().toString()) - 1,
                Integer.parseInt(birthdayDaySpinner.getSelectedItem().toString()), 0, 0, 0);

        c.add(Calendar.YEAR, -15);

        return c.getTimeInMillis() < bday.getTimeInMillis();
    }

    /**
     * Reads every answer from the widgets, stores them in shared preferences and moves to the
     * login screen. It depends on each question having passed isQuestionAnswered, since it parses
     * the birthday spinners and trims list strings without checking.
     */
    final void submitSurvey() {

        // Construct string of app categories
        String appCategories = "";
        if (socialToggle.isChecked())
            appCategories += "Social,";
        if (gamesToggle.isChecked())
            appCategories += "Games,";
        if (healthToggle.isChecked())
            appCategories += "Health & Fitness,";
        if (utilitiesToggle.isChecked())
            appCategories += "Utilities,";
        if (mediaToggle.isChecked())
            appCategories += "Media & Video,";
        if (transportationToggle.isChecked())
            appCategories += "Transportation,";
        if (toolsToggle.isChecked())
            appCategories += "Tools,";
        if (sportsToggle.isChecked())
            appCategories += "Sports,";
        // Drops the trailing comma, e.g. Social and Games give "Social,Games". Question 1 requires
        // a tick, so the string is never empty here; with none, substring(0, -1) would throw
        // StringIndexOutOfBoundsException.
        appCategories = appCategories.substring(0, appCategories.length() - 1);

        // The joined category string goes to analytics as well as to preferences below.
        controller.analytics.logEventWithParam("AppRecs", "Categories", appCategories);

        // Gender
        String gender;
        // Anything other than a female tick is stored as "Male"; question 3's check guarantees one
        // of the two was ticked.
        if (femaleToggle.isChecked()) {
            gender = "Female";
        } else {
            gender = "Male";
        }

        // Get state
        String state = stateSpinner.getSelectedItem().toString();

        // Birthday
        Calendar birthday = Calendar.getInstance();
        // Built the same way as in isTooYoung; Calendar.set leaves the milliseconds field from
        // getInstance untouched, so the stored epoch is midnight plus whatever milliseconds the
        // clock had.
        birthday.set(Integer.parseInt(birthdayYearSpinner.getSelectedItem().toString()),
                Integer.parseInt(birthdayMonthSpinner.getSelectedItem().toString()) - 1,
                Integer.parseInt(birthdayDaySpinner.getSelectedItem().toString()), 0, 0, 0);
        long birthdayEpoch = birthday.getTimeInMillis();

        // Latino
        boolean isLatino = true;
        // Stored as true unless "No" is ticked; question 5 requires one of the two.
        if (latinoNoToggle.isChecked())
            isLatino = false;

        // Race
        String race = raceSpinner.getSelectedItem().toString();

        // Marital
        String marital = maritalSpinner.getSelectedItem().toString();

        // Education
        String education = educationSpinner.getSelectedItem().toString();

        // Employment
        String employment = employmentSpinner.getSelectedItem().toString();

        // Construct string of members
        String members = "";
        // Stored as the displayed text, e.g. "15 or more", not as a number.
        String householdSize = familySpinner.getSelectedItem().toString();
        // A one-person household and the not-applicable tick both give "Not Applicable"; in the
        // second case other ticks are ignored.
        if (familySpinner.getSelectedItem().toString().equalsIgnoreCase("1 (Myself)")) {
            members = "Not Applicable";
        } else if (naToggle.isChecked()) {
            members = "Not Applicable";
        } else {
            if (spouseToggle.isChecked())
                members += "Spouse,";
            if (partnerToggle.isChecked())
                members += "Domestic Partner,";
            if (childrenToggle.isChecked())
                members += "Children/Step Children,";
            if (grandchildrenToggle.isChecked())
                members += "Grandchildren/Step Grandchildren,";
            if (parentsToggle.isChecked())
                members += "Mother/Father,";
            if (inLawToggle.isChecked())
                members += "Mother-in-law/Father-in-law,";
            if (siblingsToggle.isChecked())
                members += "Sister/Brother,";
            if (relativesToggle.isChecked())
                members += "Other Relative,";
            if (nonRelativesToggle.isChecked())
                members += "Non-Relative,";

            // Trailing comma removed as for categories; question 11 requires some tick, and with
            // the not-applicable one ruled out above, at least one of these nine has added text.
            members = members.substring(0, members.length() - 1);
        }
        // Household Income
        String householdSalary = incomeSpinner.getSelectedItem().toString();

        // Mode 0 is private; submitSurveyToParse writes to the same preferences file.
        SharedPreferences settings = getSharedPreferences("TallaTraSettings", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("AppCategories", appCategories);
        editor.putLong("Birthday", birthdayEpoch);
        editor.putString("Education", education);
        editor.putString("Employment", employment);
        editor.putString("Ethnicity", race);
        editor.putString("Gender", gender);
        editor.putString("HouseholdCount", householdSize);
        editor.putString("HouseholdIncome", householdSalary);
        editor.putString("HouseholdMembers", members);
        editor.putBoolean("Latino", isLatino);
        editor.putString("Marital", marital);
        editor.putString("State", state);
        // commit writes synchronously, so every answer is stored before the login screen starts
        // and could read them.
        editor.commit();

        // finish() after starting the login screen removes the survey from the back stack, so back
        // from login does not return here.
        Intent intent = Intents.createLoginIntent(context, true);
        startActivity(intent);
        overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
        finish();
    }

    /**
     * Sends only app categories, birthday and an install identifier to a Parse class, sets a
     * preference flag and shows a welcome dialog whose Ok button opens the app list screen.
     */
    final void submitSurveyToParse() {

        // Construct string of app categories
        String appCategories = "";
        if (socialToggle.isChecked())
            appCategories += "Social,";
        if (gamesToggle.isChecked())
            appCategories += "Games,";
        if (healthToggle.isChecked())
            appCategories += "Health & Fitness,";
        if (utilitiesToggle.isChecked())
            appCategories += "Utilities,";
        if (mediaToggle.isChecked())
            appCategories += "Media & Video,";
        if (transportationToggle.isChecked())
            appCategories += "Transportation,";
        if (toolsToggle.isChecked())
            appCategories += "Tools,";
        if (sportsToggle.isChecked())
            appCategories += "Sports,";
        // Same category string and trailing-comma rule as in submitSurvey, with the same need for
        // at least one tick.
        appCategories = appCategories.substring(0, appCategories.length() - 1);

        // Birthday
        Calendar birthday = Calendar.getInstance();
        birthday.set(Integer.parseInt(birthdayYearSpinner.getSelectedItem().toString()),
                Integer.parseInt(birthdayMonthSpinner.getSelectedItem().toString()) - 1,
                Integer.parseInt(birthdayDaySpinner.getSelectedItem().toString()), 0, 0, 0);
        long birthdayEpoch = birthday.getTimeInMillis();

        // Get UUID
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // Takes the identifier stored on the Parse installation and falls back to the controller's
        // device GUID when it is null or empty.
        String uuid = installation.getString("UUID");

        if (uuid == null || uuid.equalsIgnoreCase(""))
            uuid = TallaTraApplication.controller.getDeviceGuid();

        ParseObject object = new ParseObject("KantarSurveyOne");
        object.put("AppCategories", appCategories);
        // The Parse field takes a Date, so the epoch from the Calendar is wrapped in one.
        Date birthdayDate = new Date();
        birthdayDate.setTime(birthdayEpoch);
        object.put("Birthday", birthdayDate);
        object.put("UUID", uuid);

        // saveInBackground returns at once; the flag and dialog below do not wait for the save to
        // finish.
        object.saveInBackground();

        SharedPreferences settings = getSharedPreferences("TallaTraSettings", 0);
        SharedPreferences.Editor editor = settings.edit();
        // commit writes this flag synchronously, before the dialog is shown.
        editor.putBoolean("allow_search_engine_for_minor", true);
        editor.commit();

        // Show dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Congrats!");
        builder.setMessage("Welcome to the App Stars community! Enjoy discovering better apps for your device.");
        builder.setCancelable(true);
        // Only the Ok button moves on; the dialog is cancelable, so dismissing it any other way
        // leaves the user on the survey screen.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The app recommendations list (the router's "App Search Engine" screen), started
                // with isInstalled set to true.
                Intent intent = Intents.createFragmentIntent(context, "App Search Engine");
                intent.putExtra("isInstalled", true);
                startActivity(intent);
                overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
                // finish() keeps the survey out of the back stack behind the app list.
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Intentionally empty: answers are read from the spinners when checked or submitted, so
     * selections keep no state here.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Thin wrapper so the overview check and onCreate share one network test.
     */
    private boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    /**
     * Steps back one screen, or two from the email step, and leaves the activity when stepping
     * back from the overview.
     */
    @Override
    public void onBackPressed() {
        // From the email step (question 12 with continueToEmail) this extra decrement plus the one
        // below lands on 10 and clears the flag, e.g. 12 → 11 → 10, showing the household-size
        // screen.
        if (currentQuestion == 12 && continueToEmail) {
            currentQuestion--;
            continueToEmail = false;
        }
        currentQuestion--;
        // Only from the overview does the count go negative, so the default back behaviour closes
        // the activity with the reverse slide animation.
        if (currentQuestion < 0) {
            super.onBackPressed();
            overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);
        } else {
            updateQuestionView();
        }
    }

    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this precedes
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.survey_screen);

        // All question lookups in bindViews search this container, so it must be assigned before
        // bindViews runs.
        questionsContainer = findViewById(R.id.survey_questions_container);
        TallaTraUiController.getInstance().scaleView(questionsContainer);

        // Order matters: updateQuestionView uses cancelButton and actionBarText from setupToolbar
        // and the containers from bindViews.
        setupToolbar();
        bindViews();
        updateQuestionView();

        // Warns at launch without blocking; the next button repeats this check on the overview.
        if (!isNetworkAvailable()) {
            showMessage("Hold up",
                    "Please check your network connection. You will not be able to submit your survey while offline.");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells the application object this activity is no longer in the foreground; onResume sets
        // it back.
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
        // Paired with endSession() in onStop() so analytics sees matching start and stop calls.
        controller.analytics.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the analytics session opened in onStart.
        controller.analytics.endSession(this);
    }

    /**
     * One container per survey screen, switched by updateQuestionView.
     */
    private LinearLayout overviewContainer;
    private LinearLayout appCategoriesContainer;
    private LinearLayout genderContainer;
    private LinearLayout stateContainer;
    private LinearLayout birthdayContainer;
    private LinearLayout latinoContainer;
    private LinearLayout ethnicityContainer;
    private LinearLayout maritalContainer;
    private LinearLayout educationContainer;
    private LinearLayout employmentContainer;
    private LinearLayout householdCountContainer;
    private LinearLayout householdMembersContainer;
    private LinearLayout householdIncomeContainer;

    private ActionBar actionBar;
    private TextView actionBarText;

    private TextView overviewLabel;
    private TextView privacyLabel;
    private TextView tosLabel;

    /**
     * Tappable rows around each toggle; their click listeners, set in the setup methods, change
     * the toggles.
     */
    private LinearLayout socialPanel;
    private LinearLayout gamesPanel;
    private LinearLayout healthPanel;
    private LinearLayout utilitiesPanel;
    private LinearLayout mediaPanel;
    private LinearLayout transportationPanel;
    private LinearLayout toolsPanel;
    private LinearLayout sportsPanel;
    private LinearLayout malePanel;
    private LinearLayout femalePanel;
    private LinearLayout latinoNoPanel;
    private LinearLayout latinoYesPanel;

    private LinearLayout spousePanel;
    private LinearLayout partnerPanel;
    private LinearLayout childrenPanel;
    private LinearLayout grandchildrenPanel;
    private LinearLayout parentsPanel;
    private LinearLayout inLawPanel;
    private LinearLayout siblingsPanel;
    private LinearLayout relativesPanel;
    private LinearLayout nonRelativesPanel;
    private LinearLayout naPanel;

    /**
     * Tappable area whose listener in bindViews validates and advances; its label is
     * nextButtonText.
     */
    private RelativeLayout nextButton;
    private TextView nextButtonText;
    private Button cancelButton;

    private View questionsContainer;

    /**
     * Toggles are package-private rather than private, so other classes in this package can read
     * them; submitSurvey and submitSurveyToParse read their checked state.
     */
    CheckableImageView socialToggle;
    CheckableImageView gamesToggle;
    CheckableImageView healthToggle;
    CheckableImageView utilitiesToggle;
    CheckableImageView mediaToggle;
    CheckableImageView transportationToggle;
    CheckableImageView toolsToggle;
    CheckableImageView sportsToggle;

    CheckableImageView maleToggle;
    CheckableImageView femaleToggle;

    CheckableImageView latinoNoToggle;
    CheckableImageView latinoYesToggle;

    CheckableImageView spouseToggle;
    CheckableImageView partnerToggle;
    CheckableImageView childrenToggle;
    CheckableImageView grandchildrenToggle;
    CheckableImageView parentsToggle;
    CheckableImageView inLawToggle;
    CheckableImageView siblingsToggle;
    CheckableImageView relativesToggle;
    CheckableImageView nonRelativesToggle;
    CheckableImageView naToggle;

    /**
     * Spinner answers are read through getSelectedItem().toString(), so stored values are the
     * displayed texts.
     */
    private Spinner incomeSpinner;
    private Spinner employmentSpinner;
    private Spinner educationSpinner;
    private Spinner maritalSpinner;
    private Spinner raceSpinner;
    private Spinner stateSpinner;

    private Spinner birthdayMonthSpinner;
    private Spinner birthdayDaySpinner;
    private Spinner birthdayYearSpinner;

    /**
     * Package-private, unlike the other spinners, so classes in this package can read the
     * household size.
     */
    Spinner familySpinner;

}
