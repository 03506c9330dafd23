/*
 * Shows one home highlight card: a category label, headline text, an image or video thumbnail, and
 * an optional message. Each public setContent method takes a model object and picks the category
 * label from a company section setting, using an empty label when the setting is missing. It then
 * sets the headline and either loads an image directly or resolves a video thumbnail through
 * VideoUrlResolver before setting the message. ContentImageView reports load results through its
 * listener: image loads switch to a placeholder on failure, and video loads also show or hide a
 * play button.
 */
package com.capgemini.edge.capgeminiengagement.views.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.Campaign;
import com.capgemini.edge.capgeminiengagement.api.Client;
import com.capgemini.edge.capgeminiengagement.api.News;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.Solution;
import com.capgemini.edge.capgeminiengagement.api.TeamMember;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.api.Video;
import com.capgemini.edge.capgeminiengagement.helpers.VideoUrlResolver;

import unnamed.ImageUrls;
import unnamed.NewsHelper;
import unnamed.SolutionFilter;
import unnamed.UiUtils;

public class HomeHighlightView extends LinearLayout {

    View rootView;

    TextView categoryView;
    TextView textView;
    ContentImageView imageView;
    TextView messageView;

    public HomeHighlightView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Returns an empty label when the section setting is missing, so the header never receives
     * null from it.
     */
    private String getValueOrEmpty(SettingCompany setting){
        return setting != null ? setting.getValue() : "";
    }

    private void init(Context context){
        rootView = inflate(context, R.layout.view_homehighlight, this);

        categoryView = rootView.findViewById(R.id.highlightCategory);
        textView = rootView.findViewById(R.id.highlightText);
        imageView = rootView.findViewById(R.id.highlightimage);
        messageView = rootView.findViewById(R.id.highlightMsg);

        // The category text uses the accent color from UserInfo.
        categoryView.setTextColor(UserInfo.getInstance().getAccentColorHex());

        UiUtils uiUtils = new UiUtils(context);
        uiUtils.applyMediumFont(categoryView);
        uiUtils.applyMediumFont(textView);
        uiUtils.applyMediumFont(messageView);
    }

    /**
     * On success, the image state is reset and a play button is shown; on failure, a photo
     * placeholder replaces it and both the tint and the play button are hidden.
     */
    private void loadLocalVideoThumbnail(String url){

        imageView.setOnEventListener(new ContentImageView.ContentImageLoadListener() {
            @Override
            public void onImageLoadFailed() {
                imageView.showPhotoPlaceholder();
                imageView.hideTint();
                imageView.hidePlayButton();
            }

            @Override
            public void onImageLoaded() {
                imageView.reset();
                imageView.showPlayButton();
            }
        });

        imageView.setImageURL(url);
    }

    /**
     * Applies the same success and failure handling as loadLocalVideoThumbnail, but is reached
     * through loadThumbnail instead of fetchVimeoThumbnail.
     */
    private void loadRemoteVideoThumbnail(final String url){
        imageView.setOnEventListener(new ContentImageView.ContentImageLoadListener() {
            @Override
            public void onImageLoadFailed() {

                imageView.showPhotoPlaceholder();
                imageView.hideTint();
                imageView.hidePlayButton();
            }

            @Override
            public void onImageLoaded() {
                imageView.reset();
                imageView.showPlayButton();
            }
        });

        imageView.setImageURL(url);
    }

    private void setHeader(final String category, final String text){
        categoryView.setText(category);
        textView.setText(text);
    }

