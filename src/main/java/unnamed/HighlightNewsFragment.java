/*
 * Loads highlighted content once the view exists and builds one pager page per item in a fixed
 * order: news, solutions, team members, videos, clients, campaigns, custom sections. Each page
 * gets a click that starts the item's detail screen or asks the hosting menu activity to open a
 * section. The loading subscription is kept in a field and disposed with the view, and both an
 * empty result and a load error hide the whole fragment root.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityCampaignDetail;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityClient;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityClientAllianceTabs;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityNewsDetail;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivitySolutionDetail;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityTeamMember;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityVideoPlayer;
import com.capgemini.edge.capgeminiengagement.api.Campaign;
import com.capgemini.edge.capgeminiengagement.api.Client;
import com.capgemini.edge.capgeminiengagement.api.News;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.Solution;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;
import com.capgemini.edge.capgeminiengagement.api.Video;
import com.capgemini.edge.capgeminiengagement.api.repository.HighlightContentRepository;
import com.capgemini.edge.capgeminiengagement.views.content.HomeHighlightView;
import com.capgemini.edge.capgeminiengagement.views.ui.CGPagerView;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The highlighted content on top of the home cards: one page per highlighted news item, solution,
 * team member, video, client, campaign and custom section of the company (highlightcontent),
 * turning by itself. A tap on an item opens it as its own list does, on a custom section its
 * section. With nothing highlighted the fragment hides, leaving the room to the cards.
 */
public class HighlightNewsFragment extends BaseFragment {

    /**
     * Set in onViewCreated and disposed in onDestroyView, so a result arriving later no longer
     * reaches the callbacks.
     */
    private Disposable subscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in rootView, which showHighlights searches for the pager and both result paths may
        // hide.
        rootView = inflater.inflate(R.layout.fragment_home_highlight, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first source that has content: the cached answer (under 10 minutes old), else the
        // network, else an empty bundle.
        subscription = new HighlightContentRepository().getHighlightContent()
                .firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showHighlights, this::hideHighlights);
    }

    /**
     * Pages are collected in a local list first; only a non-empty list hides the loading view and
     * fills the pager.
     */
    private void showHighlights(ContentBundle bundle) {
        ArrayList<View> pages = new ArrayList<>();
        for (News news : bundle.getNews()) {
            HomeHighlightView page = page(pages);
            // News pages pass only the news id; the other detail screens below receive the whole
            // item object as an extra.
            page.setContentNew(news);
            opens(page, new Intent(getContext(), ActivityNewsDetail.class).putExtra("EXTRA_ID_NEWS", news.getIdNews()));
        }
        for (Solution solution : bundle.getSolutions()) {
            HomeHighlightView page = page(pages);
            page.setContentSolution(solution);
            opens(page, new Intent(getContext(), ActivitySolutionDetail.class).putExtra("PARAMETER_SOLUTION", solution));
        }
        for (TeamMemberCustom member : bundle.getTeamMembers()) {
            HomeHighlightView page = page(pages);
            page.setContentTeamMember(member);
            opens(page, new Intent(getContext(), ActivityTeamMember.class).putExtra("PARAMETER_TEAMMEMBER", member));
        }
        for (Video video : bundle.getVideos()) {
            HomeHighlightView page = page(pages);
            page.setContentVideo(video);
            // The player gets only the video's URL and headline, not the video object.
            opens(page, new Intent(getContext(), ActivityVideoPlayer.class).putExtra("PARAMETER_VIDEOURL", video.getVideoURL())
                    .putExtra("PARAMETER_VIDEOTITLE", video.getHeadline()));
        }
        for (Client client : bundle.getClients()) {
            HomeHighlightView page = page(pages);
            page.setContentClient(client);
            // An alliance partner opens its tabs, as in the clients list.
            opens(page, SettingCompanyCustom.CompanySettings.ALLIANCE.toString().equals(client.getPartnershipType())
                    ? ActivityClientAllianceTabs.Launcher.createIntent(requireContext(), client)
                    : new Intent(getContext(), ActivityClient.class).putExtra("PARAMETER_CLIENT", client));
        }
        for (Campaign campaign : bundle.getCampaigns()) {
            HomeHighlightView page = page(pages);
            page.setContentCampaign(campaign);
            opens(page, new Intent(getContext(), ActivityCampaignDetail.class).putExtra("PARAMETER_CAMPAIGN", campaign));
        }
        // Custom sections are the only pages that open through the activity rather than through an
        // Intent.
        for (SettingCompany customSection : bundle.getSettingCompanies()) {
            HomeHighlightView page = page(pages);
            page.setContentCustomSection(customSection);
            // getSection is read at tap time, and openSection ignores a null section.
            page.setOnClickListener(v -> openSection(customSection.getSection()));
        }
        // With no pages the whole root goes GONE, hiding the loading view along with it, and the
        // home cards take the space.
        if (pages.isEmpty()) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.findViewById(R.id.highlightloading).setVisibility(View.GONE);
        CGPagerView pager = rootView.findViewById(R.id.highlightWrapper);
        pager.setVisibility(View.VISIBLE);
        // The pager receives the page views in the order the loops above added them.
        pager.setTabs(pages, false, true);
    }

    private HomeHighlightView page(ArrayList<View> pages) {
        // requireContext throws if the fragment is no longer attached when the result arrives.
        HomeHighlightView page = new HomeHighlightView(requireContext());
        pages.add(page);
        return page;
    }

    /** A tap on the page opens the screen that the item's own list opens for it. */
    private void opens(HomeHighlightView page, Intent intent) {
        // The intent is built once, when the page is made, and reused on every tap.
        page.setOnClickListener(v -> startActivity(intent));
    }

    private void openSection(SettingCompany section) {
        // Only a host that is an ActivityBaseMenu can open sections; under any other activity, or
        // with a null section, the tap does nothing.
        if (section != null && getActivity() instanceof ActivityBaseMenu) {
            ((ActivityBaseMenu) getActivity()).openSection(section.getCode(), SectionOrigin.CARDSHOME, section.getValue(), section);
        }
    }

    private void hideHighlights(Throwable error) {
        // A failed load is logged and then handled like an empty result: the fragment hides.
        Logger.error("Highlighted content not loaded", error);
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Guarded because the field is only set in onViewCreated.
        if (subscription != null) {
            subscription.dispose();
        }
        super.onDestroyView();
    }
}
