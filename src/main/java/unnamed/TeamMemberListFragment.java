/*
 * Shows a scrollable list of team members inside a fragment, built from a member list passed in
 * the arguments and then kept current from a view model shared with the host activity. Factory
 * methods pack the card type, engagement id, grouping and sharing flags into the arguments.
 * onCreate reads them, and onCreateView binds the views, groups the members into list items and
 * picks the adapter. onActivityCreated then attaches the view model, whose member and loading
 * streams rebuild the items and toggle the progress bar. Company settings decide whether scrolling
 * near the end loads further pages and whether a filter button appears.
 */
package unnamed;

import androidx.lifecycle.ViewModelProviders;
import androidx.core.content.ContextCompat;
import io.reactivex.disposables.Disposable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityMeetYourTeamTabs;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeamMemberListFragment extends BaseFragment {

	private ItemViewType cardType = ItemViewType.RegularCard;
	private RecyclerView recyclerView;
	private ConstraintLayout emptyListContainer;
	private ProgressBar progressBar;

	private ConstraintLayout rootContainer;

	private List<TeamMemberCustom> teamMembers;
	private TeamMembersAdapter adapter;

	private Disposable registration;

	private String engagementId;
	private boolean shareToEngage;

	private boolean paginated = false;
	public static int PAGE_THRESHOLD = 50;
	private boolean useTeamGrouping = false;

	private TeamMemberListViewModel viewModel;

	private Button filterButton;
	private ConstraintLayout filterButtonContainer;

	private ArrayList<String> selectedRecordIds;

	/**
	 * Must run after onCreateView has bound rootContainer and recyclerView. It also switches
	 * cardType before the first grouping, so every item built afterwards uses the standalone card
	 * type. It swaps the list's layout params for full width with height wrapping its content.
	 */
	private void applyStandaloneStyle() {
		cardType = ItemViewType.StandaloneButton;
		if (getContext() != null) {
			rootContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.finestWhite));
		}
		android.view.ViewGroup.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
		recyclerView.setLayoutParams(layoutParams);
	}

	private void updateEmptyVisibility() {
		// Counts the adapter's items after grouping, not the raw member list, so the empty view
		// follows what is actually shown.
		emptyListContainer.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
	}

	private void loadPaginationSetting() {
		SettingCompany setting = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.TEAMMEMBERSPAGINATED.toString());
		paginated = SettingCompanyCustom.isSettingValueTrue(setting);
	}

	/**
	 * Rebuilds all items from scratch with the current cardType and grouping flag, then replaces
	 * the adapter contents wholesale.
	 */
	private void onTeamMembersChanged(List<TeamMemberCustom> teamMembers) {
		TeamMemberGrouper grouper = new TeamMemberGrouper();
		ArrayList<TeamMemberListItem> items = grouper.groupTeamMembers(teamMembers, cardType, useTeamGrouping);
		adapter.replaceItems(items);
		updateEmptyVisibility();
	}

	private void onLoadingChanged(Boolean isLoading) {
		// A null loading value is treated as not loading, so the list stays visible and the
		// spinner hidden.
		progressBar.setVisibility(isLoading != null && isLoading ? View.VISIBLE : View.GONE);
		recyclerView.setVisibility(isLoading != null && isLoading ? View.GONE : View.VISIBLE);
	}

	private void onAdapterDataChanged(Object event) {
		adapter.notifyDataSetChanged();
	}

	private void onFilterClicked(View v) {
		if (((ActivityMeetYourTeamTabs) getActivity()) != null) {
			((ActivityMeetYourTeamTabs) getActivity()).showFilter();
		}
	}

	public static TeamMemberListFragment newInstance(List<TeamMemberCustom> teamMembers) {
		// Defaults to regular cards with no engagement id, so onActivityCreated uses the
		// activity's unkeyed view model.
		return newInstanceWithEngagement(teamMembers, ItemViewType.RegularCard, null);
	}

	/**
	 * When cardType is CustomSectionContact, this toggles the FrameLayout appearance on top of pure TeamMemberListFragment
	 */
	public static TeamMemberListFragment newInstanceWithCardType(List<TeamMemberCustom> teamMembers, ItemViewType cardType) {
		return newInstanceWithEngagement(teamMembers, cardType, null);
	}

	/**
	 * ShareInEngageType also sets SHARE_TO_ENGAGE, which makes onCreateView use
	 * SelectedTeamMemberAdapter; no selected ids are passed here, so that adapter receives null
	 * for them.
	 */
	public static TeamMemberListFragment newInstanceWithEngagement(List<TeamMemberCustom> teamMembers, ItemViewType cardType, String engagementId) {
		TeamMemberListFragment fragment = new TeamMemberListFragment();

		Bundle args = new Bundle();
		if (cardType == ItemViewType.ShareInEngageType) {
			args.putSerializable("SHARE_TO_ENGAGE", true);
		} else if (cardType == ItemViewType.CustomSectionContact) {
			args.putBoolean("CUSTOM_SECTION_LIST", true);
		}
		args.putSerializable("CARD_TYPE", cardType);
		args.putString("ID_ENGAGEMENT", engagementId);
		args.putSerializable("TEAM_MEMBERS", (Serializable)teamMembers);
		fragment.setArguments(args);

		return fragment;
	}

	public static TeamMemberListFragment newInstanceWithGrouping(List<TeamMemberCustom> teamMembers, String engagementId, Boolean useTeamGrouping) {
		TeamMemberListFragment fragment = new TeamMemberListFragment();

		Bundle args = new Bundle();
		args.putSerializable("TEAM_MEMBERS", (Serializable)teamMembers);
		args.putString("ID_ENGAGEMENT", engagementId);
		args.putBoolean("USE_TEAM_GROUPING", useTeamGrouping);
		args.putSerializable("CARD_TYPE", ItemViewType.RegularCard);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * CARD_TYPE is not stored here, so onCreate falls back to RegularCard, and the preselected
	 * recipient ids go to SelectedTeamMemberAdapter.
	 */
	public static TeamMemberListFragment newInstanceForShare(List<TeamMemberCustom> teamMembers, ArrayList<String> selectedRecipientsIds) {
		TeamMemberListFragment fragment = new TeamMemberListFragment();

		Bundle args = new Bundle();
		args.putSerializable("SHARE_TO_ENGAGE", true);
		args.putStringArrayList("SELECTED_RECORD_IDS", selectedRecipientsIds);
		args.putSerializable("TEAM_MEMBERS", (Serializable) teamMembers);
		fragment.setArguments(args);

		return fragment;
	}

	private void attachPaginationListener() {
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				int visibleItemCount = recyclerView.getChildCount();
				int totalItemCount = recyclerView.getLayoutManager().getItemCount();
				int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

				// Request the next page once the list is scrolled close to its end
				if (viewModel != null && !viewModel.getLoading()) {
					// Loads more when the items not on screen are at most the first visible
					// position plus 30, and only once at least PAGE_THRESHOLD items exist. For
					// example, with 60 items and 8 visible, a first position of 25 gives 52 <= 55,
					// so the next page loads, while a first position of 20 gives 52 <= 50, so it
					// does not.
					if (totalItemCount - visibleItemCount <= (firstVisibleItemPosition + 30) && totalItemCount >= PAGE_THRESHOLD) {
						if (!viewModel.getEndReached()) {
							viewModel.loadNextPage();
						}
					}
				}
			}
		});
	}

	/**
	 * Does nothing unless the team member filter company setting is on and the host is
	 * ActivityMeetYourTeamTabs. In that case it shows the filter button, wires its click to the
	 * activity's showFilter and asks the activity to initialise its filter.
	 */
	private void setupFilters() {
		if (!SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.USETEAMMEMBERSFILTERS.toString())) {
			return;
		}
		if (getActivity() instanceof ActivityMeetYourTeamTabs) {
			new UiUtils(getContext()).applyMediumFont(filterButton);
			filterButton.setOnClickListener(this::onFilterClicked);
			filterButtonContainer.setVisibility(View.VISIBLE);
			ActivityMeetYourTeamTabs activity = ((ActivityMeetYourTeamTabs) getActivity());
			if (activity != null) {
				activity.initFilter();
			}
		}
	}

	public void setHintVisible(boolean isHintVisible) {
	}

	public boolean isTeamMemberListEmpty() {
		// Reports empty while no view model is attached or before the member stream has emitted a
		// value.
		return viewModel == null || viewModel.getTeamMembersLiveData().getValue() == null || viewModel.getTeamMembersLiveData().getValue().size() == 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The view model is scoped to the activity. Keying it by engagement id gives each
		// engagement its own instance, while fragments with the same id, or with none, share one.
		if (getActivity() != null) {
			if (engagementId != null) {
				viewModel = ViewModelProviders.of(getActivity()).get(engagementId, TeamMemberListViewModel.class);
			} else {
				viewModel = ViewModelProviders.of(getActivity()).get(TeamMemberListViewModel.class);
			}

			// paginated was set by loadPaginationSetting in onCreateView, which runs before this
			// method. A page size of 0 is passed when pagination is off.
			int pageSize = this.paginated ? PAGE_THRESHOLD : 0;
			viewModel.setPageSize(pageSize);

			// layoutAnimation is loaded in onCreate, so it is ready before this point.
			recyclerView.setLayoutAnimation(layoutAnimation);

			// Observing with the view lifecycle owner ties both observers to the current view, so
			// they stop when it is destroyed.
			viewModel.getTeamMembersLiveData().observe(getViewLifecycleOwner(), this::onTeamMembersChanged);
			viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), this::onLoadingChanged);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments every field keeps its default: RegularCard, a null member list and all
		// flags false.
		if (getArguments() == null) {
			return;
		}

		Object obj = getArguments().getSerializable("CARD_TYPE");
		cardType = obj != null ? (ItemViewType) obj : ItemViewType.RegularCard;
		teamMembers = (List<TeamMemberCustom>) getArguments().getSerializable("TEAM_MEMBERS");
		engagementId = getArguments().getString("ID_ENGAGEMENT");
		shareToEngage = getArguments().getBoolean("SHARE_TO_ENGAGE", false);
		useTeamGrouping = getArguments().getBoolean("USE_TEAM_GROUPING", false);
		selectedRecordIds = getArguments().getStringArrayList("SELECTED_RECORD_IDS");
		// Loaded here and applied to the list later in onActivityCreated.
		layoutAnimation = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);
	}

	LayoutAnimationController layoutAnimation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teammember_list, container, false);
		rootContainer = view.findViewById(R.id.frameLayout);
		recyclerView = view.findViewById(R.id.teammembers);
		emptyListContainer = view.findViewById(R.id.empty_list_container);
		TextView emptyListTextContent = view.findViewById(R.id.news_empty_list_text_content);
		TextView emptyListTextTitle = view.findViewById(R.id.news_empty_list_text_title);
		new UiUtils(getContext()).applyRegularFont(emptyListTextContent);
		new UiUtils(getContext()).applyBoldFont(emptyListTextTitle);
		emptyListTextTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.text));
		emptyListTextContent.setTextColor(ContextCompat.getColor(getContext(), R.color.text));
		recyclerView.setHasFixedSize(true);
		progressBar = view.findViewById(R.id.progressBarForTeamMembers);
		filterButton = view.findViewById(R.id.bt_filter_team_members);
		filterButtonContainer = view.findViewById(R.id.filter_button_container);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);

		recyclerView.addItemDecoration(new SpacingDecoration());

		// Styling runs before grouping so the first items already use the standalone card type.
		if (cardType == ItemViewType.CustomSectionContact) {
			applyStandaloneStyle();
		}
		TeamMemberGrouper grouper = new TeamMemberGrouper();
		ArrayList<TeamMemberListItem> items = grouper.groupTeamMembers(teamMembers, cardType, useTeamGrouping);

		// Sharing mode uses SelectedTeamMemberAdapter with the preselected ids. Otherwise the
		// regular adapter gets the card type and grouping flag. Either way the field holds the
		// unwrapped adapter used for later updates.
		adapter = shareToEngage ? new SelectedTeamMemberAdapter(items, selectedRecordIds) : new TeamMembersAdapter(items, cardType, useTeamGrouping);

		recyclerView.setAdapter(AnimatedAdapterFactory.Companion.wrapWithAnimation(adapter));

		// Any event on the bookmark bus forces a full redraw of the list. The subscription is
		// created per view and disposed in onDestroyView.
		registration = BookmarkEventBus.getInstance().subscribe(this::onAdapterDataChanged);

		// The pagination setting is read on every view creation, and the scroll listener is added
		// only when it is enabled.
		loadPaginationSetting();
		if (paginated) {
			attachPaginationListener();
		}

		setupFilters();

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (!registration.isDisposed()) {
			registration.dispose();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume can run before any view has been created, in which case there is no adapter to
		// refresh.
		if (adapter == null) {
			return;
		}

		adapter.notifyDataSetChanged();
	}
}
