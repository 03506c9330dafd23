/*
 * Renders one campaign that arrives as a serialized extra, then lists the news that belong to it.
 * onCreate fills the header views straight from the Campaign and makes the HTML content view ask
 * for storage access. It then starts an Rx load of all campaign news. The callback keeps only
 * entries whose campaign id matches, stores them in the list that CampaignNewsAdapter reads, and
 * refreshes it. A granted permission comes back through onRequestPermissionsResult and lets the
 * content view open its file, and onDestroy disposes the subscription.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.Campaign;
import com.capgemini.edge.capgeminiengagement.api.CampaignNews;
import com.capgemini.edge.capgeminiengagement.api.News;
import com.capgemini.edge.capgeminiengagement.api.repository.CampaignRepository;
import com.capgemini.edge.capgeminiengagement.views.content.BookmarkButton;
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView;
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import unnamed.ImageUrls;
import unnamed.NewsViewHolder;
import unnamed.UiUtils;

/**
 * One campaign (PARAMETER_CAMPAIGN): picture, name, lead, key information, its HTML content and
 * the news published for it; a tap on a news item opens it.
 */
public class ActivityCampaignDetail extends ActivityBaseMenu
{
    /**
     * Backing list of CampaignNewsAdapter; its contents are replaced in place on each load, so the
     * adapter keeps reading the same list object.
     */
    private final List<News> news = new ArrayList<>();
    private RecyclerView.Adapter<NewsViewHolder> newsAdapter;
    private HTMLContentView contentView;
    /**
     * Keeps the news subscription so onDestroy can cancel it; it stays null until onCreate reaches
     * the load.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_detail);
        setupToolbar();
        setupBackButton();

        // The extra must be present and must be a Campaign; without it campaign is null and the
        // next line throws.
        Campaign campaign = (Campaign) getIntent().getSerializableExtra("PARAMETER_CAMPAIGN");
        setToolbarTitle(campaign.getName());

        ContentImageView imageView = findViewById(R.id.campaign_image);
        // An empty picture id hides the image view completely instead of loading a URL;
        // getIdPicture must not return null here.
        if (campaign.getIdPicture().isEmpty()) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.hideTint();
            imageView.setImageURL(ImageUrls.getImageUrl(campaign));
        }

        TextView nameView = findViewById(R.id.campaign_name);
        TextView leadView = findViewById(R.id.campaign_lead);
        TextView keyInfoView = findViewById(R.id.campaign_keyinfo);
        UiUtils uiUtils = new UiUtils(this);
        uiUtils.applyBoldFont(nameView);
        uiUtils.applyRegularFont(leadView);
        uiUtils.applyMediumFont(keyInfoView);
        nameView.setText(campaign.getName());
        leadView.setText(campaign.getLead());
        keyInfoView.setText(campaign.getKeyInfo());
        // Empty key info collapses the view, so no blank gap is left under the lead.
        keyInfoView.setVisibility(campaign.getKeyInfo().isEmpty() ? View.GONE : View.VISIBLE);

        ((BookmarkButton) findViewById(R.id.bookmarkButton)).setAssociatedContent(campaign.getIdContent(), this, campaign);

        contentView = findViewById(R.id.campaign_content);
        contentView.setContentText(campaign.getContentCampaign());
        // A file tap in the HTML content asks for external storage write access.
        // HTMLContentView.marker is the request code that onRequestPermissionsResult checks, so
        // both places must use the same constant.
        contentView.setOnEventListener(() -> requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, HTMLContentView.marker));

        RecyclerView newsList = findViewById(R.id.campaign_news);
        newsList.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list moves with the surrounding page instead of scrolling
        // on its own.
        newsList.setNestedScrollingEnabled(false);
        newsAdapter = new CampaignNewsAdapter();
        newsList.setAdapter(newsAdapter);

        // Fetches the news of every campaign and filters them here; results arrive on the main
        // thread because the callback touches views and the adapter.
        disposable = new CampaignRepository().getCampaignNewsList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result, error) -> {
                    if (error != null) {
                        handleError(error);
                        return;
                    }
                    // Clearing first keeps a repeated delivery from appending duplicates.
                    news.clear();
                    for (CampaignNews item : result) {
                        // Example: entries for campaigns A, A and B with this campaign being A
                        // keep the two A entries, minus any whose news is null.
                        if (item.getIdCampaign().equals(campaign.getIdCampaign()) && item.getNews() != null)
                            news.add(item.getNews());
                    }
                    // The news heading is hidden when nothing matched, so an empty list shows no
                    // orphan title.
                    findViewById(R.id.campaign_news_title).setVisibility(news.isEmpty() ? View.GONE : View.VISIBLE);
                    newsAdapter.notifyDataSetChanged();
                });
    }

    private void openNews(News item)
    {
        Intent intent = new Intent(this, ActivityNewsDetail.class);
        // The detail screen gets only the news id under this key, not the News object.
        intent.putExtra("EXTRA_ID_NEWS", item.getIdNews());
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Results for any other request code are ignored here.
        if (requestCode != HTMLContentView.marker)
            return;
        // An empty results array, as after an interrupted request, counts as a denial and shows
        // the error message; only a grant of the first permission opens the file.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
            new UiUtils(this).showMessage(getResources().getString(R.string.Error_PermissionsOpen));
        else
            contentView.openFile();
    }

    @Override
    protected void onDestroy()
    {
        // Null when onCreate did not reach the subscription.
        if (disposable != null)
            disposable.dispose();
        super.onDestroy();
    }

    /**
     * Reads the activity's news list directly; each holder is wired once to openNews when it is
     * created, and binding only swaps the item.
     */
    private class CampaignNewsAdapter extends RecyclerView.Adapter<NewsViewHolder>
    {
        @NonNull
        @Override
        public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_news_bookmark, parent, false);
            NewsViewHolder holder = new NewsViewHolder(ActivityCampaignDetail.this, view);
            holder.setupViews();
            holder.setOnOpenListener(ActivityCampaignDetail.this::openNews);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
            holder.bind(news.get(position));
        }

        @Override
        public int getItemCount() {
            return news.size();
        }
    }
}
