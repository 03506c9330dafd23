/*
 * Runs a quiz flow inside a single fragment container, swapping between homepage, quiz start,
 * level intro, question, level result, final result and leaderboard screens. onCreate starts the
 * quiz-list and leaderboard loads in parallel, and showHomepage waits until both have finished.
 * The fragments report back through the QuizActionListener methods, and these drive the flow. A
 * chosen quiz is fetched and its start screen shown. Starting a level resets the question and
 * answer lists, and each rated answer is added to answers. Submitting sends every collected
 * answer, and handleQuizStatus picks the next screen from the reply. Each screen is committed with
 * a tag that handleBack uses, and all subscriptions live in disposables until onDestroy.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.Quiz;
import com.capgemini.edge.capgeminiengagement.api.QuizLeader;
import com.capgemini.edge.capgeminiengagement.api.QuizLeaderboard;
import com.capgemini.edge.capgeminiengagement.api.QuizLeaderboardList;
import com.capgemini.edge.capgeminiengagement.api.QuizQuestion;
import com.capgemini.edge.capgeminiengagement.api.QuizStatus;
import com.capgemini.edge.capgeminiengagement.api.SendQuizAnswerModel;
import com.capgemini.edge.capgeminiengagement.api.SendQuizAnswers;
import com.capgemini.edge.capgeminiengagement.api.repository.QuizRepository;
import com.capgemini.edge.capgeminiengagement.fragments.quiz.FragmentQuizQuestion;
import com.capgemini.edge.capgeminiengagement.fragments.quiz.FragmentQuizStart;

import java.util.ArrayList;
import java.util.List;

import unnamed.BadgeBus;
import unnamed.BadgePopupFragment;
import unnamed.LeaderboardFragment;
import unnamed.Logger;
import unnamed.QuizActionListener;
import unnamed.QuizHomepageFragment;
import unnamed.QuizLevelCompletedFragment;
import unnamed.QuizLevelIntroFragment;
import unnamed.QuizResultFragment;

public class ActivityQuiz extends ActivityBaseMenu implements QuizActionListener {

    /**
     * Every network and bus subscription is added here so that onDestroy can cancel them all at
     * once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Questions of the level being played; questionIndex points at the next one showNextQuestion
     * will display.
     */
    private List<QuizQuestion> questions = new ArrayList<>();
    private List<Quiz> quizzes = new ArrayList<>();
    private List<QuizLeaderboard> leaderBoard = new ArrayList<>();
    private Quiz currentQuiz;
    private int questionIndex = 0;
    /**
     * Each flag is set when its load completes, so the homepage appears once both are done,
     * whichever finishes first.
     */
    private boolean leaderBoardLoaded;
    private boolean quizListLoaded;
    private String quizName;
    /**
     * Filled in the order onAnswerRated is called and sent in full on every submit; it is cleared
     * only when a new level starts.
     */
    private ArrayList<SendQuizAnswerModel> answers = new ArrayList<>();

    /**
     * Tells handleQuizStatus what to show after the answers have been submitted.
     */
    public enum QuizNextStep {
        NOTHING, GO_TO_HOMEPAGE, SHOW_FINISH_SCREEN
    }

    @SuppressLint("CheckResult")
    private void loadLeaderBoardList() {

        showLoading();

        // Runs on the IO scheduler and reports on the main thread; its result only sets a flag,
        // and the homepage waits for the quiz list as well.
        disposables.add(new QuizRepository()
                .getLeaderBoardList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLeaderBoardListLoaded, this::onLeaderBoardListError));
    }

    /* Showing homepage after qiuz and leader board is loaded. */
    private void showHomepage() {

        // The first load to finish returns here without effect and the second one shows the page.
        // If either load failed its flag stays false, so later calls such as back presses also do
        // nothing.
        if (quizListLoaded && leaderBoardLoaded) {

            dismissLoading();
            setToolbarTitle(quizName);

            QuizHomepageFragment homepageFragment = QuizHomepageFragment.Companion.newInstance(quizzes, leaderBoard, quizName);

            homepageFragment.setListener(this);

            // commitAllowingStateLoss lets the transaction go through even when a network result
            // arrives after the activity state has been saved, instead of throwing.
            getSupportFragmentManager().beginTransaction().replace(R.id.quiz_fragment_container, homepageFragment, "FRAGMENT_QUIZ_GAME_HOMEPAGE").commitAllowingStateLoss();
        }
    }

    /**
     * userPos is given the leaderboard's total from onLeaderBoardLoaded.
     */
    private void showLeaderBoardFragment(List<QuizLeader> leaderBoard, int userPos) {

        LeaderboardFragment leaderboardFragment = LeaderboardFragment.Companion.newInstance(leaderBoard, userPos);
        getSupportFragmentManager().beginTransaction().replace(R.id.quiz_fragment_container, leaderboardFragment, "FRAGMENT_QUIZ_LEADERBOARD").commitAllowingStateLoss();
    }

    private void showQuizStart() {

        // currentQuiz must already be set by onQuizQuestionsLoaded before the start screen is
        // shown.
        setToolbarTitle(currentQuiz.getName());

        FragmentQuizStart startFragment = FragmentQuizStart.newInstance(currentQuiz);

        startFragment.setListener(this);

        getSupportFragmentManager().beginTransaction().replace(R.id.quiz_fragment_container, startFragment, "FRAGMENT_QUIZ_START").commitAllowingStateLoss();
    }

    private void showQuizResult(QuizStatus quizStatus) {

        // Called only when the server reports that the quiz is over; the fragment receives the
        // totals from the server reply together with the quiz name from the launching intent.
        QuizResultFragment resultFragment = QuizResultFragment.Companion.newInstance(
                quizStatus.getCorrectanswers(),
                quizStatus.getPointstotal(),
                quizStatus.getBadges(),
                quizName
        );

        resultFragment.setListener(this);

        getSupportFragmentManager().beginTransaction().replace(R.id.quiz_fragment_container, resultFragment, "FRAGMENT_QUIZ_RESULT").commitAllowingStateLoss();
    }

    @SuppressLint("CheckResult")
    private void exitQuestionScreen() {

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.quiz_fragment_container);

        // Submits the answers given so far when the activity is destroyed mid-question. The screen
        // is gone, so the submit is kept in no container and its result touches no view.
        if ((currentFragment != null) && (currentFragment.getTag() != null) && !currentFragment.getTag().isEmpty() &&
                (currentFragment instanceof FragmentQuizQuestion)) {

            SendQuizAnswers quizAnswers = new SendQuizAnswers();
            quizAnswers.setAnswers(answers);
            quizAnswers.setIdQuiz(currentQuiz.getIdQuiz());

            new QuizRepository()
                    .sendQuiz(quizAnswers)
                    .subscribeOn(Schedulers.io())
                    .subscribe(status -> { }, t -> Logger.logError("Error sending the quiz answers ", t));
        }
    }

    private void handleBack() {

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.quiz_fragment_container);
        // A fragment without a tag, or an empty container, falls back to the default back
        // behaviour.
        if ((currentFragment != null) && (currentFragment.getTag() != null) && !currentFragment.getTag().isEmpty()) {

            switch (currentFragment.getTag()) {
                case "FRAGMENT_QUIZ_QUESTION":
                    FragmentQuizQuestion questionFragment = (FragmentQuizQuestion) currentFragment;
                    // On a question screen, back opens the fragment's exit dialog instead of
                    // leaving.
                    questionFragment.showExitDialog();
                    break;

                default:
                    switch (currentFragment.getTag()) {
                        // From the homepage back leaves the activity; from any other tagged screen
                        // it returns to the homepage.
                        case "FRAGMENT_QUIZ_GAME_HOMEPAGE":
                            super.onBackPressed();
                            break;

                        default:
                            showHomepage();
                            break;
                    }
                    break;
            }

        } else {
            super.onBackPressed();
        }

    }

    /**
     * Flags every list entry whose id matches the current quiz, so the next homepage built from
     * quizzes shows it as finished.
     */
    private void markQuizFinished() {
        for (Quiz quizInList : quizzes) {
            if (quizInList.getIdQuiz().equals(currentQuiz.getIdQuiz())) {
                quizInList.setFinished(true);
            }
        }
    }

    @SuppressLint("CheckResult")
    private void loadQuizList() {

        showLoading();

        disposables.add(new QuizRepository()
                .getQuizList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQuizListLoaded, this::onQuizListError));
    }

    /**
     * Counts only correct answers of the given level. Example: answers at levels 1, 1 and 2, all
     * correct, with level 1 gives 2.
     */
    private int countCorrectAnswers(int level) {
        int result = 0;

        for (SendQuizAnswerModel answer : answers) {
            if (answer.isAnswerCorrect() && (level == answer.getLevel())) {
                result++;
            }
        }
        return result;
    }

    private void showNextQuestion() {

        // The fragment receives a 1-based position. Example: with 3 questions and questionIndex 0
        // it shows question 1 of 3.
        FragmentQuizQuestion questionFragment =
                FragmentQuizQuestion.newInstance(questions.get(questionIndex), questions.size(), questionIndex + 1, currentQuiz.getCurrentLevel());

        questionFragment.setListener(this);

        getSupportFragmentManager().beginTransaction().replace(R.id.quiz_fragment_container, questionFragment, "FRAGMENT_QUIZ_QUESTION").commitAllowingStateLoss();

        // The index stops at the last question, so further calls show the last question again
        // instead of going out of range.
        if (questionIndex < questions.size() - 1) questionIndex++;
    }

    private void showLevelIntro() {
        // Levels count from 1 while the array counts from 0, so level 2 reads element 1.
        QuizLevelIntroFragment fragment = QuizLevelIntroFragment.Companion.newInstance(currentQuiz.getCurrentLevel(),
                currentQuiz.getCorrectAnswersToPassLevel()[currentQuiz.getCurrentLevel() - 1]);
        fragment.setListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.quiz_fragment_container, fragment, "FRAGMENT_QUIZ_LEVEL_INTRO").commitAllowingStateLoss();

    }

    private void showLevelResult(int correctAnswers, int pointsForLevel, boolean passed) {

        QuizLevelCompletedFragment fragment = QuizLevelCompletedFragment.Companion.newInstance(
                currentQuiz.getCurrentLevel(),
                correctAnswers,
                pointsForLevel,
                passed
        );

        fragment.setListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.quiz_fragment_container, fragment, "FRAGMENT_QUIZ_LEVEL_RESULT").commitAllowingStateLoss();
    }

    /* === LISTENERS ==== */

    /* Leaderboard listener. */
    private void onLeaderBoardListLoaded(ArrayList<QuizLeaderboard> leaderBoardList) {

        // The flag is set before the check in showHomepage so that this load counts as complete.
        leaderBoardLoaded = true;
        leaderBoard = leaderBoardList;

        showHomepage();
    }

    private void onLeaderBoardListError(Throwable t) {
        dismissLoading();
        handleError(t);
    }

    /* Leaderboard response listeners. */
    private void onLeaderBoardLoaded(String quizName, QuizLeaderboardList leaderBoard) {

        // The toolbar title is the leaderboard string formatted with the quiz name.
        setToolbarTitle(getString(R.string.leaderboard_item_name, quizName));
        showLeaderBoardFragment(leaderBoard.getLeaderBoardList(), leaderBoard.getTotal());
    }

    private void onLeaderBoardError(Throwable t) {
        dismissLoading();
        handleError(t);
    }

    /* Shows the badges that were earned. */
    private void showBadgePopup(List badges) {
        // Called for each event on the badge bus subscribed in onCreate.
        BadgePopupFragment.Companion.newInstance(badges).show(getSupportFragmentManager(), "BADGE_POPUP_TAG");
    }

    /* === Quiz Listeners === */

    private void onQuizListLoaded(ArrayList<Quiz> list) {
        dismissLoading();
        // The flag is set before the assignment, so a later showHomepage can still run.
        quizListLoaded = true;

        if (quizzes == null) return;

        this.quizzes = list;
        showHomepage();
    }

    private void onQuizListError(Throwable t) {
        dismissLoading();
        handleError(t);
    }

    private void onQuizQuestionsLoaded(Quiz loadedQuiz) {
        dismissLoading();

        // Cleared first so a quiz without embedded questions leaves an empty list rather than the
        // previous quiz's questions.
        questions.clear();
        if ((loadedQuiz.getEmbed() != null) && (loadedQuiz.getEmbed().getQuestions() != null)) {
            questions.addAll(loadedQuiz.getEmbed().getQuestions());
        }

        this.currentQuiz = loadedQuiz;

        showQuizStart();
    }

    private void onQuizError(Throwable t) {

        dismissLoading();

        handleError(t);
    }

    @SuppressLint("CheckResult")
    private void loadQuiz(String quizId) {

        showLoading();

        disposables.add(new QuizRepository()
                .getQuiz(quizId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQuizQuestionsLoaded, this::onQuizError));
    }

    /* answer selected + handle response. */
    @SuppressLint("CheckResult")
    @Override
    public void onAnswerSelected(QuizNextStep nextStep) {

        // The request carries every answer collected since the level began, not just the latest.
        SendQuizAnswers quizAnswers = new SendQuizAnswers();
        quizAnswers.setAnswers(answers);
        quizAnswers.setIdQuiz(currentQuiz.getIdQuiz());

        showLoading();

        // The server reply goes to handleQuizStatus on the main thread together with the step the
        // caller asked for.
        disposables.add(new QuizRepository()
                .sendQuiz(quizAnswers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> handleQuizStatus(nextStep, status), this::onSubmitError));
    }

    /* Loads the leaderboard of a quiz. */
    @SuppressLint("CheckResult")
    @Override
    public void onTextEntered(String leaderBoardID, String quizName) {

        // Not tracked by a loading indicator; on failure onLeaderBoardError dismisses any
        // indicator and shows the error.
        disposables.add(new QuizRepository()
                .getLeaderBoard(leaderBoardID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(quizLeaderboardList -> onLeaderBoardLoaded(quizName, quizLeaderboardList), this::onLeaderBoardError));
    }

    @Override
    public void onQuizLoaded(Quiz quiz) {

        // Only the id is used; the full quiz with its questions is fetched again.
        loadQuiz(quiz.getIdQuiz());
    }

    @Override
    public void onShowResults() {

        // The level intro and each question screen call this to advance, with questionIndex
        // already pointing at the next question.
        showNextQuestion();
    }

    @Override
    public void onNext() {

        if (currentQuiz != null) {
            // The current quiz id is used as the leaderboard id.
            onTextEntered(currentQuiz.getIdQuiz(), currentQuiz.getName());
        }
    }


    private void handleQuizStatus(QuizNextStep nextStep, QuizStatus quizStatus) {

        switch (nextStep) {
            case NOTHING:
                dismissLoading();
                break;

            case GO_TO_HOMEPAGE:
                showHomepage();
                dismissLoading();
                break;

            case SHOW_FINISH_SCREEN:
                // A false status means the quiz is over: it is marked finished and the final
                // result is shown. Otherwise the level result shows the correct answers counted
                // for the level just played.
                if (!quizStatus.getStatus()) {
                    markQuizFinished();
                    showQuizResult(quizStatus);
                } else {
                    showLevelResult(countCorrectAnswers(currentQuiz.getCurrentLevel()),
                            quizStatus.getPointslevel(),
                            quizStatus.isPassed(currentQuiz.getCurrentLevel())
                    );
                }

                // The level is updated only after the screens above were built, so they show the
                // level just played. Example: after level 1 the reply returns 2 and the result
                // shows level 1, then onStartLevel loads level 2 questions.
                currentQuiz.setCurrentLevel(quizStatus.getLevel());

                dismissLoading();
                break;
        }
    }

    private void onSubmitError(Throwable t) {
        dismissLoading();
        handleError(t);
    }

    /* Go to next screen. */
    @Override
    public void onFinish() {

        // Submitting with SHOW_FINISH_SCREEN makes handleQuizStatus choose between the level
        // result and the final result.
        onAnswerSelected(QuizNextStep.SHOW_FINISH_SCREEN);
    }

    @Override
    public void onShowHomepage() {
        showHomepage();
    }

    @Override
    public void onAnswerRated(String question, String answer, float level, boolean skipped, int difficulty) {

        SendQuizAnswerModel answerModel = new SendQuizAnswerModel();
        answerModel.setData(answer, level, question, skipped, difficulty);
        // Only recorded locally; nothing is sent until onAnswerSelected.
        answers.add(answerModel);
    }

    @Override
    public void onBackPressed() {

        handleBack();
    }

    @Override
    public void onStartLevel() {

        // Both lists are reset so that submits and countCorrectAnswers cover only the new level.
        questions.clear();
        answers.clear();
        questions.addAll(currentQuiz.getQuestionsInCurrentLevel());
        questionIndex = 0;

        // The intro screen reads currentQuiz's level and pass threshold, so the level must already
        // have been updated by handleQuizStatus.
        showLevelIntro();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quiz);

        super.setupToolbar();

        getSupportActionBar();

        setupBackButton();
        setupToolbar();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra leaves quizName null, which is then passed to the homepage and the
            // result screen.
            quizName = extras.getString("QUIZ_NAME");
        }

        // The two loads run concurrently and meet in showHomepage.
        loadQuizList();
        loadLeaderBoardList();

        // Badge events show a popup; bus errors are recorded as non-fatal crash reports instead of
        // being shown.
        disposables.add(BadgeBus.Companion.getSubject().subscribe(
                this::showBadgePopup,
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance()::recordException)
        );
    }

    @Override
    protected void onDestroy() {

        // Its submit is kept in no container, so clearing the disposables below does not cancel
        // it.
        exitQuestionScreen();

        if (disposables != null) {
            disposables.dispose();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home button goes through the same back handling as the system back key.
        switch (item.getItemId()) {

            case android.R.id.home:

                handleBack();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
