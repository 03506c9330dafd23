/*
 * Lets the user search team members and pick recipients to share with, starting from ids passed in
 * the intent. onCreate binds the views, reads those ids, and sets up a remotely searching
 * TeamMemberListViewModel and a TeamMemberListFragment for the results. It then attaches a text
 * watcher that debounces typing into searches. The finish button simply closes the screen.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import java.util.ArrayList;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.content.ContextCompat;
import unnamed.TeamMemberListFragment;
import unnamed.TeamMemberListViewModel;
import unnamed.UiUtils;

public class ActivityAddRecipientsToShare extends ActivityBaseMenu {

    @BindView(R.id.searcher_edit_text)
    EditText searcherEditText;

    @BindView(R.id.add_recipients_hint_text_view)
    TextView addRecipientsHintTextView;

    @BindView(R.id.search_bar_container)
    LinearLayout searchBarContainer;

    @BindView(R.id.btn_finish_search)
    Button finishSearchButton;

    @BindView(R.id.list_container)
    FrameLayout listContainer;

    /**
     * Main-thread handler, so each delayed search runs on the UI thread; pendingSearch holds the
     * one currently scheduled.
     */
    private final Handler searchHandler = new Handler(Looper.getMainLooper());
    private Runnable pendingSearch = null;
    private TeamMemberListViewModel searchViewModel;
    private TeamMemberListFragment resultsFragment;
    /**
     * Stays null when the intent carries no extras.
     */
    private ArrayList<String> selectedIds;

    private void readSelectedIds() {
        if (getIntent().getExtras() != null) {
            selectedIds = getIntent().getStringArrayListExtra("SELECTED_RECORDS_IDS_BUNDLE_DATA");
        }
    }

    private void setupViews() {
        UiUtils uiUtils = new UiUtils(this);
        uiUtils.applyMediumFont(searcherEditText);
        uiUtils.applyMediumFont(addRecipientsHintTextView);
        uiUtils.applyMediumFont(finishSearchButton);

        // The view model is scoped to this activity, and refresh is called once at setup, before
        // any query is typed.
        searchViewModel = ViewModelProviders.of(this).get(TeamMemberListViewModel.class);
        searchViewModel.setRemoteSearch(true);
        searchViewModel.setPageSize(TeamMemberListFragment.PAGE_THRESHOLD);
        searchViewModel.refresh();

        // After recreation the fragment manager already holds the restored fragment, so a new one
        // is added only when none is found; this keeps the container from holding two result
        // lists.
        resultsFragment = (TeamMemberListFragment) getSupportFragmentManager().findFragmentById(R.id.list_container);
        if (resultsFragment == null) {
            resultsFragment = TeamMemberListFragment.newInstanceForShare(new ArrayList<>(), selectedIds);

            getSupportFragmentManager().beginTransaction().add(R.id.list_container, resultsFragment).commit();
        }

        searchBarContainer.setBackground(UserInfo.getInstance().getPrimaryColor());

        // The tint uses the user's primary colour; if the drawable is missing, the button keeps
        // its layout background.
        Drawable btnFinishSearchBackground = ContextCompat.getDrawable(this, R.drawable.secondary_action_button);

        if(btnFinishSearchBackground != null) {
            Drawable wrappedBackground = DrawableCompat.wrap(btnFinishSearchBackground);
            DrawableCompat.setTint(wrappedBackground, UserInfo.getInstance().getPrimaryColorHex());
            finishSearchButton.setBackground(btnFinishSearchBackground);
        }
    }

    private void setupSearchWatcher() {
        searcherEditText.setHint(R.string.search_teammembers_title);

        searcherEditText.addTextChangedListener(new TextWatcher() {

            // Does nothing if the view model is not yet set.
            private void runSearch(CharSequence queryText) {
                if (searchViewModel != null) {
                    searchViewModel.searchTeamMembers(queryText.toString()).subscribe();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce: search one second after the last change
                if (pendingSearch != null) {
                    searchHandler.removeCallbacks(pendingSearch);
                }
                // Example: typing a, b and c within a second cancels the first two runnables, so
                // one search runs a second after the last keystroke.
                pendingSearch = () -> runSearch(s);
                searchHandler.postDelayed(pendingSearch, 1000L);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.btn_finish_search)
    void onBtnFinishSearchClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_recipients_to_share);
        // Fills the @BindView fields from the layout just set; every use of those fields must
        // follow this call.
        ButterKnife.bind(this);

        setupToolbar();

        // readSelectedIds must run before setupViews, which passes selectedIds to the new
        // fragment; the watcher comes after setupViews because its searches use the view model.
        readSelectedIds();
        setupViews();
        setupSearchWatcher();

        setupMenu();
    }
}
