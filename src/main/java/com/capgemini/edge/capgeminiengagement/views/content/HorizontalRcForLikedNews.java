/*
 * Shows how many people liked a news item, as a count label above a horizontal list of the likers'
 * avatars. The layout is inflated only by the two constructors that take attributes.
 * setRecyclerViewData always updates the label text and visibility from the like count. Only when
 * setDataEnabled(true) was called beforehand does it also give the recycler a new horizontal
 * LinearLayoutManager and a new LikedPeopleAdapter built from the member set and listener.
 */
package com.capgemini.edge.capgeminiengagement.views.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;

import java.util.Set;

import unnamed.ContentListener;
import unnamed.LikedPeopleAdapter;
import unnamed.UiUtils;

public class HorizontalRcForLikedNews extends LinearLayout {
    RecyclerView peopleAvatarsRecycler;
    TextView likesLabel;
    View inflatedView;
    LikedPeopleAdapter adapter;
    ContentListener clickListener;
    /**
     * Read inside bindData, so it must be set before setRecyclerViewData; changing it later does
     * not rebind the list.
     */
    boolean dataEnabled;
    public void setDataEnabled(boolean data){
        this.dataEnabled=data;
    }
    public HorizontalRcForLikedNews(Context context) {
        super(context);
    }

    public HorizontalRcForLikedNews(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HorizontalRcForLikedNews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.inflatedView = inflate(context, R.layout.view_news_recycler_horizontal_for_ppl_who_liked_news,this);
        this.peopleAvatarsRecycler = inflatedView.findViewById(R.id.rcForPeopleAvatarsInNewsDetails);
        likesLabel = findViewById(R.id.labelCountForNewsLikes);
        UiUtils uiUtils = new UiUtils(context);
        uiUtils.applyRegularFont(likesLabel);

    }

    public void setRecyclerViewData(Set<TeamMemberCustom> data, int  likeCount,ContentListener listener){
        bindData(data, likeCount,listener);
    }
    public void setRecyclerViewData(Set<TeamMemberCustom> data, int  likeCount){
        bindData(data, likeCount,null);
    }

    /**
     * The label is updated even when data is disabled. Each enabled call replaces the adapter
     * instead of updating the existing one, and the same listener goes both to the adapter and to
     * clickListener.
     */
    private void bindData(Set<TeamMemberCustom> data, int  likeCount,ContentListener listener) {
        updateLikeLabel(likeCount, data);
        if(dataEnabled) {
            this.clickListener = listener;
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            peopleAvatarsRecycler.setLayoutManager(layoutManager);
            // Keeps up to 20 off-screen avatar views ready so scrolling back does not rebind them.
            peopleAvatarsRecycler.setItemViewCacheSize(20);
            peopleAvatarsRecycler.setDrawingCacheEnabled(true);
            peopleAvatarsRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            adapter = new LikedPeopleAdapter(data,listener);
            peopleAvatarsRecycler.setAdapter(adapter);
            requestLayout();
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateLikeLabel(int likes, Set<TeamMemberCustom> data) {
        // A positive count shows the label, and shows the avatar list only if the set is
        // non-empty; with an empty set the list keeps whatever visibility it had. The set must be
        // non-null here whenever likes is above zero.
        if(likes>0){
            likesLabel.setVisibility(VISIBLE);
            if(data.size()>0)
                peopleAvatarsRecycler.setVisibility(View.VISIBLE);
        }
        // Example: likes 0 hides the list and shows the invitation text; 1 gives "1 " plus the
        // singular string; 5 gives "5 " plus the plural string. A negative count also falls to the
        // plural branch.
        switch(likes){
            case 0:
                peopleAvatarsRecycler.setVisibility(GONE);
                likesLabel.setText(getContext().getString(R.string.be_the_first_one_to_like));
                break;
            case 1:
                likesLabel.setText(likes+" "+getContext().getString(R.string.person_like_it));
                break;
            default:
                likesLabel.setText(likes+" "+getContext().getString(R.string.people_like_it));
                break;
        }
    }
}
