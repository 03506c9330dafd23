/*
 * Shows a quiz's intro screen. onCreateView inflates and binds the layout, reads the Quiz from the
 * arguments, fills in its name and instructions with the app fonts, and starts loading its
 * picture. Pressing the button asks the listener to start the level, so setListener must be called
 * before the user can tap, because the listener is used without a null check.
 */
package com.capgemini.edge.capgeminiengagement.fragments.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.Quiz;
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView;

import unnamed.QuizActionListener;
import unnamed.UiUtils;
import unnamed.ImageUrls;
import unnamed.BaseFragment;

public class FragmentQuizStart extends BaseFragment {

    /**
     * Bundle key written by newInstance and read back by loadQuiz.
     */
    public static String ARG_QUIZ = "QUIZ";

    @BindView(R.id.quiz_headline_text_view)
    TextView headlineTextView;

    @BindView(R.id.quizPic)
    ContentImageView quizPic;

    @BindView(R.id.tv_description)
    TextView tvDescription;

    @BindView(R.id.bt_button)
    Button btButton;

    private Quiz quiz;

    private QuizActionListener listener;

    /**
     * Requires arguments holding a Quiz; it must run before showQuizInfo and loadPicture, which
     * dereference quiz.
     */
    private void loadQuiz() {
        quiz = (Quiz) getArguments().getSerializable(ARG_QUIZ);
    }

    public static FragmentQuizStart newInstance(Quiz quiz) {
        FragmentQuizStart fragment = new FragmentQuizStart();
        Bundle args = new Bundle();
        args.putSerializable(ARG_QUIZ, quiz);
        fragment.setArguments(args);
        return fragment;
    }

    private void showQuizInfo() {
        UiUtils uiUtils = new UiUtils(getContext());
        uiUtils.applyBoldFont(headlineTextView);
        uiUtils.applyRegularFont(tvDescription);
        uiUtils.applyBoldFont(btButton);
        tvDescription.setText(quiz.getInstructions());
        headlineTextView.setText(quiz.getName());
    }

    /**
     * The load listener is registered before the URL is set, so a failed load, even one that
     * happens at once, shows the placeholder; a successful load needs no extra work.
     */
    public void loadPicture(String idPicture) {

        quizPic.setOnEventListener(new ContentImageView.ContentImageLoadListener() {
            @Override
            public void onImageLoaded() {
                //nothing
            }

            @Override
            public void onImageLoadFailed() {
                quizPic.showPhotoPlaceholder();
            }
        });
        // The picture id is turned into a full image URL by ImageUrls.
        quizPic.setImageURL(ImageUrls.getImageUrl(idPicture));

    }

    public void setListener(QuizActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inherited from BaseFragment rather than declared here.
        rootView = inflater.inflate(R.layout.fragment_quiz_start, container, false);
        ButterKnife.bind(this, rootView);

        loadQuiz();
        showQuizInfo();
        loadPicture(quiz.getIdPicture());
        return rootView;
    }

    /**
     * Fires on every tap; the start button is never disabled in this fragment.
     */
    @OnClick(R.id.bt_button)
    public void onViewClicked() {
        listener.onStartLevel();
    }
}
