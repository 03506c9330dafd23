/*
 * Provides an image button that toggles a bookmark for one piece of content, identified by a
 * string key and paired with the entity that was bookmarked. setAssociatedContent stores the key,
 * the hosting activity and the entity, then redraws the icon from the BookmarksKt store. A click
 * adds or removes the bookmark in that store, logs an analytics event that depends on the entity's
 * type, tells the listener, asks the activity to refresh its bookmark views and redraws this
 * button. The fullFilled and whiteBorder flags only choose which icon resources are used.
 */
package com.capgemini.edge.capgeminiengagement.views.content;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.APIEntity;
import com.capgemini.edge.capgeminiengagement.api.Campaign;
import com.capgemini.edge.capgeminiengagement.api.Client;
import com.capgemini.edge.capgeminiengagement.api.News;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.Solution;
import com.capgemini.edge.capgeminiengagement.api.TeamMember;
import com.capgemini.edge.capgeminiengagement.api.Video;

import unnamed.AnalyticsConstants;
import unnamed.BookmarksKt;
import unnamed.BookmarkEventBus;
import unnamed.UiUtils;

public class BookmarkButton extends AppCompatImageButton {

    public interface BookmarkListener { void onBookmarkChanged(boolean value); }

    private BookmarkListener eventListener;

    private boolean whiteBorder = false;

    /**
     * When true, the navbar icon pair is used for both states. When false, the outline icons are
     * used, and whiteBorder picks the variant for the unselected one.
     */
    private boolean fullFilled;

    /**
     * Key into the BookmarksKt store. While it is null or empty, the button always shows the
     * unselected icon, and a click does nothing once it gets past the hidden and network checks.
     */
    private String associatedContent;

    private ActivityBaseMenu activity;

    private APIEntity apiEntity;

    /**
     * Each constructor clears the default button background, draws the initial icon and attaches
     * the click handler. associatedContent is still null at this point, so the icon starts as
     * unselected.
     */
    public BookmarkButton(Context context) { super(context);
        clearBackground();
        refreshState();
        setupClickListener();
    }

    public BookmarkButton(Context context, AttributeSet attrs) { super(context, attrs);
        clearBackground();
        refreshState();
        setupClickListener();
    }

    public BookmarkButton(Context context, AttributeSet attrs, int defStyles) { super(context, attrs, defStyles);
        clearBackground();
        refreshState();
        setupClickListener();
    }