    /**
     * message must be non-null. An empty message returns early without touching visibility, so a
     * reused view keeps showing its earlier message.
     */
    private void setHighlightMessage(String message){
        if(message.isEmpty()){
            return;
        }

        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    /**
     * On failure, the placeholder is shown and the tint hidden; the play button is never changed
     * here.
     */
    private void setImage(final String image){

        imageView.setOnEventListener(new ContentImageView.ContentImageLoadListener() {
            @Override
            public void onImageLoadFailed() {
                imageView.showPhotoPlaceholder();
                imageView.hideTint();
            }

            @Override
            public void onImageLoaded() {
                imageView.reset();
            }
        });
        imageView.setImageURL(image);
    }

    /**
     * Asks for a Vimeo thumbnail directly, whereas setVideo lets loadThumbnail choose how to
     * resolve the URL.
     */
    private void setImageVideoLocal(final String videoUrl){
        VideoUrlResolver videoUrlResolver = new VideoUrlResolver();
        videoUrlResolver.setThumbnailListener((url) -> loadLocalVideoThumbnail(url));
        videoUrlResolver.fetchVimeoThumbnail(videoUrl, VideoUrlResolver.VimeoThumbnailSize.LARGE);
    }

    private void setVideo(final String videoUrl){
        VideoUrlResolver videoUrlResolver = new VideoUrlResolver();
        videoUrlResolver.setThumbnailListener((url)->loadRemoteVideoThumbnail(url));
        videoUrlResolver.loadThumbnail(videoUrl, VideoUrlResolver.VimeoThumbnailSize.LARGE);
    }

    public void setContentCampaign(Campaign campaign) {
        SettingCompany setting = SettingCompanyCustom.getSectionByCode(SettingCompanyCustom.Sections.SECTION_CAMPAIGNS);
        setHeader(getValueOrEmpty(setting), campaign.getLead());
        setImage(ImageUrls.getImageUrl(campaign));
        setHighlightMessage(campaign.getContent().getHighlightMessage());
    }

    public void setContentClient(Client client) {
        SettingCompany setting = SettingCompanyCustom.getSectionByCode(SettingCompanyCustom.Sections.SECTION_CLIENTS);
        setHeader(getValueOrEmpty(setting), client.getHeadline());
        setImage(ImageUrls.getLogoUrl(client));
        setHighlightMessage(client.getContent().getHighlightMessage());
    }

    /**
     * The label comes from the section's own value and the headline from its value description;
     * video sections use value2 as the video URL.
     */
    public void setContentCustomSection(SettingCompany customSection) {
        setHeader(customSection.getSection().getValue(),customSection.getValueDescription());

        if (SettingCompanyCustom.isCustomSectionVideo(customSection)) {
            setVideo(customSection.getValue2());
        } else {
            setImage(SettingCompanyCustom.getSectionCustomHighlightURL(customSection));
        }

        setHighlightMessage(customSection.getContent().getHighlightMessage());
    }

    public void setContentNew(News news) {
        SettingCompany company = SettingCompanyCustom.getSectionByCode(SettingCompanyCustom.Sections.SECTION_NEWSFORYOU);
        setHeader(getValueOrEmpty(company), news.getHeadline());

        // News items with a file use the image URL, and all others resolve a thumbnail from their
        // video URL.
        if (NewsHelper.hasIdFile(news)) {
            setImage(ImageUrls.getImageUrl(news));
        } else {
            setVideo(news.getVideoURL());
        }

        setHighlightMessage(news.getContent().getHighlightMessage());
    }

    public void setContentSolution(Solution solution) {
        SettingCompany setting = SettingCompanyCustom.getSectionByCode(SettingCompanyCustom.Sections.SECTION_SOLUTIONSFORYOU);
        setHeader(getValueOrEmpty(setting), solution.getHeadline());

        if (SolutionFilter.hasIdFile(solution)) {
            setImage(ImageUrls.getImageUrl(solution));
        } else {
            String url = solution.getVideoURL();
            setVideo(url);
        }

        // Only this setter checks content for null; the other setters call getContent directly.
        if (solution.getContent() != null) {
            setHighlightMessage(solution.getContent().getHighlightMessage());
        }

    }

    public void setContentTeamMember(TeamMember member) {
        SettingCompany setting = SettingCompanyCustom.getSectionByCode(SettingCompanyCustom.Sections.SECTION_MEETYOURTEAM);
        // The headline is contentNews when that is non-empty, otherwise the member's name;
        // getContentNews must not return null.
        if (member.getContentNews().isEmpty()) {
            setHeader(getValueOrEmpty(setting), member.getName());

        } else {
            setHeader(getValueOrEmpty(setting), member.getContentNews());
        }

        // The tint is hidden before loading, so a successful load starts without it.
        imageView.hideTint();
        setImage(TeamMemberCustom.getFileURL(member.getIdPicture()));
        setHighlightMessage(member.getContent().getHighlightMessage());
    }

    public void setContentVideo(Video video) {
        // The header label comes from the SECTION_MEETYOURTEAM setting, the same one team members
        // use, and the thumbnail is fetched as a Vimeo thumbnail.
        SettingCompany setting = SettingCompanyCustom.getSectionByCode(SettingCompanyCustom.Sections.SECTION_MEETYOURTEAM);
        setHeader(getValueOrEmpty(setting), video.getHeadline());
        setImageVideoLocal(video.getVideoURL());
        setHighlightMessage(video.getContent().getHighlightMessage());
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld)
    {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
    }

    public HomeHighlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeHighlightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
