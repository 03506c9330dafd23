/*
 * Shows one timed quiz question with its answers as radio buttons. onCreateView reads the
 * arguments, styles the views, fills in the question, builds the answer buttons and starts a
 * 30-second countdown. An answer is judged correct on the device by comparing an MD5 of question
 * id, answer id, user id and a salt with the question's expected hash. After a selection, the
 * first Next click rates the answer through the listener and colors the correct and chosen
 * answers; any later click, or a click after timeout, moves on. The listener must be set before
 * the user can interact or the timer can end, because it is used without a null check.
 */
package com.capgemini.edge.capgeminiengagement.fragments.quiz;

import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityQuiz;
import com.capgemini.edge.capgeminiengagement.api.QuizQuestion;
import com.capgemini.edge.capgeminiengagement.api.QuizQuestionAnswer;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import java.util.ArrayList;

import unnamed.QuizActionListener;
import unnamed.UiUtils;
import androidx.core.content.ContextCompat;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import unnamed.BaseFragment;

public class FragmentQuizQuestion extends BaseFragment {


    /**
     * Bundle keys written by newInstance and read back by readArguments.
     */
    public static String ARG_QUESTION = "QUESTION";
    public static String ARG_AMOUNT_OF_QUESTIONS = "AMOUNT_OF_QUESTIONS";
    public static String ARG_QUESTION_NUMBER = "QUESTION_NUMBER";
    public static String ARG_LEVEL_ID = "LEVEL_ID";

