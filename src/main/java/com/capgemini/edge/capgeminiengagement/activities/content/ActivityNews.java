/*
 * Shows a paged, animated news list whose query is a map of parameters shared by the sort dialog
 * and the filter panel. Each of them rewrites queryParams and calls reloadNews, which clears the
 * list and hands the map to NewsViewModel. The view model's paged list and network state then feed
 * the adapter and the loading indicator. The filter panel and sort button appear only when their
 * company settings are on, and comment-count and like events from app-wide buses patch matching
 * loaded items in place.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.disposables.CompositeDisposable;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.News;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AnimatedAdapterFactory;
import androidx.core.content.ContextCompat;
import unnamed.CommentCounter;
import unnamed.LikeEventBus;
import androidx.paging.PagedList;
import unnamed.FilterListFragment;
import unnamed.FilterOption;
import unnamed.FilterOptionGroup;
import unnamed.Logger;
import unnamed.NewsAdapter;
import unnamed.NewsDiffCallback;
import unnamed.NewsViewModel;
import unnamed.SpacingDecoration;
import unnamed.StatusResult;
import unnamed.UiUtils;

public class ActivityNews extends ActivityBaseMenu
		implements View.OnClickListener, FilterListFragment.Listener {

	private NewsViewModel viewModel;
	private NewsAdapter newsAdapter;

	private Button sortButton;
	private View filterContainer;
	/**
	 * True from the start of the fade-in until the fade-out ends; it blocks a second fade-in and
	 * routes Back to hideFilters.
	 */
	private boolean filterOpen;

	/**
	 * Stays null when filters are off, or when the section setting is missing and no special
	 * options apply.
	 */
	private ArrayList<FilterOptionGroup> filterGroups;
	private FilterListFragment filterFragment;
	/**
	 * The query sent through NewsViewModel: "_sort" is always present, and "_fields" only while a
	 * filter selection exists.
	 */
	private HashMap<String, String> queryParams;
	private CompositeDisposable subscriptions = new CompositeDisposable();
	/**
	 * Read once in onCreate before initViews, which uses it to decide whether the sort button is
	 * shown.
	 */
	private boolean sortEnabled = false;


	private void readSortButtonSetting() {
		this.sortEnabled = SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.USENEWSSORTBUTTON.toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		super.setupMenu();
		readSortButtonSetting();
		initViews();

		// Kept in subscriptions so onDestroy disposes them; their events patch items that are
		// already loaded.
		subscriptions.add(CommentCounter.getInstance().subscribe(this::updateCommentsCounter));
		subscriptions.add(LikeEventBus.getInstance().subscribe(this::updateLikes));

	}

	private void initViews() {
		SettingCompanyCustom.Sections section = SettingCompanyCustom.Sections.SECTION_NEWSFORYOU;
		setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(section.toString()));
		setupBackButton();
		setupToolbar();
		RecyclerView newsView = findViewById(R.id.news);
		TextView emptyListText = findViewById(R.id.news_empty_list_text_content);
		TextView emptyListTextTitle = findViewById(R.id.news_empty_list_text_title);
		new UiUtils(this).applyRegularFont(emptyListText);
		new UiUtils(this).applyBoldFont(emptyListTextTitle);
		emptyListTextTitle.setTextColor(ContextCompat.getColor(this, R.color.text));
		emptyListText.setTextColor(ContextCompat.getColor(this, R.color.text));
		ConstraintLayout emptyContainer = findViewById(R.id.empty_list_container);

		if (SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.USENEWSFILTERS.toString())) {
			Button filterButton = findViewById(R.id.bt_filter_news);
			new UiUtils(this).applyMediumFont(filterButton);
			filterButton.setVisibility(View.VISIBLE);
			ImageButton filterClose = findViewById(R.id.ib_filter_close);
			filterContainer = findViewById(R.id.view_filter_container_for_news);

			filterButton.setOnClickListener(this);
			filterClose.setOnClickListener(this);

			SettingCompany sectionSetting = SettingCompanyCustom.getSectionByCode(section);
			if (sectionSetting != null) {
				// filterGroups stays null when the section setting is missing, and is created below
				// only if special filters are added.
				filterGroups = FilterListFragment.buildFilterGroups(sectionSetting.getIdSettingCompany());
			}

			ArrayList<FilterOption> specialList = new ArrayList<>();

			// Each permission the user holds adds one special option; its id is sent in "_fields"
			// when selected, as onFilterApplied shows.
			if (UserInfo.getInstance().getPermissionOfUserByCode("SHOWPREVIEWCONTENT") != null) {
				specialList.add(new FilterOption(
						getString(R.string.Permission_ShowPreviewContent),
						"_showPreview", false, true));
			}

			if (UserInfo.getInstance().getPermissionOfUserByCode("SHOWALLCONTENT") != null) {
				specialList.add(new FilterOption(
						getString(R.string.Permission_ShowAllContent),
						"_showAll", false, true));
			}

			if (specialList.size() > 0) {
				FilterOptionGroup newGroup = new FilterOptionGroup(getString(R.string.Permission_SpecialFilters));
				newGroup.options = specialList;
				if (filterGroups == null) {
					filterGroups = new ArrayList<>();
				}
				// Inserted at index 0 so the special group is listed first.
				filterGroups.add(0, newGroup);
			}
			filterFragment = FilterListFragment.newInstance(filterGroups, true);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.view_filter_container_for_news, filterFragment, "filterContainer")
					.commit();

		}

		if (sortEnabled) {
			sortButton = findViewById(R.id.bt_sort_by_news);
			sortButton.setVisibility(View.VISIBLE);
			sortButton.setOnClickListener(this);
			// The initial label matches the default "DATE DESC" sort set in initQueryParams.
			sortButton.setText(getString(R.string.sort_by , "Date"));
			new UiUtils(this).applyMediumFont(sortButton);
		}

		newsView.setHasFixedSize(true);
		newsView.setLayoutManager(new LinearLayoutManager(this));
		newsView.addItemDecoration(new SpacingDecoration());

		// The wrapped adapter is what the RecyclerView shows, while newsAdapter keeps the list
		// that submitList, the bus handlers and reloadNews use.
		this.newsAdapter = new NewsAdapter(new NewsDiffCallback());
		RecyclerView.Adapter adapterWrapper = AnimatedAdapterFactory.Companion.wrapWithAnimation(this.newsAdapter);

		newsView.setAdapter(adapterWrapper);

		final LayoutAnimationController controller =
				AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);


		// queryParams must exist before getNews receives it.
		initQueryParams();
		viewModel = ViewModelProviders.of(this).get(NewsViewModel.class);
		// Each new paged list is submitted 500 ms later with the fall-down animation, and the
		// network state drives the loading, done and error views.
		viewModel.getNews(queryParams).observe(ActivityNews.this, news -> delayedSubmit(newsView, controller, news));
		viewModel.getNetworkState().observe(ActivityNews.this, ActivityNews.this::handleLoadState);

    }

	private void initQueryParams() {
		queryParams = new HashMap<>();
        queryParams.put("_sort", "DATE DESC");
    }


	/**
	 * The animation is set before the list is submitted and scheduled afterwards, so the newly
	 * bound rows play it.
	 */
	private void submitAndAnimate(RecyclerView recyclerView, LayoutAnimationController controller, PagedList news) {
		recyclerView.setLayoutAnimation(controller);
		this.newsAdapter.submitList(news);
		recyclerView.scheduleLayoutAnimation();
	}


	private void delayedSubmit(RecyclerView recyclerView, LayoutAnimationController controller, PagedList news) {
		recyclerView.postDelayed(() -> submitAndAnimate(recyclerView, controller, news), 500);
	}

	/**
	 * Statuses other than these three are ignored.
	 */
	private void handleLoadState(StatusResult it) {
		switch (it.getStatus()) {
			case LOADING:
				showLoading();
				break;
			case LOADED:
				dismissLoading();
				break;
			case FAILED:
				showConnectionError();
				break;
		}
	}

	@SuppressLint("SetTextI18n")
	private void updateSortLabel(String sortField) {
		// sortButton is only assigned when sorting is enabled.
		if (sortEnabled && sortButton != null) {
			sortButton.setText(getString(R.string.sort_by, sortField));
		}
	}

	private void showFilters() {
		if (filterOpen) {
			return;
		}

		filterOpen = true;
		filterContainer.setVisibility(View.VISIBLE);

		// setListener(null) clears the listener that hideFilters leaves on the view's animator, so
		// this fade-in does not end by hiding the container again.
		filterContainer.animate().alpha(1).setDuration(400).setListener(null).start();
	}

	private void hideFilters() {
		// The container is hidden and filterOpen cleared only when the fade-out ends; until then
		// showFilters returns early.
		filterContainer.animate().alpha(0).setDuration(400).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				Logger.log("hide");
				filterContainer.setVisibility(View.GONE);
				filterOpen = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_filter_news:
				showFilters();
				break;
			case R.id.bt_sort_by_news:
				showSortDialog();
				break;
			// The close button hides the panel at once, without the fade.
			case R.id.ib_filter_close:
				filterContainer.setVisibility(View.GONE);
				filterOpen = false;
				break;
		}
	}


	private void updateCommentsCounter(CommentCounter.CommentCount commentCount) {
		// Walks the loaded items and skips null placeholders. For each item with the event's
		// content id, it sets the new count and redraws that row.
		if(newsAdapter.getCurrentList() == null) {
			return;
		}
 		for (int i = 0; i < newsAdapter.getItemCount(); i++) {
			News news = newsAdapter.getCurrentList().get(i);

			if (news == null) {
				continue;
			}

			if (news.getIdContent().equals(commentCount.getContentId())) {
				news.setCommentsCounter(commentCount.getCount());
				newsAdapter.notifyItemChanged(i);
			}
		}
	}

	/**
	 * Same walk as updateCommentsCounter, but for like counts.
	 */
	private void updateLikes(LikeEventBus.Event event) {
		if(newsAdapter.getCurrentList() == null) {
			return;
		}
		for (int i = 0; i < newsAdapter.getItemCount(); i++) {
			News m = newsAdapter.getCurrentList().get(i);

			if (m == null) {
				continue;
			}

			if (m.getIdContent().equals(event.getContentId())) {
				m.setLikes(event.getLikes());
				newsAdapter.notifyItemChanged(i);
			}
		}
	}

	@Override
	public void onGroupUpdated(FilterOptionGroup changedGroup) {

		// Copies the new selection onto the group with the same key; groups are matched by key,
		// not by identity.
		for (FilterOptionGroup group : filterGroups) {
			if (changedGroup.key.equals(group.key)) {
				group.selectedOptions = changedGroup.selectedOptions;
			}
		}
	}

	@Override
	public void onFilterApplied() {
		// Plain field selections and the id of each selected special option, such as "_showAll",
		// travel together in "_fields". For example ["a","_showAll"] is sent as "a, _showAll".
		ArrayList<String> fields = filterFragment.getSelectedFields();

		for (FilterOption option: filterFragment.getSelectedOptions()) {
			fields.add(option.id);
		}

		// Selected fields are sent to the server as a comma-separated list
		if (fields.isEmpty()) {
			// With no selection the key is dropped, so no field filter is sent.
			queryParams.remove("_fields");

		} else {
			queryParams.put("_fields", TextUtils.join(", ", fields));
		}

		reloadNews();
		hideFilters();
	}

	@Override
	public void onFilterCleared() {
		// Clearing drops only the field filter; the chosen sort stays.
		queryParams.remove("_fields");
		reloadNews();
		hideFilters();
	}

	public void reloadNews() {
		// Clearing the shown list first keeps old results off screen while the view model loads
		// with the new parameters.
		this.newsAdapter.submitList(null);
		viewModel.updateParameters(queryParams);
	}

	public void showSortDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Sort news by")
				.setItems(R.array.dialogNewsSortBy, (dialog, which) -> {
					this.queryParams.put("_sort",
							getResources().getStringArray(R.array.dialogNewsSortByValues)[which] + " DESC");
					updateSortLabel(
							getResources().getStringArray(R.array.dialogNewsSortBy)[which]
					);
					reloadNews();
					dialog.dismiss();
				})
				.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
		builder.create().show();
	}


	@Override
	public void onBackPressed() {
		// An open filter panel takes Back first; a second Back, after the fade, leaves the screen.
		if (filterOpen) {
			hideFilters();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		subscriptions.dispose();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Clearing after super has written the state means nothing, including fragment state, is
		// restored on recreation, so onCreate rebuilds the list and filters from scratch.
		outState.clear();
	}
}
