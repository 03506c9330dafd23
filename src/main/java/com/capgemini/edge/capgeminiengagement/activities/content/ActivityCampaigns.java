/*
 * Lists the company's published campaigns and opens the detail screen for the one tapped. onCreate
 * sets up the list and its adapter, shows the loading indicator, then subscribes to the campaign
 * list. The callback runs on the main thread and dismisses the indicator whatever the outcome. It
 * then reports the error, or else replaces the campaigns list and refreshes the adapter. The whole
 * Campaign travels to ActivityCampaignDetail as a serializable extra, and onDestroy cancels the
 * subscription.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.Campaign;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.repository.CampaignRepository;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import unnamed.CampaignViewHolder;
import unnamed.SpacingDecoration;

/**
 * The published campaigns of the company; a tap opens the campaign.
 */
public class ActivityCampaigns extends ActivityBaseMenu
{
    /**
     * Shared by the adapter and the load callback; only its contents are swapped, never the list
     * object.
     */
    private final List<Campaign> campaigns = new ArrayList<>();
    private RecyclerView.Adapter<CampaignViewHolder> adapter;
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaigns);
        setupToolbar();
        setupBackButton();
        // The title comes from the company's section settings, not from a string resource.
        setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_CAMPAIGNS.toString()));

        RecyclerView list = findViewById(R.id.campaigns);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new SpacingDecoration());
        adapter = new CampaignAdapter();
        list.setAdapter(adapter);

        // Shown before subscribing; the callback dismisses it first, so neither success nor error
        // leaves it on screen.
        showLoading();
        disposable = new CampaignRepository().getCampaignList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result, error) -> {
                    dismissLoading();
                    if (error != null) {
                        handleError(error);
                        return;
                    }
                    // Clear followed by addAll replaces the whole list, so a second delivery does
                    // not duplicate entries.
                    campaigns.clear();
                    campaigns.addAll(result);
                    adapter.notifyDataSetChanged();
                });
    }

    private void openCampaign(Campaign campaign)
    {
        Intent intent = new Intent(this, ActivityCampaignDetail.class);
        // The key must match the one ActivityCampaignDetail reads, and Campaign must stay
        // Serializable for this extra.
        intent.putExtra("PARAMETER_CAMPAIGN", campaign);
        startActivity(intent);
    }

    @Override
    protected void onDestroy()
    {
        // Disposing keeps a late result from updating a destroyed activity.
        if (disposable != null)
            disposable.dispose();
        super.onDestroy();
    }

    /**
     * Each holder is wired to openCampaign once when it is created; onBindViewHolder only swaps
     * the campaign it shows.
     */
    private class CampaignAdapter extends RecyclerView.Adapter<CampaignViewHolder>
    {
        @NonNull
        @Override
        public CampaignViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_campaign, parent, false);
            CampaignViewHolder holder = new CampaignViewHolder(ActivityCampaigns.this, view);
            holder.setupViews();
            holder.setOnOpenListener(ActivityCampaigns.this::openCampaign);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull CampaignViewHolder holder, int position) {
            holder.bind(campaigns.get(position));
        }

        @Override
        public int getItemCount() {
            return campaigns.size();
        }
    }
}
