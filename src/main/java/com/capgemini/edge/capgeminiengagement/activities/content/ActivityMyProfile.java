/*
 * Lets the signed-in user edit their profile once their user info and team-member record have
 * loaded. onCreate loads user info, and on success loadTeamMember fetches the team member.
 * populateTabs then builds the page list, with the edit page first and an awards page when
 * enabled, and setupContent shows either tabs or just the edit page in a single container. Back,
 * home and the confirm button all reach the edit page through ProfileEditListener: by fragment tag
 * in single mode, or as page 0 in tab mode.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.Success;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.api.UserInfoResult;
import com.capgemini.edge.capgeminiengagement.api.repository.TeamMemberRepository;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground;

import java.util.ArrayList;

import unnamed.AwardsFragment;
import unnamed.DialogListener;
import unnamed.FragmentTitleAdapter;
import unnamed.ProfileEditFragment;
import unnamed.ProfileEditListener;
import unnamed.TeamMemberEditFragment;
import unnamed.UiUtils;

public class ActivityMyProfile extends ActivityBaseMenu {

	/**
	 * Set true in initViews before the menu is rebuilt; onCreateOptionsMenu reads it to decide
	 * whether the confirm button is visible.
	 */
	public boolean menuReady = false;
	/**
	 * Holds the user-info and team-member loads; onDestroy disposes it so a late result does not
	 * reach populateTabs afterwards.
	 */
	private CompositeDisposable subscriptions = new CompositeDisposable();
	private FragmentTitleAdapter pagerAdapter;

	/**
	 * Null until setupContent runs, so until then hasUnsavedChanges returns false and saveChanges
	 * does nothing.
	 */
	private ProfileMode contentMode;

	private CustomSmartTabLayoutWithBackground tabLayout;
	private ViewPager viewPager;
	private LinearLayout tabContainer;
	private FrameLayout singleContainer;

	/**
	 * Asks the edit page whether it holds unsaved edits. The contentMode test comes first, so
	 * pagerAdapter is only touched in tab mode, after populateTabs has created it.
	 */
	private boolean hasUnsavedChanges() {
		boolean changesToSave = false;
		if (contentMode == ProfileMode.SINGLE &&
				this.getSupportFragmentManager().findFragmentByTag("UPDATE_PROFILE_SINGLE_VIEW_TAG") != null &&
				this.getSupportFragmentManager().findFragmentByTag("UPDATE_PROFILE_SINGLE_VIEW_TAG") instanceof ProfileEditListener) {
			changesToSave = ((ProfileEditListener) this.getSupportFragmentManager().findFragmentByTag("UPDATE_PROFILE_SINGLE_VIEW_TAG")).hasUnsavedChanges();
		}

		if (contentMode == ProfileMode.TABS &&
				pagerAdapter.getItem(0) instanceof ProfileEditListener) {
			changesToSave = ((ProfileEditListener) pagerAdapter.getItem(0)).hasUnsavedChanges();
		}

		return changesToSave;
	}

	public enum ProfileMode {SINGLE, TABS}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		super.setupMenu();
		initViews();

		// User info loads on an io thread and the result is handled on the main thread, where the
		// views are touched.
		subscriptions.add(UserInfo.getInstance()
				.loadUserInfoData().subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onUserInfoLoaded));
	}

	private void initViews() {
		setToolbarTitle(getString(R.string.edit_profile_myProfile));
		setupBackButton();
		setupToolbar();
		menuReady = true;
		this.invalidateOptionsMenu();
		tabLayout = findViewById(R.id.tabs);
		viewPager = findViewById(R.id.viewPager);
		tabContainer = findViewById(R.id.tab_type_container);
		singleContainer = findViewById(R.id.single_type_container);
	}

	private void setupContent() {
		// If any of the four views is missing, nothing is shown and contentMode stays null.
		if (tabContainer != null && singleContainer != null &&
				viewPager != null && tabLayout != null) {
			// Two or more pages, for example edit plus awards, use the tab pager; a lone edit page
			// goes straight into the single container.
			if (pagerAdapter.getCount() > 1) {
				contentMode = ProfileMode.TABS;
				setupToolbar();
				tabContainer.setVisibility(View.VISIBLE);
				viewPager.setAdapter(pagerAdapter);
				tabLayout.setViewPager(viewPager);
			} else {
				contentMode = ProfileMode.SINGLE;
				singleContainer.setVisibility(View.VISIBLE);
				// The tag is the one hasUnsavedChanges and saveChanges look up.
				// commitAllowingStateLoss lets the commit go through when the async result lands
				// after state was saved, where commit() would throw.
				this.getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.single_type_container, pagerAdapter.getItem(0), "UPDATE_PROFILE_SINGLE_VIEW_TAG")
						.commitAllowingStateLoss();

			}
		}
	}


	/**
	 * A loaded team member gets its own edit page. Without one, the edit page is seeded from the
	 * current user, with the original and current name both starting as the display name.
	 */
	private Fragment createProfileFragment(TeamMemberCustom teamMember) {
		if (teamMember != null) {
			return TeamMemberEditFragment.newInstance(teamMember);
		}

		String origName = UserInfo.getInstance().getUser().getDisplay_name();
		String currentName = UserInfo.getInstance().getUser().getDisplay_name();
		String currentEmail = UserInfo.getInstance().getUser().getEmail();
		String pictureId = UserInfo.getInstance().getUser().getIdPicture();
		return ProfileEditFragment.newInstance(currentName, origName, pictureId, currentEmail);
	}

	private void populateTabs(UserInfo userInfo, TeamMemberCustom teamMember, Throwable error) {
		// A new adapter is built on each call, and the edit page is always added first, which is
		// why tab mode treats page 0 as the edit page.
		this.pagerAdapter = new FragmentTitleAdapter(this.getSupportFragmentManager());
		pagerAdapter.addFragment(createProfileFragment(teamMember), getString(R.string.edit_profile_tab_edit));

		// The awards page needs both a non-null badge list and the company setting; the badges are
		// passed as a new list copy.
		if (userInfo.getBadges() != null && SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.SHOWBADGESINPROFILE)) {
			pagerAdapter.addFragment(AwardsFragment.newInstance(new ArrayList<>(userInfo.getBadges())), getString(R.string
					.my_profile_awards));
		}
		setupContent();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_confirm_btn, menu);

		Drawable drawable = menu.getItem(0).getIcon();
		if (drawable != null) {
			drawable.mutate();
			drawable.setColorFilter(getResources().getColor(R.color.finestWhite), PorterDuff.Mode.SRC_ATOP);
		}

		// The confirm button is hidden once the views have been initialized
		menu.getItem(0).setVisible(!menuReady);
		return true;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (subscriptions != null) {
			subscriptions.dispose();
		}
	}

	/**
	 * Only a Success result continues; any other result or an error stops the flow here, so no
	 * pages are built.
	 */
	private void onUserInfoLoaded(UserInfoResult userInfoResult, Throwable error) {
		if (userInfoResult instanceof Success) {
			loadTeamMember();
		}
	}

	private void loadTeamMember() {
		UserInfo userInfo = UserInfo.getInstance();
		// Without a user id no team member can be fetched, so the method returns before showing
		// the loading state.
		String idUser = userInfo.getUser().getIdUser();
		if (idUser == null) {
			return;
		}
		// The team member, possibly null, and the captured user info are passed to populateTabs on
		// the main thread.
		subscriptions.add(new TeamMemberRepository().getTeamMemberByIdUser(idUser)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(((teamMember, error) -> populateTabs(userInfo, teamMember, error))));

		showLoading();
	}


	@Override
	public void onBackPressed() {
		// With unsaved edits the back press is held and the discard dialog decides what happens;
		// otherwise normal back handling runs.
		if (hasUnsavedChanges()) {
			showDiscardDialog();
		} else {
			super.onBackPressed();
		}
	}

	private void showDiscardDialog() {
		// The activity finishes from onDialogDismissed without calling saveChanges, so pending
		// edits are dropped.
		new UiUtils(this)
				.buildConfirmDialog(getString(R.string.edit_profile_changesnotsavedtitle),
						getString(R.string.edit_profile_changesnotsaved),
						getString(R.string.edit_profile_changesnotsavedok),
						getString(R.string.app_cancel), new DialogListener() {
							@Override
							public void onDialogShown(Dialog dialog) {
								dialog.dismiss();
							}

							@Override
							public void onDialogDismissed(Dialog dialog) {
								ActivityMyProfile.this.finish();
							}
						}).show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				if (hasUnsavedChanges()) {
					showDiscardDialog();
				} else {
					this.finish();
				}
				break;
			// The confirm button only starts a save; the activity is not finished here.
			case R.id.btn_toolbar_togglecheck:
				saveChanges();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Shows a saving message and hands the save to the edit page, found the same way as in
	 * hasUnsavedChanges. While contentMode is still null, neither branch runs.
	 */
	private void saveChanges() {
		if (contentMode == ProfileMode.SINGLE &&
				this.getSupportFragmentManager().findFragmentByTag("UPDATE_PROFILE_SINGLE_VIEW_TAG") != null &&
				this.getSupportFragmentManager().findFragmentByTag("UPDATE_PROFILE_SINGLE_VIEW_TAG") instanceof ProfileEditListener) {
			showLoadingMessage(getString(R.string.app_saving));
			((ProfileEditListener) this.getSupportFragmentManager()
					.findFragmentByTag("UPDATE_PROFILE_SINGLE_VIEW_TAG")).saveChanges();
		}

		if (contentMode == ProfileMode.TABS &&
				pagerAdapter.getItem(0) instanceof ProfileEditListener) {
			showLoadingMessage(getString(R.string.app_saving));
			((ProfileEditListener) pagerAdapter.getItem(0)).saveChanges();
		}
	}
}
