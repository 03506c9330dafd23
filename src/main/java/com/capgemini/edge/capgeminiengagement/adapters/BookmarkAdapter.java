/*
 * Shows a user's bookmarks of mixed content kinds in one RecyclerView, with a row layout and
 * holder per kind and swipe-to-dismiss on each bound row. getItemViewType derives a BookmarkType
 * value from the first non-null content field, onCreateViewHolder inflates the matching row and
 * holder, and onBindViewHolder repeats the same field checks to cast the holder, bind data and
 * attach the swipe behavior. The bookmarks list and context are shared by all of these. A
 * successful swipe calls BookmarksKt.removeBookmark and reports to the listener, leaving the
 * adapter's list unchanged.
 */
package com.capgemini.edge.capgeminiengagement.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityCampaignDetail;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityClient;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityNewsDetail;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioOfferMenu;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivitySolutionDetail;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityTeamMember;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityVideoPlayer;
import com.capgemini.edge.capgeminiengagement.activities.content.worldreports.ActivityWorldReportDetails;
import com.capgemini.edge.capgeminiengagement.api.Campaign;
import com.capgemini.edge.capgeminiengagement.api.Client;
import com.capgemini.edge.capgeminiengagement.api.News;
import com.capgemini.edge.capgeminiengagement.api.PortfolioHelper;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.Solution;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;
import com.capgemini.edge.capgeminiengagement.api.UserBookmarkContent;
import com.capgemini.edge.capgeminiengagement.api.Video;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.List;

import unnamed.BookmarksKt;
import unnamed.ClientViewHolder;
import unnamed.CampaignViewHolder;
import unnamed.CollateralViewHolder;
import unnamed.NewsViewHolder;
import unnamed.OfferViewHolder;
import unnamed.PeopleViewHolder;
import unnamed.ReportItem;
import unnamed.SolutionViewHolder;
import unnamed.UiUtils;
import unnamed.VideoViewHolder;
import unnamed.WorldReportViewHolder;

