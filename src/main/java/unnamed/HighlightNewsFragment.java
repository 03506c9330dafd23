package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.Campaign;
import com.capgemini.edge.capgeminiengagement.api.Client;
import com.capgemini.edge.capgeminiengagement.api.News;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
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
 * turning by itself. A tap on a custom section opens its section. With nothing highlighted the
 * fragment hides, leaving the room to the cards.
 */
public class HighlightNewsFragment extends BaseFragment {

    private Disposable subscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

    private void showHighlights(ContentBundle bundle) {
        ArrayList<View> pages = new ArrayList<>();
        for (News news : bundle.getNews()) {
            page(pages).setContentNew(news);
        }
        for (Solution solution : bundle.getSolutions()) {
            page(pages).setContentSolution(solution);
        }
        for (TeamMemberCustom member : bundle.getTeamMembers()) {
            page(pages).setContentTeamMember(member);
        }
        for (Video video : bundle.getVideos()) {
            page(pages).setContentVideo(video);
        }
        for (Client client : bundle.getClients()) {
            page(pages).setContentClient(client);
        }
        for (Campaign campaign : bundle.getCampaigns()) {
            page(pages).setContentCampaign(campaign);
        }
        for (SettingCompany customSection : bundle.getSettingCompanies()) {
            HomeHighlightView page = page(pages);
            page.setContentCustomSection(customSection);
            page.setOnClickListener(v -> openSection(customSection.getSection()));
        }
        if (pages.isEmpty()) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.findViewById(R.id.highlightloading).setVisibility(View.GONE);
        CGPagerView pager = rootView.findViewById(R.id.highlightWrapper);
        pager.setVisibility(View.VISIBLE);
        pager.setTabs(pages, false, true);
    }

    private HomeHighlightView page(ArrayList<View> pages) {
        HomeHighlightView page = new HomeHighlightView(requireContext());
        pages.add(page);
        return page;
    }

    private void openSection(SettingCompany section) {
        if (section != null && getActivity() instanceof ActivityBaseMenu) {
            ((ActivityBaseMenu) getActivity()).openSection(section.getCode(), SectionOrigin.CARDSHOME, section.getValue(), section);
        }
    }

    private void hideHighlights(Throwable error) {
        Logger.error("Highlighted content not loaded", error);
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        if (subscription != null) {
            subscription.dispose();
        }
        super.onDestroyView();
    }
}
