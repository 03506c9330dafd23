/*
 * Shows one answer action as a single button. onViewCreated reads an AnswerAction and a tag from
 * the arguments, then sets the button's text, font and primary color. On the first layout pass it
 * reports the width of ll_answer_action to the listener, and a tap hands the action to the
 * listener. The caller can then apply a width back through setButtonWidth. The listener is a
 * public field that the caller assigns; each callback is skipped while it is null.
 */
package com.capgemini.edge.capgeminiengagement.fragments.bot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import unnamed.AnswerAction;
import unnamed.UiUtils;

public class FragmentAnswerAction extends Fragment {

    /**
     * Argument key for the serialized AnswerAction; the tag is stored under the literal key "TAG".
     */
    public static String ARG_ACTION = "ACTION";

    @BindView(R.id.bt_action)
    Button bt_action;

    @BindView(R.id.ll_answer_action)
    LinearLayout ll_answer_action;

    private AnswerAction answerAction;

    private String answerTag;

    /**
     * Guards the width report so it fires once per fragment instance; it is never reset, so a
     * recreated view does not report again.
     */
    private boolean widthSent = false;

    /**
     * Kept so onDestroyView can remove the same listener instance it added.
     */
    private View.OnLayoutChangeListener layoutListener;

    public View rootView;

    /**
     * Needs bt_action to be bound first, so it only works after onViewCreated; the cast requires
     * the button's layout params to be LinearLayout.LayoutParams.
     */
    public void setButtonWidth(int width){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bt_action.getLayoutParams();
        params.width = width;
        bt_action.setLayoutParams(params);

    }

    public interface AnswerActionListener {
        void onActionSubmitted(AnswerAction action);
        void onAnswerWidthChanged(int width, String tag);
    }

    public FragmentAnswerAction.AnswerActionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_answer_action, container, false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener was added to the view passed to onViewCreated, which is the rootView
        // returned by onCreateView, so removing it here detaches it.
        rootView.removeOnLayoutChangeListener(layoutListener);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        Bundle args = getArguments();
        // Arguments must be present and must hold an AnswerAction; a missing bundle or action
        // fails with a NullPointerException.
        answerAction = (AnswerAction) args.getSerializable(ARG_ACTION);
        answerTag = args.getString("TAG");
        bt_action.setText(answerAction.text);

        UiUtils uiUtils = new UiUtils(getActivity());
        uiUtils.applyRegularFont(bt_action);

        bt_action.setTextColor(UserInfo.getInstance().getPrimaryColor().getColor());

        // Layout can run many times, but only the first pass reaches the listener, and it reports
        // the measured container width together with this fragment's tag.
        view.addOnLayoutChangeListener(layoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if(!widthSent) {
                    widthSent = true;
                    if(listener!=null)
                        listener.onAnswerWidthChanged(ll_answer_action.getWidth(), answerTag);
                }
            }
        });
    }

    @OnClick(R.id.bt_action)
    public void submit() {
        if (listener != null) {
            listener.onActionSubmitted(answerAction);
        }
    }
}