    private void clearBackground(){
        // Remove the default background
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Only refreshState calls this, and only when the store reports the content as bookmarked.
     */
    private void updateSelectedIcon(){
        if (!fullFilled) {
            this.setImageResource(R.drawable.ic_bookmarkselected);
        } else {
            this.setImageResource(R.drawable.ic_bookmarknavbarselected);
        }
    }

    private void setupClickListener(){
        // Set up click listener
        this.setOnClickListener(new OnClickListener() {
            // The checks run in order: the hidden-favourites setting, then network availability,
            // then whether content is set. Any one of them ends the click before the store is
            // touched.
            @Override
            public void onClick(View v) {
                // Favourites are hidden
                if (SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.HIDEFAVOURITES.toString()))
                    return;

                // Check for an Internet connection
                if (!new UiUtils(BookmarkButton.this.getContext()).isNetworkAvailable()) {
                    // The alert is built from the activity field, not from the view's context, so
                    // an activity must have been supplied through setActivity or
                    // setAssociatedContent before a click can happen with no network.
                    new UiUtils(BookmarkButton.this.activity).showAlert(BookmarkButton.this.activity.getString(R.string.error_connectionTitle), BookmarkButton.this.activity.getString(R.string.Error_BookmarkNoConnection));
                    return;
                }
                if (associatedContent == null)
                    return;

                // Inverse bookmark value
                boolean newValue = false; // Initially sets to not bookmarked
                // The button does not keep its own bookmarked flag. Each click asks the store, so
                // the toggle follows whatever the store currently holds.
                if (BookmarksKt.isBookmarked(associatedContent)){ // In this case the bookmark is removed
                    // The id is read while the bookmark still exists and is posted on the event
                    // bus only after the removal and the analytics call.
                    String bookmarkId = BookmarksKt.getBookmarkId(associatedContent);
                    BookmarksKt.removeBookmark(associatedContent);

                    // Analytics
                    if(apiEntity instanceof TeamMember){
                        // Removal events are chosen by the entity's runtime type, and each logs a
                        // name or headline. A null entity, or a type not listed here, logs
                        // nothing.
                        activity.logAnalyticsEvent(AnalyticsConstants.BOOKMARK_REMOVE_TEAM_MEMBER,((TeamMember) apiEntity).getName());
                    }else if(apiEntity instanceof  News){
                        activity.logAnalyticsEvent(AnalyticsConstants.BOOKMARK_REMOVE_NEWS,((News) apiEntity).getHeadline());
                    }else if(apiEntity instanceof Solution){
                        activity.logAnalyticsEvent(AnalyticsConstants.BOOKMARK_REMOVE_SOLUTION,((Solution) apiEntity).getHeadline());
                    }else if(apiEntity instanceof Video){
                        activity.logAnalyticsEvent(AnalyticsConstants.BOOKMARK_REMOVE_VIDEO,((Video) apiEntity).getHeadline());
                    }else if(apiEntity instanceof Client){
                        activity.logAnalyticsEvent(AnalyticsConstants.BOOKMARK_REMOVE_CLIENT,((Client) apiEntity).getHeadline());
                    }else if(apiEntity instanceof Campaign){
                        activity.logAnalyticsEvent(AnalyticsConstants.BOOKMARK_REMOVE_CAMPAIGN,((Campaign) apiEntity).getName());
                    }else if(apiEntity instanceof SettingCompany){
                        // SettingCompany entities are split by their code. COLLATERAL and
                        // PORTFOLIOREPORT both log the document event, PL1 or OFFERCOMPONENTS log
                        // the offer event, and any other code logs nothing.
                        if(((SettingCompany) apiEntity).getCode().equals(SettingCompanyCustom.CompanySettings.COLLATERAL.toString())){
                            activity.logAnalyticsEvent(AnalyticsConstants.BOOKMARK_REMOVE_DOCUMENT,((SettingCompany) apiEntity).getValue());
                        }else if(((SettingCompany) apiEntity).getCode().equals(SettingCompanyCustom.CompanySettings.PORTFOLIOREPORT.toString())){
                            activity.logAnalyticsEvent(AnalyticsConstants.BOOKMARK_REMOVE_DOCUMENT,((SettingCompany) apiEntity).getValue());
                        }else if(((SettingCompany) apiEntity).getCode().equals(SettingCompanyCustom.CompanySettings.PL1.toString()) ||
                                ((SettingCompany) apiEntity).getCode().equals(SettingCompanyCustom.CompanySettings.OFFERCOMPONENTS.toString())){
                            activity.logAnalyticsEvent(AnalyticsConstants.BOOKMARK_REMOVE_OFFER,((SettingCompany) apiEntity).getValue());
                        }
                    }
                    // Other parts of the app listening on BookmarkEventBus get the removed
                    // bookmark's id.
                    BookmarkEventBus.getInstance().post(bookmarkId); // Send bookmark remove event
                } // If the associated content is not bookmarked, add it
                else{
                    // The entity is stored together with the key, so the entity in apiEntity when
                    // the click happens is the one saved.
                    BookmarksKt.addBookmark(associatedContent, apiEntity);
                    newValue = true; // Initialize to bookmarked

                    // Analytics
                    if(apiEntity instanceof TeamMember){
                        // The add events follow the same type and code mapping as the removal
                        // branch, using the ADD constants.
                        activity.logAnalyticsEvent(AnalyticsConstants.BOOKMARK_ADD_TEAM_MEMBER,((TeamMember) apiEntity).getName());
                    }else if(apiEntity instanceof News){
                        activity.logAnalyticsEvent(AnalyticsConstants.BOOKMARK_ADD_NEWS,((News) apiEntity).getHeadline());
                    }else if(apiEntity instanceof Solution){
                        activity.logAnalyticsEvent(AnalyticsConstants.BOOKMARK_ADD_SOLUTION,((Solution) apiEntity).getHeadline());
                    }else if(apiEntity instanceof Video){
                        activity.logAnalyticsEvent(AnalyticsConstants.BOOKMARK_ADD_VIDEO,((Video) apiEntity).getHeadline());
                    }else if(apiEntity instanceof Client){
                        activity.logAnalyticsEvent(AnalyticsConstants.BOOKMARK_ADD_CLIENT,((Client) apiEntity).getHeadline());
                    }else if(apiEntity instanceof Campaign){
                        activity.logAnalyticsEvent(AnalyticsConstants.BOOKMARK_ADD_CAMPAIGN,((Campaign) apiEntity).getName());
                    }else if(apiEntity instanceof SettingCompany){
                        if(((SettingCompany) apiEntity).getCode().equals(SettingCompanyCustom.CompanySettings.COLLATERAL.toString())){
                            activity.logAnalyticsEvent(AnalyticsConstants.BOOKMARK_ADD_DOCUMENT,((SettingCompany) apiEntity).getValue());
                        }else if(((SettingCompany) apiEntity).getCode().equals(SettingCompanyCustom.CompanySettings.PORTFOLIOREPORT.toString())){
                            activity.logAnalyticsEvent(AnalyticsConstants.BOOKMARK_ADD_DOCUMENT,((SettingCompany) apiEntity).getValue());
                        }else if(((SettingCompany) apiEntity).getCode().equals(SettingCompanyCustom.CompanySettings.PL1.toString()) ||
                                ((SettingCompany) apiEntity).getCode().equals(SettingCompanyCustom.CompanySettings.OFFERCOMPONENTS.toString())){
                            activity.logAnalyticsEvent(AnalyticsConstants.BOOKMARK_ADD_OFFER,((SettingCompany) apiEntity).getValue());
                        }
                    }
                }

                // Notify the listener of the new bookmark state
                if (eventListener != null)
                    eventListener.onBookmarkChanged(newValue);

                // The activity is checked for null here but not in the analytics calls above, so
                // an analytics branch that matches needs a non-null activity.
                if (activity != null)
                    activity.refreshBookmarkViews();

                // The icon is redrawn from the store after the change, so it shows the new state
                // even when no listener or activity is set.
                refreshState();
            }
        });
    }

