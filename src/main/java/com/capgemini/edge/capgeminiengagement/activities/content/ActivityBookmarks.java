/*
 * Shows the user's bookmarks as tabs: an All tab plus one tab for each content kind that has at
 * least one bookmark. User info is reloaded off the main thread. On success its bookmark list is
 * split by kind, and each subset is passed to a fragment as a serializable argument. A query typed
 * in the All tab filters every section tab, a query in a section tab filters the All tab, and a
 * reset goes to all tabs. Like events from a bus update like counts in the news and All tabs. The
 * load and bus subscriptions share one CompositeDisposable that onDestroy disposes.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.adapters.BookmarkAdapter;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.Success;
import com.capgemini.edge.capgeminiengagement.api.UserBookmarkContent;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.api.UserInfoResult;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.BookmarkFragment;
import unnamed.LikeEventBus;
import unnamed.FragmentTitleAdapter;

public class ActivityBookmarks extends ActivityBaseMenu {

    /**
     * Tab fragments. A section field stays null when that kind has no bookmarks, and
     * filterSections and onLikeChanged check for that.
     */
    BookmarkFragment allBookmarksFragment,
            meetYourTeamFragment,
            newsFragment,
            solutionsFragment,
            videosFragment,
            clientsFragment,
            campaignsFragment,
            collateralsFragment,
            offersFragment,
            reportsFragment;
    /**
     * Holds both the user-info load and the like-bus subscription, so one dispose in onDestroy
     * cancels both.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private CustomSmartTabLayoutWithBackground tabLayout;
    private ViewPager viewPager;

    /**
     * Sets up the toolbar, menu and views, then shows a loader while user info loads on an io
     * thread. The result is observed on the main thread, because onBookmarksLoaded builds views.
     */
    private void loadBookmarks() {
        setToolbarTitle(getResources().getString(R.string.menu_bookmarkempty));

        setupToolbar();
        setupMenu();
        setupBackButton();

        tabLayout = ((CustomSmartTabLayoutWithBackground) findViewById(R.id.tabs));
        viewPager = ((ViewPager) findViewById(R.id.viewpager));

        showLoading();
        disposables.add(UserInfo.getInstance().loadUserInfoData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((userInfoResult, throwable) -> {
            onBookmarksLoaded(userInfoResult, throwable);
        }));
    }

    private void onBookmarksLoaded(UserInfoResult result, Throwable throwable) {
        // Tabs are built only when the result is a Success. Any other result, or an error passed
        // as the throwable, just hides the loader and leaves the pager without tabs.
        if (result instanceof Success) {
            dismissLoading();
            setupTabs();
            tabLayout.setViewPager(viewPager);
        } else {
            dismissLoading();
        }
    }

    /**
     * Only the news and All tabs are updated, because updateLikes changes only bookmarks that
     * carry news.
     */
    private void onLikeChanged(LikeEventBus.Event event) {
        if (newsFragment != null) {
            updateLikes(event, newsFragment);
        }
        if (allBookmarksFragment != null) {
            updateLikes(event, allBookmarksFragment);
        }
    }

    private void setupTabs() {
        // The adapter is attached at once and again after all fragments are added below.
        FragmentTitleAdapter adapter = new FragmentTitleAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);

        List<UserBookmarkContent> aggregatedBookmarks = new ArrayList<>();
        List<UserBookmarkContent> newsBookmarks = new ArrayList<>();
        List<UserBookmarkContent> teamBookmarks = new ArrayList<>();
        List<UserBookmarkContent> solutionBookmarks = new ArrayList<>();
        List<UserBookmarkContent> videoBookmarks = new ArrayList<>();
        List<UserBookmarkContent> clientBookmarks = new ArrayList<>();
        List<UserBookmarkContent> campaignBookmarks = new ArrayList<>();
        List<UserBookmarkContent> collateralBookmarks = new ArrayList<>();
        List<UserBookmarkContent> offerBookmarks = new ArrayList<>();
        List<UserBookmarkContent> reportBookmarks = new ArrayList<>();

        List<UserBookmarkContent> bookmarks = UserInfo.getInstance().getBookmarkContents();
        // Each bookmark goes into the first kind that matches, in this order, so one with both a
        // team member and news counts as team only. Campaign news joins the campaign list.
        // Setting-company bookmarks are split by setting code, with PL1 and OFFERCOMPONENTS both
        // going to offers. A bookmark that matches no kind appears in no tab, not even All.
        for (UserBookmarkContent bookmark : bookmarks) {
            if (bookmark.getTeamMember() != null) {
                teamBookmarks.add(bookmark);
            } else if (bookmark.getNews() != null) {
                newsBookmarks.add(bookmark);
            } else if (bookmark.getSolution() != null) {
                solutionBookmarks.add(bookmark);
            } else if (bookmark.getVideo() != null) {
                videoBookmarks.add(bookmark);
            } else if (bookmark.getClient() != null) {
                clientBookmarks.add(bookmark);
            } else if (bookmark.getCampaign() != null) {
                campaignBookmarks.add(bookmark);
            } else if (bookmark.getCampaignNews() != null) {
                campaignBookmarks.add(bookmark);
            } else if (bookmark.getSettingCompany() != null && bookmark.getSettingCompany().getCode().equals(SettingCompanyCustom.CompanySettings.COLLATERAL.toString())) {
                collateralBookmarks.add(bookmark);
            } else if (bookmark.getSettingCompany() != null && (bookmark.getSettingCompany().getCode().equals(SettingCompanyCustom.CompanySettings.PL1.toString()) || bookmark.getSettingCompany().getCode().equals(SettingCompanyCustom.CompanySettings.OFFERCOMPONENTS.toString()))) {
                offerBookmarks.add(bookmark);
            } else if (bookmark.getSettingCompany() != null && bookmark.getSettingCompany().getCode().equals(SettingCompanyCustom.CompanySettings.PORTFOLIOREPORT.toString())) {
                reportBookmarks.add(bookmark);
            }
        }
        // The All tab lists bookmarks grouped by kind in this fixed order, not in the order the
        // server returned them.
        aggregatedBookmarks.addAll(teamBookmarks);
        aggregatedBookmarks.addAll(newsBookmarks);
        aggregatedBookmarks.addAll(solutionBookmarks);
        aggregatedBookmarks.addAll(videoBookmarks);
        aggregatedBookmarks.addAll(clientBookmarks);
        aggregatedBookmarks.addAll(campaignBookmarks);
        aggregatedBookmarks.addAll(collateralBookmarks);
        aggregatedBookmarks.addAll(offerBookmarks);
        aggregatedBookmarks.addAll(reportBookmarks);

        allBookmarksFragment = new BookmarkFragment();
        Bundle allBookmarksArgs = new Bundle();
        allBookmarksArgs.putSerializable(BookmarkFragment.ARGS_KEY, (Serializable) aggregatedBookmarks);
        allBookmarksFragment.setArguments(allBookmarksArgs);
        adapter.addFragment(allBookmarksFragment, getResources().getString(R.string.bookmarks_all));
        // A query in the All tab filters the section tabs; a reset clears the section tabs and the
        // All tab.
        allBookmarksFragment.setListener(new BookmarkFragment.Listener() {
            @Override
            public void onQueryFiltered(String query) {
                filterSections(query);
            }

            @Override
            public void onQueryReset(String query) {
                filterSections(query);

                filterAll(query);
            }
        });

        // Section tabs are added only when their kind is non-empty, in the order team, news,
        // solutions, videos, clients, campaigns, collaterals, offers, reports. Section titles come
        // from the section settings, with an empty title when none is configured.
        if (teamBookmarks.size() > 0) {
            meetYourTeamFragment = new BookmarkFragment();
            Bundle meetYourTeamArgs = new Bundle();
            meetYourTeamArgs.putSerializable(BookmarkFragment.ARGS_KEY, (Serializable) teamBookmarks);
            meetYourTeamFragment.setArguments(meetYourTeamArgs);

            String title = SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_MEETYOURTEAM.toString());
            adapter.addFragment(meetYourTeamFragment, title != null ? title : "");

            // Every section tab uses the same wiring: its query filters the All tab, and its reset
            // is passed to every tab.
            meetYourTeamFragment.setListener(new BookmarkFragment.Listener() {
                @Override
                public void onQueryFiltered(String query) {
                    filterAll(query);
                }

                @Override
                public void onQueryReset(String query) {
                    filterSections(query);

                    filterAll(query);
                }
            });
        }

        if (newsBookmarks.size() > 0) {
            newsFragment = new BookmarkFragment();
            Bundle newsForYouArgs = new Bundle();
            newsForYouArgs.putSerializable(BookmarkFragment.ARGS_KEY, (Serializable) newsBookmarks);
            newsFragment.setArguments(newsForYouArgs);

            String title = SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_NEWSFORYOU.toString());
            adapter.addFragment(newsFragment, title != null ? title : "");

            newsFragment.setListener(new BookmarkFragment.Listener() {
                @Override
                public void onQueryFiltered(String query) {
                    filterAll(query);
                }

                @Override
                public void onQueryReset(String query) {
                    filterSections(query);

                    filterAll(query);
                }
            });
        }

        if (solutionBookmarks.size() > 0) {
            solutionsFragment = new BookmarkFragment();
            Bundle solutionsForYouArgs = new Bundle();
            solutionsForYouArgs.putSerializable(BookmarkFragment.ARGS_KEY, (Serializable) solutionBookmarks);
            solutionsFragment.setArguments(solutionsForYouArgs);

            String title = SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_SOLUTIONSFORYOU.toString());
            adapter.addFragment(solutionsFragment, title != null ? title : "");
            solutionsFragment.setListener(new BookmarkFragment.Listener() {
                @Override
                public void onQueryFiltered(String query) {
                    filterAll(query);
                }

                @Override
                public void onQueryReset(String query) {
                    filterSections(query);

                    filterAll(query);
                }
            });
        }

        if (videoBookmarks.size() > 0) {
            videosFragment = new BookmarkFragment();
            Bundle videosArgs = new Bundle();
            videosArgs.putSerializable(BookmarkFragment.ARGS_KEY, (Serializable) videoBookmarks);
            videosFragment.setArguments(videosArgs);
            adapter.addFragment(videosFragment, getResources().getString(R.string.bookmarks_videos));
            videosFragment.setListener(new BookmarkFragment.Listener() {
                @Override
                public void onQueryFiltered(String query) {
                    filterAll(query);
                }

                @Override
                public void onQueryReset(String query) {
                    filterSections(query);

                    filterAll(query);
                }
            });
        }

        if (clientBookmarks.size() > 0) {
            clientsFragment = new BookmarkFragment();
            Bundle clientsFragmentArgs = new Bundle();
            clientsFragmentArgs.putSerializable(BookmarkFragment.ARGS_KEY, (Serializable) clientBookmarks);
            clientsFragment.setArguments(clientsFragmentArgs);

            String title = SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_CLIENTS.toString());

            adapter.addFragment(clientsFragment, title != null ? title : "");
            clientsFragment.setListener(new BookmarkFragment.Listener() {
                @Override
                public void onQueryFiltered(String query) {
                    filterAll(query);
                }

                @Override
                public void onQueryReset(String query) {
                    filterSections(query);

                    filterAll(query);
                }
            });
        }

        if (campaignBookmarks.size() > 0) {
            campaignsFragment = new BookmarkFragment();
            Bundle campaignsFragmentArgs = new Bundle();
            campaignsFragmentArgs.putSerializable(BookmarkFragment.ARGS_KEY, (Serializable) campaignBookmarks);
            campaignsFragment.setArguments(campaignsFragmentArgs);

            String title = SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_CAMPAIGNS.toString());
            adapter.addFragment(campaignsFragment, title != null ? title : "");
            campaignsFragment.setListener(new BookmarkFragment.Listener() {
                @Override
                public void onQueryFiltered(String query) {
                    filterAll(query);
                }

                @Override
                public void onQueryReset(String query) {
                    filterSections(query);

                    filterAll(query);
                }
            });
        }

        if (collateralBookmarks.size() > 0) {
            collateralsFragment = new BookmarkFragment();
            Bundle collateralsFragmentArgs = new Bundle();
            collateralsFragmentArgs.putSerializable(BookmarkFragment.ARGS_KEY, (Serializable) collateralBookmarks);
            collateralsFragment.setArguments(collateralsFragmentArgs);
            adapter.addFragment(collateralsFragment, getString(R.string.portfolio_collaterals));
            collateralsFragment.setListener(new BookmarkFragment.Listener() {
                @Override
                public void onQueryFiltered(String query) {
                    filterAll(query);
                }

                @Override
                public void onQueryReset(String query) {
                    filterSections(query);

                    filterAll(query);
                }
            });
        }

        if (offerBookmarks.size() > 0) {
            offersFragment = new BookmarkFragment();
            Bundle offersFragmentArgs = new Bundle();
            offersFragmentArgs.putSerializable(BookmarkFragment.ARGS_KEY, (Serializable) offerBookmarks);
            offersFragment.setArguments(offersFragmentArgs);
            // With PORTFOLIO_GPORTSTRUCTURE the offers tab goes in at position 1, right after All;
            // otherwise it is appended after the tabs added so far.
            if (SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.PORTFOLIO_GPORTSTRUCTURE.toString())) {
                adapter.addFragmentAt(offersFragment, getString(R.string.portfolio_offers), 1);
            } else {
                adapter.addFragment(offersFragment, getString(R.string.portfolio_offers));
            }
            offersFragment.setListener(new BookmarkFragment.Listener() {
                @Override
                public void onQueryFiltered(String query) {
                    filterAll(query);
                }

                @Override
                public void onQueryReset(String query) {
                    filterSections(query);

                    filterAll(query);
                }
            });
        }

        if (reportBookmarks.size() > 0) {
            reportsFragment = new BookmarkFragment();
            Bundle reportsFragmentArgs = new Bundle();
            reportsFragmentArgs.putSerializable(BookmarkFragment.ARGS_KEY, (Serializable) reportBookmarks);
            reportsFragment.setArguments(reportsFragmentArgs);
            adapter.addFragment(reportsFragment, getString(R.string.portfolio_reports));
            reportsFragment.setListener(new BookmarkFragment.Listener() {
                @Override
                public void onQueryFiltered(String query) {
                    filterAll(query);
                }

                @Override
                public void onQueryReset(String query) {
                    filterSections(query);

                    filterAll(query);
                }
            });
        }

        // Setting the adapter again after all fragments are added lets the pager and tab strip
        // pick up the final tab list.
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Walks the fragment's adapter rows. For each news bookmark whose content id equals the
     * event's, it writes the new like count and redraws only that row. For example, an event for
     * news 42 with 10 likes sets 10 on every row holding news 42 and leaves other rows alone.
     */
    private void updateLikes(LikeEventBus.Event event, BookmarkFragment fragment) {
        BookmarkAdapter adapter = fragment.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            UserBookmarkContent bookmark = adapter.getBookmarks().get(i);
            if (bookmark.getNews() != null && bookmark.getNews().getIdContent().equals(event.getContentId())) {
                bookmark.getNews().setLikes(event.getLikes());
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Tabs for kinds without bookmarks were never created, so they are skipped.
     */
    private void filterSections(String query) {
        // Filter team
        if (meetYourTeamFragment != null) {
            meetYourTeamFragment.filter(query);
        }
        if (solutionsFragment != null) {

            solutionsFragment.filter(query);
        }
        if (newsFragment != null) {
            newsFragment.filter(query);
        }
        if (videosFragment != null) {
            videosFragment.filter(query);
        }

        if (clientsFragment != null) {
            clientsFragment.filter(query);
        }
        if (campaignsFragment != null) {
            campaignsFragment.filter(query);
        }
        if (collateralsFragment != null) {
            collateralsFragment.filter(query);
        }
        if (offersFragment != null) {
            offersFragment.filter(query);
        }
        if (reportsFragment != null) {
            reportsFragment.filter(query);
        }
    }

    private void filterAll(String query) {
        if (allBookmarksFragment != null) {
            allBookmarksFragment.filter(query);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bookmarks);

        super.setupMenu();
        // The toolbar and menu must exist before the load starts, since loadBookmarks configures
        // them and shows the loader.
        loadBookmarks();

        // The like subscription starts before any tab exists. Events that arrive before setupTabs
        // find null fragment fields and are ignored.
        disposables.add(LikeEventBus.getInstance().subscribe(event -> onLikeChanged(event)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (disposables != null) {
            disposables.dispose();
        }
    }

}