public class BookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Held as the caller's list, not a copy; getBookmarks hands out this same reference, so
	 * changes made through it need a notify call before the rows update.
	 */
	private List<UserBookmarkContent> bookmarks;
	/**
	 * Android context.
	 */
	private Context context;

	/**
	 * Possible bookmark types as the enum names imply.
	 */
	private enum BookmarkType {
		/**
		 * Each value equals the constant's position, 0 to 9; these numbers are the view types
		 * returned by getItemViewType and matched in onCreateViewHolder.
		 */
		TeamMember(0),
		Solution(1),
		News(2),
		Video(3),
		Client(4),
		Campaign(5),
		CampaignNews(6),
		Collateral(7),
		Offer(8),
		PortfolioReports(9);
		private final int value;

		BookmarkType(final int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public interface OnBookmarkActionListener {
		/**
		 * Receives the holder's current adapter position and the user bookmark id after a swipe
		 * went through; onDismissFailed is called instead when no network is available.
		 */
		void onItemDismissed(int position, String idContentBookmark);

		void onDismissFailed();
	}

	/**
	 * May stay null; both callbacks are then skipped, while the remote removal still runs.
	 */
	private OnBookmarkActionListener listener;

	/**
	 * The context builds holders, shows alerts and starts screens; collateral rows cast it to
	 * Activity, and offer and report rows cast it to ActivityBaseMenu.
	 */
	public BookmarkAdapter(final Context context, final List<UserBookmarkContent> bookmarkList) {
		bookmarks = bookmarkList;
		this.context = context;
	}

	public List<UserBookmarkContent> getBookmarks() {
		return bookmarks;
	}

	public void setListener(final OnBookmarkActionListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return bookmarks.size();
	}

	@Override
	public int getItemViewType(final int position) {
		// The first non-null content field decides the type, in this fixed order, so a bookmark
		// holding both a team member and a news item counts as TeamMember; onBindViewHolder checks
		// fields in the same order and its casts rely on that.
		final UserBookmarkContent bookmark = bookmarks.get(position);

		if (bookmark.getTeamMember() != null)
			return BookmarkType.TeamMember.getValue();

		if (bookmark.getSolution() != null)
			return BookmarkType.Solution.getValue();

		if (bookmark.getNews() != null)
			return BookmarkType.News.getValue();

		if (bookmark.getVideo() != null)
			return BookmarkType.Video.getValue();

		if (bookmark.getClient() != null)
			return BookmarkType.Client.getValue();

		if (bookmark.getCampaign() != null)
			return BookmarkType.Campaign.getValue();

		if (bookmark.getCampaignNews() != null)
			return BookmarkType.CampaignNews.getValue();

		if (bookmark.getSettingCompany() != null) {
			// For setting-company bookmarks the code picks the type: COLLATERAL gives 7, PL1 or
			// OFFERCOMPONENTS give 8, PORTFOLIOREPORT gives 9, and any other code falls through to
			// the News default.
			if (bookmark.getSettingCompany().getCode().equals(SettingCompanyCustom.CompanySettings.COLLATERAL.toString()))
				return BookmarkType.Collateral.getValue();
			else if (bookmark.getSettingCompany().getCode().equals(SettingCompanyCustom.CompanySettings.PL1.toString())
				|| bookmark.getSettingCompany().getCode().equals(SettingCompanyCustom.CompanySettings.OFFERCOMPONENTS.toString()))
				return BookmarkType.Offer.getValue();
			else if (bookmark.getSettingCompany().getCode().equals(SettingCompanyCustom.CompanySettings.PORTFOLIOREPORT.toString()))
				return BookmarkType.PortfolioReports.getValue();
		}

		// Reached when every checked field is null or the setting code is unknown; the row gets
		// the news layout, but onBindViewHolder has no branch that binds data into it.
		return BookmarkType.News.getValue();
	}

	/**
	 * Only delegates to the base class; no extra setup happens on attach.
	 */
	@Override
	public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
		final UserBookmarkContent bookmark = bookmarks.get(position);

		// A fresh behavior per bind, so a recycled card gets a listener that captures this row's
		// bookmark and holder instead of a previous one.
		final SwipeDismissBehavior<View> behavior = new SwipeDismissBehavior<View>();
		behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY);
		behavior.setListener(new SwipeDismissBehavior.OnDismissListener() {
			@Override
			public void onDismiss(final View view) {
				// Without a network the bookmark stays: an alert is shown and only onDismissFailed
				// is reported, with no call to removeBookmark.
				if (!new UiUtils(context).isNetworkAvailable()) {
					new UiUtils(context).showAlert(context.getString(R.string.error_connectionTitle), context.getString(R.string.Error_BookmarkNoConnection));
					if (listener != null)
						listener.onDismissFailed();
				} else {
					// Removal uses the content id, while the listener below gets the separate user
					// bookmark id.
					BookmarksKt.removeBookmark(bookmark.getIdContent());

					// The position is read from the holder when the swipe ends, not the bind-time
					// position, which may be stale after earlier removals; it is
					// RecyclerView.NO_POSITION if the holder's position cannot be determined.
					if (listener != null)
						listener.onItemDismissed(holder.getAdapterPosition(), bookmark.getIdUserBookmarkContent());
				}
			}

			@Override
			public void onDragStateChanged(final int state) {

			}
		});

		/* TeamMember. */
		if (bookmark.getTeamMember() != null) {
			// This cast and the ones below hold because onCreateViewHolder built the holder for
			// the type that getItemViewType derived from the same field checks.
			final PeopleViewHolder viewHolder = (PeopleViewHolder) holder;
			viewHolder.bind(bookmark.getTeamMember());

			// The cast needs the card's parent to be a CoordinatorLayout, since a behavior only
			// acts on direct children of one; rows from inflateInCoordinator get such a parent.
			final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) viewHolder.card.getLayoutParams();
			params.setBehavior(behavior);
			/* Solution. */
		} else if (bookmark.getSolution() != null) {
			final SolutionViewHolder viewHolder = (SolutionViewHolder) holder;
			viewHolder.bind(bookmark.getSolution());

			final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) viewHolder.cardView.getLayoutParams();
			params.setBehavior(behavior);
			/* News. */
		} else if (bookmark.getNews() != null) {
			final NewsViewHolder viewHolder = (NewsViewHolder) holder;
			viewHolder.bind(bookmark.getNews());

			final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) viewHolder.card.getLayoutParams();
			params.setBehavior(behavior);
			/* Video. */
		} else if (bookmark.getVideo() != null) {
			final VideoViewHolder viewHolder = (VideoViewHolder) holder;
			viewHolder.bind(bookmark.getVideo());

			final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) viewHolder.card.getLayoutParams();
			params.setBehavior(behavior);
			/* Client. */
		} else if (bookmark.getClient() != null) {
			final ClientViewHolder viewHolder = (ClientViewHolder) holder;
			viewHolder.bind(bookmark.getClient());

			final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) viewHolder.card.getLayoutParams();
			params.setBehavior(behavior);
			/* Campaign. */
		} else if (bookmark.getCampaign() != null) {
			final CampaignViewHolder viewHolder = (CampaignViewHolder) holder;
			viewHolder.bind(bookmark.getCampaign());

			final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) viewHolder.card.getLayoutParams();
			params.setBehavior(behavior);
			/* CampaignNews. */
		} else if (bookmark.getCampaignNews() != null) {
			// Campaign news reuses the news holder; its open action goes through openCampaignNews,
			// set in onCreateViewHolder.
			final NewsViewHolder viewHolder = (NewsViewHolder) holder;
			viewHolder.bind(bookmark.getCampaignNews());

			final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) viewHolder.card.getLayoutParams();
			params.setBehavior(behavior);
			/* SettingCompany. */
		} else if (bookmark.getSettingCompany() != null) {
			/* Collateral. */
			if (bookmark.getSettingCompany().getCode().equals(SettingCompanyCustom.CompanySettings.COLLATERAL.toString())) {
				final SettingCompany settingCompany = bookmark.getSettingCompany();
				// Requires the adapter's context to be an Activity for collateral rows, or this
				// cast throws ClassCastException.
				final Activity activity = (Activity) context;
				final CollateralViewHolder viewHolder = (CollateralViewHolder) holder;
				viewHolder.bind(settingCompany);
				// The click listener is set on each bind so it opens the file of the bookmark now
				// shown in this recycled holder.
				viewHolder.getClickTarget().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
						PortfolioHelper.openFile(activity, settingCompany);
					}
				});

				final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) viewHolder.getClickTarget().getLayoutParams();
				params.setBehavior(behavior);
				/* Offer. */
			} else if (bookmark.getSettingCompany().getCode().equals(SettingCompanyCustom.CompanySettings.PL1.toString())
				|| bookmark.getSettingCompany().getCode().equals(SettingCompanyCustom.CompanySettings.OFFERCOMPONENTS.toString())) {
				final SettingCompany settingCompany = bookmark.getSettingCompany();
				final ActivityBaseMenu activity = (ActivityBaseMenu) context;
				final OfferViewHolder viewHolder = (OfferViewHolder) holder;
				viewHolder.bind(settingCompany, activity);
				viewHolder.getCard().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
						// The setting company is looked up again by id at click time, and its code
						// decides: PL1 opens the offer directly, any other code opens the offer
						// menu with the setting as the section extra.
						final SettingCompany parentSettingCompany = SettingCompanyCustom.getSettingCompanyById(settingCompany.getIdSettingCompany());
						if (parentSettingCompany.getCode().equals(SettingCompanyCustom.CompanySettings.PL1.toString()))
							PortfolioHelper.openOffer(activity, parentSettingCompany);
						else {
							final Intent intent = new Intent(activity, ActivityPortfolioOfferMenu.class);
							intent.putExtra("section", parentSettingCompany);
							activity.startActivity(intent);
						}
					}
				});

				final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) viewHolder.getCard().getLayoutParams();
				params.setBehavior(behavior);
				/* PortfolioReports. */
			} else if (bookmark.getSettingCompany().getCode().equals(SettingCompanyCustom.CompanySettings.PORTFOLIOREPORT.toString())) {
				final SettingCompany settingCompany = bookmark.getSettingCompany();
				final ActivityBaseMenu activity = (ActivityBaseMenu) context;

				// Builds the report item from the setting company's fields in this argument order:
				// id, value3, value, valueDescription, value2, idContent.
				final ReportItem reportItem = new ReportItem(settingCompany.getIdSettingCompany(), settingCompany.getValue3(),
					settingCompany.getValue(), settingCompany.getValueDescription(), settingCompany.getValue2(), settingCompany.getIdContent());

				final WorldReportViewHolder viewHolder = (WorldReportViewHolder) holder;
				viewHolder.bind(reportItem, activity);
				viewHolder.getCard().setOnClickListener(
					view -> {
						openWorldReport(activity, reportItem, view);
					});

				final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) viewHolder.getCard().getLayoutParams();
				params.setBehavior(behavior);
			}
		}
	}

	private static void openWorldReport(final ActivityBaseMenu activity, final ReportItem item, final View view) {
		ActivityWorldReportDetails.start(activity, item);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

		/* TeamMember. */
		if (viewType == BookmarkType.TeamMember.getValue()) {
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_teammember, parent, false);
			final PeopleViewHolder viewHolder = new PeopleViewHolder(context, view);
			viewHolder.setClickListener(teamMember -> openTeamMember(teamMember));

			return viewHolder;
			/* Solution. */
		} else if (viewType == BookmarkType.Solution.getValue()) {
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_solutionsimple, parent, false);
			final SolutionViewHolder viewHolder = new SolutionViewHolder(context, view);
			viewHolder.setListener(solution -> openSolution(solution));

			return viewHolder;
			/* News. */
		} else if (viewType == BookmarkType.News.getValue()) {
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_news_bookmark, parent, false);
			final NewsViewHolder viewHolder = new NewsViewHolder(context, view);
			viewHolder.setupViews();
			viewHolder.setOnOpenListener(news -> openNews(news));

			return viewHolder;
			/* Client. */
		} else if (viewType == BookmarkType.Client.getValue()) {
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_client, parent, false);
			final ClientViewHolder viewHolder = new ClientViewHolder(context, view);
			viewHolder.setupViews();
			viewHolder.setOnOpenListener(client -> openClient(client));

			return viewHolder;
			/* Campaign. */
		} else if (viewType == BookmarkType.Campaign.getValue()) {
			// Campaign, collateral, offer and report rows are wrapped by inflateInCoordinator so
			// the swipe behavior attached on bind has a CoordinatorLayout parent.
			final View view = inflateInCoordinator(parent, R.layout.list_row_campaign);
			final CampaignViewHolder viewHolder = new CampaignViewHolder(context, view);
			viewHolder.setupViews();
			viewHolder.setOnOpenListener(campaign -> openCampaign(campaign));

			return viewHolder;
			/* CampaignNews. */
		} else if (viewType == BookmarkType.CampaignNews.getValue()) {
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_news_bookmark, parent, false);
			final NewsViewHolder viewHolder = new NewsViewHolder(context, view);
			viewHolder.setupViews();
			viewHolder.setOnOpenListener(news -> openCampaignNews(news));

			return viewHolder;
		} else if (viewType == BookmarkType.Video.getValue()) {
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_videosimple, parent, false);
			final VideoViewHolder viewHolder = new VideoViewHolder(context, view);
			viewHolder.setupViews();
			viewHolder.setOnOpenListener(video -> openVideo(video));

			return viewHolder;
		} else if (viewType == BookmarkType.Collateral.getValue()) {
			final View view = inflateInCoordinator(parent, R.layout.list_row_external_file);
			final CollateralViewHolder viewHolder = new CollateralViewHolder(view, context);

			return viewHolder;
		} else if (viewType == BookmarkType.Offer.getValue()) {
			final View view = inflateInCoordinator(parent, R.layout.list_row_content_card);
			final OfferViewHolder viewHolder = new OfferViewHolder(view);
			viewHolder.hideBookmark();

			return viewHolder;
		} else if (viewType == BookmarkType.PortfolioReports.getValue()) {
			final View view = inflateInCoordinator(parent, R.layout.list_row_world_report);
			// WorldReportViewHolder gets null as its second constructor argument, and its card's
			// click listener is attached in onBindViewHolder.
			final WorldReportViewHolder viewHolder = new WorldReportViewHolder(view, null);
			viewHolder.hideBookmark();

			return viewHolder;
		}

		// Only reached for a view type not produced by getItemViewType, which yields the values 0
		// to 9, each with a branch above.
		return null;
	}

	/**
	 * These rows have their card as root; the swipe behavior set on bind needs the card's parent
	 * to be a CoordinatorLayout, as the other bookmark rows have it.
	 */
	private static View inflateInCoordinator(final ViewGroup parent, final int layout) {
		final CoordinatorLayout frame = new CoordinatorLayout(parent.getContext());
		// RecyclerView.LayoutParams with full width and content height make the wrapper size like
		// a normal row.
		frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// With attachToRoot true, LayoutInflater returns the root, so the holder's item view is
		// the CoordinatorLayout and the inflated card is its child.
		return LayoutInflater.from(parent.getContext()).inflate(layout, frame, true);
	}

	private void openTeamMember(final TeamMemberCustom teamMember) {
		// The team member object itself goes in as an extra under PARAMETER_TEAMMEMBER, so its
		// type must be Serializable or Parcelable.
		final Intent intent = new Intent(context, ActivityTeamMember.class);
		intent.putExtra("PARAMETER_TEAMMEMBER", teamMember);
		context.startActivity(intent);
	}

	private void openSolution(final Solution solution) {
		final Intent intent = new Intent(context, ActivitySolutionDetail.class);
		intent.putExtra("PARAMETER_SOLUTION", solution);
		context.startActivity(intent);
	}

	/**
	 * Only the news id is passed; the detail screen receives EXTRA_ID_NEWS rather than the news
	 * object.
	 */
	private void openNews(final News news) {
		final Intent intent = new Intent(context, ActivityNewsDetail.class);
		intent.putExtra("EXTRA_ID_NEWS", news.getIdNews());
		context.startActivity(intent);
	}

	private void openClient(final Client client) {
		final Intent intent = new Intent(context, ActivityClient.class);
		intent.putExtra("PARAMETER_CLIENT", client);
		context.startActivity(intent);
	}

	private void openCampaign(final Campaign campaign) {
		final Intent intent = new Intent(context, ActivityCampaignDetail.class);
		intent.putExtra("PARAMETER_CAMPAIGN", campaign);
		context.startActivity(intent);
	}

	/**
	 * Campaign news opens the same news detail screen with the same extra key as openNews.
	 */
	private void openCampaignNews(final News news) {
		final Intent intent = new Intent(context, ActivityNewsDetail.class);
		intent.putExtra("EXTRA_ID_NEWS", news.getIdNews());
		context.startActivity(intent);
	}

	private void openVideo(final Video video) {
		// The player gets the video URL and headline as two separate extras instead of the video
		// object.
		final Intent intent = new Intent(context, ActivityVideoPlayer.class);
		intent.putExtra("PARAMETER_VIDEOURL", video.getVideoURL());
		intent.putExtra("PARAMETER_VIDEOTITLE", video.getHeadline());
		context.startActivity(intent);
	}
}