    /**
     * The hidden-favourites setting only makes the button invisible. Nothing here makes it visible
     * again, and the icon is still updated below.
     */
    private void refreshState(){
        // Hide Bookmark Functionality
        if (SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.HIDEFAVOURITES.toString())){
            this.setVisibility(View.INVISIBLE);
        }
        if (associatedContent == null || associatedContent.isEmpty()){
            updateUnselectedIcon();
            return;
        }
        if (BookmarksKt.isBookmarked(associatedContent))
            updateSelectedIcon();
        else
            updateUnselectedIcon();
    }

    /**
     * With fullFilled set, the navbar icon is used no matter what whiteBorder says.
     */
    private void updateUnselectedIcon(){
        if (!fullFilled) {
            if (this.whiteBorder) {
                this.setImageResource(R.drawable.ic_bookmarknotselectedwhite);
            } else {
                this.setImageResource(R.drawable.ic_bookmarknotselected);
            }
        }else {
            this.setImageResource(R.drawable.ic_bookmarknavbar);
        }
    }

    public ActivityBaseMenu getActivity() {
        return activity;
    }

    public APIEntity getApiEntity() {
        return apiEntity;
    }

    public String getAssociatedContent(){
        return associatedContent;
    }

    /**
     * Redraws the icon from the store, for example after the bookmark was changed somewhere else
     * or after setFullFilled or setWhiteBorder.
     */
    public void refresh(){
        refreshState();
    }

    public void setActivity(ActivityBaseMenu activity) {
        this.activity = activity;
    }

    public void setApiEntity(APIEntity apiEntity) {
        this.apiEntity = apiEntity;
    }

    /**
     * Setting all three values at once and then refreshing keeps the icon in step with the new key
     * straight away.
     */
    public void setAssociatedContent(String associatedContent, ActivityBaseMenu activity, APIEntity apiEntity){
        this.associatedContent = associatedContent;
        this.activity = activity;
        this.apiEntity = apiEntity;
        refreshState();
    }

    /**
     * This only stores the flag, so call refresh afterwards for the icon to change.
     */
    public void setFullFilled(boolean fullFilled) {
        this.fullFilled = fullFilled;
    }

    public void setOnEventListener(BookmarkListener listener){
        eventListener = listener;
    }

    /**
     * This only stores the flag. It affects only the unselected icon when fullFilled is false, and
     * it takes effect on the next refresh.
     */
    public void setWhiteBorder(boolean description){
        this.whiteBorder = description;
    }
}