    @BindView(R.id.tv_numer_of_question)
    TextView tvNumberOfQuestion;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.tv_time_left)
    TextView tvTimeLeft;
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;

    /**
     * Set when the timer starts; the answer time in seconds is measured from here.
     */
    private long questionStartTime = 0;
    private long answerTime = 0;

    /**
     * Recomputed on every selection, so it reflects the latest choice until the answer is
     * submitted.
     */
    private boolean answeredCorrectly;

    private QuizQuestion question;
    /**
     * Expected MD5 of the correct answer, taken from the question.
     */
    private String correctAnswer;

    /**
     * Set by the timer's onFinish; once true, Next only navigates.
     */
    private boolean timedOut;
    private CountDownTimer timer;
    /**
     * 30000 ms is 30 s, and one percent of the progress bar is 300 ms.
     */
    private static int QUESTION_TIME_MS = 30000;
    private int questionNumber;
    private int totalQuestions;
    private QuizActionListener listener;
    /**
     * Last tapped radio button; it stays null until the user makes a selection.
     */
    private View selectedButton;

    /**
     * Hash built with the reversed salt, refreshed on each selection and sent with the rating.
     */
    private String answerHash;
    private String selectedAnswerId;

    /**
     * Set after a submit so that the next Next click navigates instead of rating again.
     */
    boolean answered;

    private int levelId;

    /**
     * Besides returning correctness, it stores answerHash as a side effect. The ids are
     * concatenated with no separator: question 7, answer "12" and user 3 give "7123" followed by
     * the salt.
     */
    private boolean verifyAnswerHash(String answerId) {

        //hash with the salt, built the same way as the expected correct answer
        String test = UiUtils.md5Hex(question.getIdQuizQuestion() + answerId + UserInfo.getInstance().getUser().getIdUser() + "QUIZ_HASH_SALT");

        //hash with the reversed salt, sent along with the rating
        answerHash = UiUtils.md5Hex(question.getIdQuizQuestion() + answerId + UserInfo.getInstance().getUser().getIdUser() + new StringBuffer("QUIZ_HASH_SALT").reverse());

        //the answer is correct if its hash matches the expected one
        return test.equals(correctAnswer);
    }

    /**
     * Builds one radio button per answer, with 16dp horizontal and 32dp vertical padding; the
     * button tint is applied only on API 21 and later.
     */
    private void addAnswerButtons() {

        RadioButton[] buttons = new RadioButton[question.getAnswers().size()];
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        int verticalPadding = UiUtils.dpToPx(getContext(), 32);
        int horizontalPadding = UiUtils.dpToPx(getContext(), 16);

        for (int i = 0; i < question.getAnswers().size(); i++) {
            buttons[i] = new RadioButton(getContext());
            // Touches are discarded while another visible window covers this view.
            buttons[i].setFilterTouchesWhenObscured(true);
            buttons[i].setText(question.getAnswers().get(i).getAnswer());
            // View ids 0..n-1 equal the answer's list index, and the tag holds the answer id that
            // markCorrectAnswers hashes.
            buttons[i].setId(i);
            buttons[i].setTag(question.getAnswers().get(i).getIdQuizQuestionAnswer());
            buttons[i].setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            buttons[i].setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                buttons[i].setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.text)));
            buttons[i].setHighlightColor(getResources().getColor(R.color.colorPrimaryDark));
            buttons[i].setButtonDrawable(R.drawable.custom_radio_button);
            new UiUtils(getContext()).applyMediumFont(buttons[i]);

            final int index = i;

            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Any selection enables Next. Tapping another answer before submitting
                    // replaces selectedAnswerId, the result and answerHash.
                    btNext.setEnabled(true);
                    btNext.setBackgroundResource(R.drawable.default_action_button);
                    selectedAnswerId = question.getAnswers().get(index).getIdQuizQuestionAnswer();
                    answeredCorrectly = verifyAnswerHash(selectedAnswerId);
                    selectedButton = v;
                }

            });

            radioGroup.addView(buttons[i]);
        }
    }

    private void disableAnswerButtons() {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(false);

        }
    }

    private void readArguments() {
        Bundle args = getArguments();
        question = (QuizQuestion) args.getSerializable(ARG_QUESTION);
        totalQuestions = args.getInt(ARG_AMOUNT_OF_QUESTIONS);
        questionNumber = args.getInt(ARG_QUESTION_NUMBER);
        correctAnswer = question.getCorrectAnswer();
        levelId = args.getInt(ARG_LEVEL_ID);

    }

    /**
     * Works in two stages. With a selection, before timeout and not yet answered, the click rates
     * and reveals the answer. In every other case, including when nothing is selected, it
     * navigates.
     */
    @OnClick(R.id.bt_next)
    public void onViewClicked() {

        if (selectedButton != null && !timedOut && !answered) { //if the question was not answered yet

            answerTime = System.currentTimeMillis();

            // For example, 4500 ms between start and answer gives 4.5 s.
            float time = (answerTime - questionStartTime) / 1000f;

            listener.onAnswerRated(answerHash, question.getIdQuizQuestion(), time, answeredCorrectly, levelId);

            //set states of answer
            if (answeredCorrectly) {
                selectedButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.quiz_correct_answer));
            } else {
                selectedButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.quiz_wrong_answer));
            }
            RadioButton btn = (RadioButton) selectedButton;
            btn.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));

            markCorrectAnswers();
            // Cancelling here stops onFinish from sending a second rating for this question.
            timer.cancel();
            disableAnswerButtons();
            answered = true;

        } else {
            navigateNext();
        }
    }

    private void goToHomepage(MaterialDialog dialog, DialogAction which) {
        listener.onAnswerSelected(ActivityQuiz.QuizNextStep.GO_TO_HOMEPAGE);
    }

    private static void dismissDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    /**
     * The positive button sends GO_TO_HOMEPAGE to the listener; the negative button only closes
     * the dialog and the quiz carries on.
     */
    public void showExitDialog() {
        UiUtils uiUtils = new UiUtils(getContext());
        uiUtils.getDialogBuilder(getString(R.string.are_you_sure), getString(R.string.your_progress_will_be_lost))
                .onPositive((dialog, which) -> goToHomepage(dialog, which))
                .negativeText(R.string.continue_play)
                .positiveText(R.string.return_to_homepage)
                .onNegative((dialog, which) -> dismissDialog(dialog, which))
                .build().show();

    }

    /**
     * Rebuilds the salted hash of each radio child from its tag and highlights any child whose
     * hash is among the question's answer hashes and equals correctAnswer. It then switches the
     * Next label to "next".
     */
    private void markCorrectAnswers() {

        ArrayList<String> hashedIds = new ArrayList<>();

        //hash all answer ids
        for (int i = 0; i < question.getAnswers().size(); i++) {
            hashedIds.add(UiUtils.md5Hex(question.getIdQuizQuestion() + question.getAnswers().get(i).getIdQuizQuestionAnswer() + UserInfo.getInstance().getUser().getIdUser() + "QUIZ_HASH_SALT"));
        }

        //find correct answer hash
        for (int i = 0; i < radioGroup.getChildCount(); i++) {

            String currentAnswerHash = UiUtils.md5Hex(question.getIdQuizQuestion() + radioGroup.getChildAt(i).getTag() + UserInfo.getInstance().getUser().getIdUser() + "QUIZ_HASH_SALT");

            for (String hashedId : hashedIds) { //if it's one of the answers and the correct one

                if (hashedId.equals(currentAnswerHash) && currentAnswerHash.equals(correctAnswer)) {
                    radioGroup.getChildAt(i).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.quiz_correct_answer));
                    RadioButton btn = (RadioButton) radioGroup.getChildAt(i);
                    btn.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
                    break;
                }

            }

            // Disables every answer so the choice cannot change once the answers are revealed.
            disableAnswerButtons();
        }
        btNext.setText(R.string.app_next);
    }

    /**
     * Packs the values that readArguments later unpacks; question must be Serializable to fit in
     * the Bundle.
     */
    public static FragmentQuizQuestion newInstance(QuizQuestion question, int amountOfQuestions, int questionNumber, int levelId) {
        FragmentQuizQuestion fragment = new FragmentQuizQuestion();
        Bundle args = new Bundle();
        args.putSerializable(ARG_QUESTION, question);
        args.putInt(ARG_AMOUNT_OF_QUESTIONS, amountOfQuestions);
        args.putInt(ARG_QUESTION_NUMBER, questionNumber);
        args.putInt(ARG_LEVEL_ID, levelId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The last question is the one whose number equals the total: 5 of 5 calls onFinish, while 3
     * of 5 calls onShowResults.
     */
    private void navigateNext() {
        if (questionNumber == totalQuestions) {
            listener.onFinish();
        } else {
            listener.onShowResults();
        }
    }

    private void showQuestion() {
        int color = getResources().getColor(R.color.textFaded);
        tvQuestion.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        tvNumberOfQuestion.setTextColor(getResources().getColor(R.color.fontColorSecondary));
        progressBar.setProgressTintList(ColorStateList.valueOf(color));
        // Renders as "3/10" for question 3 of 10.
        tvNumberOfQuestion.setText(questionNumber + "/" + totalQuestions);
        tvQuestion.setText(question.getQuestion());
        btNext.setText(R.string.submit);
    }

    private void applyTextStyles() {
        UiUtils uiUtils = new UiUtils(getContext());
        uiUtils.applyMediumFont(tvNumberOfQuestion);
        uiUtils.applyBoldFont(tvQuestion);
        uiUtils.applyBoldFont(tvTimeLeft);
        uiUtils.applyBoldFont(btNext);
        uiUtils.applyMediumFont(radioGroup);
        // Rotating the bar 180 degrees makes it drain from the opposite end as time runs out.
        progressBar.setRotation(180);
    }

    private void startTimer() {

        // Ticks are requested every 1 ms. Progress is the remaining time divided by 300, so 15000
        // ms left gives 50 and the value runs from 100 down to 0.
        timer = new CountDownTimer(QUESTION_TIME_MS, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                progressBar.setProgress((int) (millisUntilFinished / (QUESTION_TIME_MS / 100)));
                // Integer division truncates, so 14999 ms left shows as 14.
                tvTimeLeft.setText(getString(R.string.quiz_timer_notification, String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {  //when timeout of question
                // Runs only if the timer was not cancelled by a submit. It rates the question as
                // wrong, with an empty hash and the full 30 s, and enables Next, which will now
                // navigate because timedOut is set.
                timedOut = true;

                answerTime = System.currentTimeMillis();
                markCorrectAnswers();
                listener.onAnswerRated("", question.getIdQuizQuestion(), QUESTION_TIME_MS / 1000, false, levelId);
                btNext.setEnabled(true);
                btNext.setBackgroundResource(R.drawable.default_action_button);
                tvTimeLeft.setText(getString(R.string.time_over));

                // A chosen but unsubmitted wrong answer is shown in the wrong color; a correct one
                // is already colored by markCorrectAnswers.
                if (selectedButton != null && !answeredCorrectly) {
                    selectedButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.quiz_wrong_answer));
                    RadioButton btn = (RadioButton) selectedButton;
                    btn.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
                }
            }
        }.start();

        questionStartTime = System.currentTimeMillis();
    }

    public void setListener(QuizActionListener listener) {
        this.listener = listener;
    }

    /**
     * Order matters: views must be bound before they are styled, and readArguments must run before
     * showQuestion and addAnswerButtons read the question. The timer starts last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz_question, container, false);
        ButterKnife.bind(this, view);
        readArguments();
        applyTextStyles();
        showQuestion();
        addAnswerButtons();
        startTimer();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks and onFinish from touching views or calling the listener after the
        // fragment is destroyed.
        timer.cancel();
    }
}
