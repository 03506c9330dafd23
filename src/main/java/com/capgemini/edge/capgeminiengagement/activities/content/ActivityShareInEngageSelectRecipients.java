/*
 * Lets the user choose team members to share a piece of data with, then sends the share request.
 * The shared data string comes from the launching intent. The chosen members live in
 * RecipientsAdapter, which is changed by RecipientSelectionBus events observed from onCreate. The
 * add button opens ActivityAddRecipientsToShare with the ids already chosen. Members can be swiped
 * away and restored from a snackbar, and the adapter calls back through RecipientsListListener to
 * refresh the send button and show that snackbar. Sending collects the member ids, posts the
 * request, and shows a success or failure alert; subscriptions are disposed in onDestroy.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.InfoShareRequest;
import com.capgemini.edge.capgeminiengagement.api.InfoShareResult;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.api.repository.InfoShareRequestRepository;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import unnamed.RecipientSelectionBus;
import unnamed.RecipientsAdapter;
import unnamed.RecipientsListListener;
import unnamed.SpacingDecoration;
import unnamed.SwipeToDeleteCallback;
import unnamed.UiUtils;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class ActivityShareInEngageSelectRecipients extends ActivityBaseMenu implements RecipientsListListener {

    @BindView(R.id.select_recipients_no_content_text)
    TextView selectRecipientsNoContentTextView;

    @BindView(R.id.recipients_recycler_list_view)
    RecyclerView recipientsRecyclerListView;

    @BindView(R.id.select_recipients_title)
    TextView selectRecipientsTitle;

    @BindView(R.id.btn_send)
    Button sendButton;

    /**
     * Read once in onCreate; while it is null no share request is sent.
     */
    private String shareData;

    /**
     * Stays null if the recycler view was not bound, which is why the bus handler and the send
     * button check for it.
     */
    private RecipientsAdapter recipientsAdapter;

    /**
     * Holds the bus subscription and any pending share request so onDestroy can cancel them.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private void readIntentData() {
        Bundle bundle = getIntent().getExtras();

        if(bundle != null) {
            shareData = bundle.getString("ACTIVITY_SHARE_IN_ENGAGE_DATA_BUNDLE");
        }
    }

    /**
     * A selected event adds the member and a deselected event removes it. Events arriving while
     * there is no adapter are ignored.
     */
    private void onSelectionChanged(RecipientSelectionBus.Event recipient) {
        if (recipientsAdapter != null) {
            if (recipient.isSelected()) {
                recipientsAdapter.addMember(recipient.getMember());
            } else {
                recipientsAdapter.removeMember(recipient.getMember());
            }
        }
    }

    /**
     * Called by the two-argument subscribe with either a result or an error.
     */
    private void onShareResult(InfoShareResult res, Throwable error) {
        dismissLoading();

        if (error != null) {
            handleError(error);
        } else {
            // A result of 0 shows the failure alert; any other value shows the success alert.
            if (res.getResult() == 0) {
                (new UiUtils(this)).showAlert(
                        getString(R.string.share_unsuccesfull_title),
                        getString(R.string.share_unsuccesfull));
            } else {
                (new UiUtils(this)).showAlert(
                        getString(R.string.UserData_ContentSharedTitle),
                        getString(R.string.UserData_ContentSharedSent));
            }
        }
    }

    @Override
    public void showUndoSnackbar() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.fl_fullwrapper), R.string.undo_delete_recipient_snackbar_info, 0);
        // The undo action asks the adapter to restore the member it last removed by swipe.
        snackbar.setAction(R.string.snack_bar_undo, this::onUndoDelete);
        snackbar.show();
    }

    private void onUndoDelete(View v) {
        recipientsAdapter.undoDelete();
    }

    /**
     * Called by the adapter when its contents change; the empty-state text is visible only when
     * there are no recipients.
     */
    @Override
    public void updateSendButton() {
        selectRecipientsNoContentTextView.setVisibility(recipientsAdapter.isEmpty() ? View.VISIBLE : View.GONE);

        // setBackground replaces the view's padding with the drawable's, so the current padding is
        // saved here and restored at the end.
        final int paddingLeft = sendButton.getPaddingLeft();
        final int paddingRight = sendButton.getPaddingRight();
        final int paddingTop = sendButton.getPaddingTop();
        final int paddingBottom = sendButton.getPaddingBottom();
        final Drawable backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.secondary_action_button);

        if (backgroundDrawable != null) {
            if (recipientsAdapter.isEmpty()) {
                // With no recipients the button is tinted with the light theme colour, otherwise
                // with the user's primary colour.
                DrawableCompat.setTint(DrawableCompat.wrap(backgroundDrawable), ContextCompat.getColor(this, R.color.colorPrimaryXLight));
            } else {
                DrawableCompat.setTint(DrawableCompat.wrap(backgroundDrawable), UserInfo.getInstance().getPrimaryColorHex());
            }

            sendButton.setBackground(backgroundDrawable);
        }
        sendButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @OnClick(R.id.btn_add_recipient)
    void onAddRecipientButtonClick() {
        final Intent intent = new Intent(this, ActivityAddRecipientsToShare.class);
        // Passes the ids already chosen to the picker screen.
        intent.putStringArrayListExtra("SELECTED_RECORDS_IDS_BUNDLE_DATA", recipientsAdapter.getSelectedIds());
        startActivity(intent);
    }

    @OnClick(R.id.btn_send)
    void onSendToRecipientButtonClick() {
        if (recipientsAdapter != null) {
            // With no recipients the click does nothing and no loading indicator is shown.
            if (recipientsAdapter.isEmpty()) {
                return;
            }

            showLoading();

            ArrayList<String> teamsIDs = new ArrayList<>();
            // Each recipient contributes its team member id, in adapter order, to the request.
            for (TeamMemberCustom tm : recipientsAdapter.getRecipients()) {
                teamsIDs.add(tm.getIdTeamMember());
            }

            // The request is only built when there is data to share and at least one id.
            if (shareData != null && !teamsIDs.isEmpty()) {
                InfoShareRequest shareRequest = new InfoShareRequest(shareData, teamsIDs);

                disposables.add(new InfoShareRequestRepository()
                        .sendShareRequest(shareRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onShareResult));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_in_engage_select_recipients);

        readIntentData();
        setupToolbar();
        // Binding must come before setupRecyclerView, which uses the bound views.
        ButterKnife.bind(this);
        setupRecyclerView();
        setupBackButton();

        // The selection bus is observed for the whole life of the screen and released in
        // onDestroy.
        disposables.add(RecipientSelectionBus.observe().subscribe(this::onSelectionChanged));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing once is enough; the check skips a container that is already disposed.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    private void setupRecyclerView() {
        UiUtils uiUtils = new UiUtils(this);
        uiUtils.styleNoContentText(selectRecipientsNoContentTextView);
        uiUtils.styleTitle(selectRecipientsTitle);
        uiUtils.styleButton(sendButton);
        // Styling runs first; without a list view the adapter is never created, so the adapter
        // null checks elsewhere skip their work.
        if (recipientsRecyclerListView == null) return;

        recipientsRecyclerListView.setHasFixedSize(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recipientsRecyclerListView.setLayoutManager(layoutManager);
        recipientsRecyclerListView.addItemDecoration(new SpacingDecoration());

        // The activity is passed both as context and as the listener for send-button and snackbar
        // callbacks.
        recipientsAdapter = new RecipientsAdapter(this, this);

        recipientsRecyclerListView.setAdapter(recipientsAdapter);
        // Swipe gestures on rows go to the adapter through the callback, which removes the swiped
        // recipient.
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeToDeleteCallback(recipientsAdapter));
        itemTouchHelper.attachToRecyclerView(recipientsRecyclerListView);
    }
}
