/*
 * Shows one team member's profile screen. The member comes from the launching intent and is
 * re-fetched only when it is the signed-in user's own entry and a profile section exists.
 * bindTeamMember fills the header, then either fetches or reuses the related content.
 * populateTagSections builds the skill, engagement, client, project, custom-field and
 * content-field sections, and ends in loadContentFields, which clears the loading indicator that
 * loadTeamMember shows. Every subscription goes into one CompositeDisposable that onDestroy
 * disposes. App-bar scrolling drives a collapse animation that moves and fades the header views,
 * using positions captured on the first callback.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.Badge;
import com.capgemini.edge.capgeminiengagement.api.Client;
import com.capgemini.edge.capgeminiengagement.api.ContentField;
import com.capgemini.edge.capgeminiengagement.api.ContentFieldOption;
import com.capgemini.edge.capgeminiengagement.api.ContentFieldValue;
import com.capgemini.edge.capgeminiengagement.api.Project;
import com.capgemini.edge.capgeminiengagement.api.SendTeamMemberReaction;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberRelatedContent;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberSetting;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.api.repository.ClientRepository;
import com.capgemini.edge.capgeminiengagement.api.repository.SimpleResult;
import com.capgemini.edge.capgeminiengagement.api.repository.TeamMemberRepository;
import com.capgemini.edge.capgeminiengagement.api.repository.UserAccessContentRepository;
import com.capgemini.edge.capgeminiengagement.application.CGApplication;
import com.capgemini.edge.capgeminiengagement.helpers.DataKey;
import com.capgemini.edge.capgeminiengagement.views.content.BadgesScrollableView;
import com.capgemini.edge.capgeminiengagement.views.content.BookmarkButton;
import com.capgemini.edge.capgeminiengagement.views.content.BottomHorizontalRecyclerViewForEmoji;
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView;
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView;
import com.capgemini.edge.capgeminiengagement.views.content.TagView;
import com.capgemini.edge.capgeminiengagement.views.ui.TagViewForm;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.AnalyticsConstants;
import unnamed.BadgePopupFragment;
import androidx.core.content.ContextCompat;
import unnamed.LayerIcons;
import unnamed.ReactionCallbacks;
import unnamed.ReactionItem;
import unnamed.TagFieldFragment;
import unnamed.TagItem;
import unnamed.UiUtils;

/**
 * Acts as the ReactionCallbacks target for the bottom reaction bar, so a tapped reaction comes
 * back through onReactionSelected and is sent for the displayed member.
 */
public class ActivityTeamMember extends ActivityBaseMenu implements ReactionCallbacks {

    /**
     * Set synchronously from the intent in loadTeamMember, so it is non-null before onCreate logs
     * the analytics event. onTeamMemberLoaded may replace it with a freshly fetched copy, and
     * every click, reaction and binding handler reads it.
     */
    TeamMemberCustom teamMember;

    ContentImageView personPhoto;
    RelativeLayout personDataWrapper;

    TextView nameView;

    Toolbar collapsedToolbar;
    AppBarLayout appBar;
    TextView roleView;
    TextView countryView;
    TextView sinceView;
    ImageButton phoneButton;
    ImageButton emailButton;
    ImageButton linkedInButton;
    BookmarkButton bookmarkButton;

    TextView quoteView;
    HTMLContentView specialityView;
    TextView expertiseLabel;
    TagView expertiseTags;
    TextView engagementLabel;
    TagView engagementTags;
    /**
     * Made visible only by bindTeamMember, when an engagement matches the AppBassadors engagement
     * name.
     */
    RelativeLayout highlightWrapper;
    BadgesScrollableView badgesView;
    /**
     * Hidden when the member has no badges, and faded with the other header views as the app bar
     * collapses.
     */
    LinearLayout badgesWrapper;
    TextView highlightView;
    /**
     * Receives one TagViewForm per non-hidden content field, added in order by addContentFields.
     */
    LinearLayout contentFieldContainer;
    private TextView clientsLabel;
    private TagView clientTags;
    private TextView projectsLabel;
    private TagView projectTags;

    LinearLayout quoteWrapper;

    /**
     * All initial* values stay zero until the first app-bar offset callback. initialNameY equal to
     * zero is the signal that they have not been captured yet.
     */
    float initialNameY;
    float initialRoleY;
    float initialCountryY;
    float initialSinceY;
    float initialNameTextSize;
    /**
     * Floor for the name size while collapsing. The name shrinks from its initial size toward this
     * value but never below it.
     */
    float minNameTextSize = 18.f;
    /**
     * The totalOffsetY seen on the first app-bar callback. It is later used as the divisor for the
     * bookmark button's alpha.
     */
    float maxScrollOffset;

    /**
     * Assigned in loadContentFields before addContentFields reads it. It stays null when the
     * member has no content field values, but then the field list is empty and it is never read.
     */
    private List<ContentFieldValue> contentFieldValues;

    /**
     * Holds every subscription started by this screen, so onDestroy can cancel pending repository
     * callbacks that would otherwise touch views after the activity is gone.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set in loadTeamMember when the user's sections include the my-profile section; only then can
     * the viewed member be re-fetched.
     */
    private boolean hasProfileSection = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before loadTeamMember, because that call can bind
        // data into them synchronously. teamMember must be loaded before the analytics call reads
        // its name.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member);
        setupMenu();
        setupToolbar();
        bindViews();
        loadTeamMember();
        logAnalyticsEvent(AnalyticsConstants.TEAM_MEMBER_OPENED, teamMember.getName());

        // Records that this member's content was opened. The result is ignored and no error
        // handler is attached.
        UserAccessContentRepository uacRepo = new UserAccessContentRepository();
        disposables.add(
                uacRepo.save(teamMember.getIdContent()).subscribe());
        UiUtils.resetFontScale(this, getResources().getConfiguration());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels the outstanding related-content, client-list, reaction and
        // access-record subscriptions.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Handles the result of the storage permission request made for the speciality content.
     *
     * @param requestCode  the opaque value representing a particular
     *                     permission request
     * @param permissions  expected, but ignored
     * @param grantResults the result from the permissions request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only requests tagged with HTMLContentView.marker, which requestStoragePermission uses,
        // are handled here; any other request code is ignored.
        if (requestCode == HTMLContentView.marker) {
            // An empty result array, which the platform delivers when the request is interrupted,
            // is treated the same as a denial.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                new UiUtils(this).showMessage(getResources().getString(R.string.Error_PermissionsOpen));
            } else {
                specialityView.openFile();
            }
        }
    }

    /**
     * Builds every tag-like section from the member's related content. Each section is hidden when
     * its input is null or empty. It finishes by calling loadContentFields, which dismisses the
     * loading indicator, so every successful path through bindTeamMember ends here.
     */
    @SuppressLint("CheckResult")
    private void populateTagSections(ArrayList<String> skills, ArrayList<String> engagements, ArrayList<String> clients, ArrayList<TeamMemberSetting> teamMemberSettings, ArrayList<Project> projects) {
        // Skill tags are display-only: they get no id and no click listener.
        if (skills != null && skills.size() > 0) {
            for (String skill : skills) {
                TagItem tag = new TagItem(skill);
                tag.isDeletable = false;
                expertiseTags.addTag(tag);
            }
        } else {
            findViewById(R.id.expertise).setVisibility(View.GONE);
            expertiseTags.setVisibility(View.GONE);

        }

        SettingCompany engagementVisibilitySetting = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.HIDETEAMMEMBERENGAGEMENTS.toString());
        // The company setting hides engagements only when its value is exactly the string "true";
        // a missing setting leaves them visible.
        boolean engagementVisibilitySettingValue = engagementVisibilitySetting != null && engagementVisibilitySetting.getValue().equals("true");
        if (engagementVisibilitySettingValue || engagements == null || engagements.size() == 0) {
            findViewById(R.id.engagement).setVisibility(View.GONE);
            engagementTags.setVisibility(View.GONE);
        } else {
            for (String engagement : engagements) {
                TagItem tag = new TagItem(engagement);
                tag.isDeletable = false;
                engagementTags.addTag(tag);
            }
        }

        // Client names only become tags after the full client list loads, because each tag needs
        // the matching client's id for navigation. The result is delivered on the thread supplied
        // by AndroidSchedulers.mainThread().
        if (clients != null && clients.size() > 0) {
            ClientRepository clientRepository = new ClientRepository();
            disposables.add(
                    clientRepository
                            .getClientList()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    clientList -> addClientTags(clients, clientList),
                                    this::handleError
                            ));
        } else {
            // hideSeparatorIfEmpty is checked here and after the client tags are added, that is,
            // once the client section's visibility is settled.
            clientsLabel.setVisibility(View.GONE);
            clientTags.setVisibility(View.GONE);
            hideSeparatorIfEmpty();
        }
        if (projects != null && projects.size() > 0) {
            for (Project project : projects) {
                TagItem tag = new TagItem(project.getName());
                tag.isDeletable = false;
                // The project id stored on the tag lets openProjectDetails find the project by id
                // when the tag is tapped.
                tag.id = project.getIdProject();
                tag.textColor = ContextCompat.getColor(this, R.color.text);
                projectTags.addTag(tag);
            }
            projectTags.setOnTagClickListener(
                    ((tagItem, position) -> {
                        openProjectDetails(projects, tagItem, position);
                    })
            );
            projectsLabel.setVisibility(View.VISIBLE);
            projectTags.setVisibility(View.VISIBLE);
        } else {
            projectsLabel.setVisibility(View.GONE);
            projectTags.setVisibility(View.GONE);
        }
        // Each custom field setting either shows the member's own free value or the chosen
        // options. For an open field, only the first matching member setting is shown. For a
        // choice field, options are kept in option order; for example, with options A, B and C,
        // where the member has settings for A and C, the fragment receives [A, C].
        List<SettingCompany> customSectionsTeamMember = SettingCompanyCustom.getSettingsCompanyListByType(DataKey.TEAMMEMBERCUSTOMFIELD.toString());
        for (SettingCompany setting : customSectionsTeamMember) {
            if (setting.getValue().contains(SettingCompanyCustom.CompanySettings.FIELDOPEN.toString())) {
                ArrayList<TeamMemberSetting> tmsForField = TeamMemberRelatedContent.Companion.getTeamMemberSettingsByIdSettingCompany(teamMemberSettings, setting.getIdSettingCompany());
                if (tmsForField.size() > 0) {
                    ArrayList<String> fieldContent = new ArrayList<>();
                    fieldContent.add(tmsForField.get(0).getValue());
                    TagFieldFragment tagFragment = TagFieldFragment.newInstance(setting.getValueDescription(), fieldContent, false);
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.customFields, tagFragment).commit();
                }

            } else if (setting.getValue().contains(SettingCompanyCustom.CompanySettings.FIELDCHOICE.toString())) {
                ArrayList<String> fieldContent = new ArrayList<>();
                List<SettingCompany> tmFieldOptions = SettingCompanyCustom.getSettingsCompanyListByParentId(setting.getIdSettingCompany());
                // The first pass only decides whether the member chose any option at all. A choice
                // field with no chosen options gets no fragment.
                boolean fieldHasContent = false;
                for (SettingCompany option : tmFieldOptions) {
                    ArrayList<TeamMemberSetting> tmsForFieldOption = TeamMemberRelatedContent.Companion.getTeamMemberSettingsByIdSettingCompany(teamMemberSettings, option.getIdSettingCompany());
                    if (tmsForFieldOption.size() > 0) {
                        fieldHasContent = true;
                    }
                }
                if (fieldHasContent) {

                    for (SettingCompany option : tmFieldOptions) {
                        ArrayList<TeamMemberSetting> tmsForFieldOption = TeamMemberRelatedContent.Companion.getTeamMemberSettingsByIdSettingCompany(teamMemberSettings, option.getIdSettingCompany());
                        if (tmsForFieldOption.size() > 0) {
                            fieldContent.add(option.getValue());
                        }
                    }

                    // The flag passed to the fragment is true when the setting value also contains
                    // the show-as-tags marker.
                    TagFieldFragment tagFragment = TagFieldFragment.newInstance(setting.getValueDescription(), fieldContent, setting.getValue().contains(SettingCompanyCustom.CompanySettings.SHOWASTAGS.toString()));
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.customFields, tagFragment).commit();
                }
            }
            // Runs the fragment additions committed above immediately rather than on a later pass
            // of the main loop, so each custom field is attached before the next setting is
            // processed.
            getSupportFragmentManager().executePendingTransactions();
        }

        // The reaction bar appears only when the company enables reaction buttons and the viewed
        // member is not the signed-in user, so users cannot react to themselves.
        if (SettingCompanyCustom.isSettingValueTrue(SettingCompanyCustom.CompanySettings.SHOWREACTIONBUTTONS.toString()) && !UserInfo.getInstance().getUser().getIdUser().equals(teamMember.getIdUser())) {
            showReactionBar();
        }
        // Called last because it dismisses the loading indicator once all sections have been
        // built.
        loadContentFields();
    }

    /**
     * Sends one reaction for the given member. The request is subscribed on the io scheduler
     * regardless of where subscribeOn sits in the chain. Success and failure both arrive on the
     * main thread in onReactionSent, together with the drawable and name needed for the
     * confirmation dialog.
     */
    private void sendReaction(Drawable drawable, String idTeamMember, String reactionCode, String reactionName) {
        SendTeamMemberReaction reactionToSend = new SendTeamMemberReaction();
        reactionToSend.setIdTeamMember(idTeamMember);
        reactionToSend.setReactionCode(reactionCode);

        TeamMemberRepository teamMemberRepository = new TeamMemberRepository();
        disposables.add(
                teamMemberRepository.sendTeamMemberReaction(reactionToSend)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe((obj, e) -> onReactionSent(drawable, reactionName, obj, e))
        );
    }

    /**
     * When badges exist, the wrapper takes the company's secondary color, and tapping the badge
     * strip opens a popup listing all of them.
     */
    private void showBadges(List<com.capgemini.edge.capgeminiengagement.api.Badge> badges) {
        if (badges != null && !badges.isEmpty()) {
            badgesWrapper.setVisibility(View.VISIBLE);
            badgesWrapper.setBackgroundColor(UserInfo.getInstance().getSecondaryColorHex());
            badgesView.setBadges(badges, view -> showBadgePopup(badges, view));
        } else {
            badgesWrapper.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void showJoinDate(SettingCompany showJoinDateSetting) {
        if (showJoinDateSetting != null && showJoinDateSetting.getValue().equals("true") && teamMember != null && teamMember.getJoinDate() != null) {
            sinceView.setVisibility(View.VISIBLE);
            Calendar c = Calendar.getInstance();
            c.setTime(teamMember.getJoinDate());
            sinceView.setText(showJoinDateSetting.getValueDescription() + " " + c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH) + " " + c.get(Calendar.YEAR));
        }
    }

    /**
     * Confirms a sent reaction with the reaction's image and a message naming the member. The
     * single button dismisses the dialog.
     */
    private void showReactionDialog(Drawable drawable, String reactionName) {
        final Dialog reactionDialog = new Dialog(this, R.style.ReactionDialog);
        reactionDialog.setContentView(R.layout.reaction_dialog);

        ImageView reactionImage = (ImageView) reactionDialog.findViewById(R.id.reaction_dialog_image_view);
        Button reactionButton = (Button) reactionDialog.findViewById(R.id.reaction_dialog_button);
        TextView dialogContentView = (TextView) reactionDialog.findViewById(R.id.reaction_dialog_text_view_content);
        TextView dialogTitleView = (TextView) reactionDialog.findViewById(R.id.reaction_dialog_text_view_title);

        reactionImage.setImageDrawable(drawable);
        reactionButton.setBackground(ContextCompat.getDrawable(this, R.drawable.default_action_button));
        reactionButton.setOnClickListener((View v) -> dismissDialog(reactionDialog, v));
        dialogContentView.setText("Reaction \"" + reactionName + "\" was sent to the user " + teamMember.getName() + ".");
        new UiUtils(this).applyRegularFont(dialogContentView);
        new UiUtils(this).applyBoldFont(dialogTitleView);
        dialogContentView.setTextColor(ContextCompat.getColor(this, R.color.text));
        dialogTitleView.setTextColor(ContextCompat.getColor(this, R.color.text));
        reactionDialog.show();
    }

    /**
     * Uses INVISIBLE rather than GONE, so the separator keeps its space when the expertise,
     * engagement and client tag views are all hidden. The project tags are not part of this check.
     */
    private void hideSeparatorIfEmpty() {
        if (expertiseTags.getVisibility() == View.GONE && engagementTags.getVisibility() == View.GONE && clientTags.getVisibility() == View.GONE) {
            findViewById(R.id.specialitySeparator).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * For each non-hidden field, collects the values of the field's options whose id matches one
     * of the member's selected values, then sorts them alphabetically. For example, options Red
     * and Blue with only Blue selected give [Blue]. A form is added even when nothing matches, and
     * an option value repeats once for each selected value that references it.
     */
    private void addContentFields(ArrayList<ContentField> contentFieldList) {
        for (ContentField contentField : contentFieldList) {
            if (!contentField.getHidden()) {
                List<ContentFieldOption> contentFieldOptionList = UserInfo.getInstance().getContentFieldOptions(contentField.getIdContentField());
                List<String> tagsValues = new ArrayList<>();
                for (ContentFieldOption contentFieldOption : contentFieldOptionList) {
                    for (ContentFieldValue contentFieldValueElement : contentFieldValues) {
                        if (contentFieldOption.getIdContentFieldOption().equals(contentFieldValueElement.getIdContentFieldOption())) {
                            tagsValues.add(contentFieldOption.getValue());
                        }
                    }
                }
                Collections.sort(tagsValues);
                TagViewForm tagViewForm = new TagViewForm(this);
                tagViewForm.setTags(contentField.getName(), tagsValues);
                contentFieldContainer.addView(tagViewForm);
            }
        }

    }

    private void loadContentFields() {
        // Gathers the distinct content fields that the member's values point to, keeping only
        // fields that belong to the meet-your-team section, then orders them by their configured
        // order.
        ArrayList<ContentField> contentFieldList = new ArrayList<>();
        SettingCompany settingCompanyMeetYourTeam = SettingCompanyCustom.getSectionByCode(SettingCompanyCustom.Sections.SECTION_MEETYOURTEAM);
        if (teamMember.getContent() != null && teamMember.getContent().getContentFieldValue() != null) {
            contentFieldValues = teamMember.getContent().getContentFieldValue();
            for (ContentFieldValue contentFieldValueItem : contentFieldValues) {
                ContentField temp = UserInfo.getInstance().getContentField(contentFieldValueItem.getIdContentField());
                if ((temp != null) && (settingCompanyMeetYourTeam.getIdSettingCompany().equals(temp.getIdSettingCompany()))) {
                    contentFieldList.add(temp);
                }
            }
        }
        // Passing the list through a HashSet removes duplicates by ContentField equality. For
        // example, values referring to field X twice and field Y once give [X, X, Y], then {X, Y}.
        // The result is then re-sorted, because set order is unspecified.
        Set<ContentField> contentFieldSet = new HashSet<>(contentFieldList);
        contentFieldList.clear();
        contentFieldList.addAll(contentFieldSet);
        contentFieldSet.clear();
        Collections.sort(contentFieldList, UserInfo::compareContentFieldsByOrder);
        addContentFields(contentFieldList);
        // Ends the loading state started in loadTeamMember. On failure, onRelatedContentLoaded
        // dismisses it instead.
        dismissLoading();
    }

    private void loadTeamMember() {
        // The indicator stays up until loadContentFields or the related-content failure path
        // dismisses it.
        showLoading();

        // Throws if the activity is started without extras. The member must be passed as a
        // Serializable under this key.
        teamMember = (TeamMemberCustom) getIntent().getExtras().getSerializable("PARAMETER_TEAMMEMBER");
        for (SettingCompany item : UserInfo.getInstance().getSections()) {
            if (item.getCode().equals(SettingCompanyCustom.Sections.SECTION_MYPROFILE.toString())) {
                hasProfileSection = true;
            }
        }
        // Only with a profile section, and only when the member is the signed-in user, is a fresh
        // copy fetched. In every other case the intent copy is bound immediately.
        if (hasProfileSection) {
            String idUser = UserInfo.getInstance().getUser().getIdUser();
            if (idUser.equals(teamMember.getIdUser())) {
                TeamMemberRepository teamMemberRepository = new TeamMemberRepository();
                disposables.add(
                        teamMemberRepository.getTeamMemberByIdUser(idUser)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((obj, e) -> onTeamMemberLoaded(obj, e)));
            } else {
                bindTeamMember();
            }
        } else {
            bindTeamMember();
        }
    }

    /**
     * Looks up every view, applies fonts and colors, and attaches the click and scroll listeners.
     * It holds no member data, so it can run before teamMember is known.
     */
    private void bindViews() {
        setToolbarTitle("");
        setupBackButton();
        personPhoto = findViewById(R.id.personPic);
        personPhoto.hideTint();
        personDataWrapper = findViewById(R.id.wrapperPersData);
        // The header background takes the company's primary color.
        personDataWrapper.setBackgroundColor(UserInfo.getInstance().getPrimaryColorHex());

        NestedScrollView scrollContents = findViewById(R.id.scrollContent);
        LinearLayout linearLayoutContent = findViewById(R.id.ll_content);

        nameView = findViewById(R.id.personName);
        appBar = findViewById(R.id.mainappbar);
        collapsedToolbar = findViewById(R.id.toolbarcollapse);

        roleView = findViewById(R.id.personRole);
        countryView = findViewById(R.id.personCountry);
        sinceView = findViewById(R.id.since_when_does_he_work);

        phoneButton = findViewById(R.id.phone);
        emailButton = findViewById(R.id.email);
        linkedInButton = findViewById(R.id.linkedIn);

        quoteView = findViewById(R.id.quote);
        quoteWrapper = findViewById(R.id.quoteWrapper);
        specialityView = findViewById(R.id.speciality);
        expertiseLabel = findViewById(R.id.expertise);
        expertiseTags = findViewById(R.id.tag_groupexpertise);
        engagementLabel = findViewById(R.id.engagement);
        engagementTags = findViewById(R.id.tag_groupengagement);

        clientsLabel = findViewById(R.id.clients);
        clientTags = findViewById(R.id.tag_groupclients);

        projectsLabel = findViewById(R.id.projects);
        projectTags = findViewById(R.id.tag_groupprojects);

        contentFieldContainer = findViewById(R.id.ll_container_for_content_field);
        highlightWrapper = findViewById(R.id.highlightWrapper);
        highlightView = findViewById(R.id.tv_highlight);
        badgesView = findViewById(R.id.badge_container);
        badgesWrapper = findViewById(R.id.badge_container_wrapper);
        UiUtils uiUtils = new UiUtils(this);
        uiUtils.applyMediumFont(nameView);
        uiUtils.applyLightFont(roleView);
        uiUtils.applyLightFont(countryView);
        uiUtils.applyMediumFont(quoteView);
        uiUtils.applyMediumFont(specialityView);
        uiUtils.applyMediumFont(expertiseLabel);
        uiUtils.applyMediumFont(engagementLabel);
        uiUtils.applyMediumFont(clientsLabel);
        uiUtils.applyMediumFont(projectsLabel);
        uiUtils.applyMediumFont(sinceView);
        bookmarkButton = findViewById(R.id.bookmarkButton);
        bookmarkButton.setWhiteBorder(true);
        bookmarkButton.refresh();

        // The clients heading uses the company's configured name for the clients section rather
        // than a fixed string.
        clientsLabel.setText(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_CLIENTS.toString()));

        // Every change in the app bar's vertical offset drives the header collapse animation.
        appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> onAppBarOffsetChanged(appBarLayout, verticalOffset));

        emailButton.setOnClickListener(this::onEmailClick);
        phoneButton.setOnClickListener(this::onPhoneClick);
        linkedInButton.setOnClickListener(this::onLinkedInClick);

        // Layer Icons
        ImageView quotesIcon = findViewById(R.id.imagequote);
        quotesIcon.setBackground(LayerIcons.quotesIcon());
    }

    /*
     * Content handlers
     * */
    private void onTeamMemberLoaded(TeamMemberCustom result, Throwable e) {
        // On failure or a null result, the intent copy is kept. The error itself is not reported,
        // and the screen is still bound so it is not left empty.
        if (result != null) {
            teamMember = result;
        }
        bindTeamMember();
    }

    /*
     * UI handlers
     * */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // maxOffset is the height of the collapsed toolbar plus the status bar. The header
        // animation is spread across that distance.
        int maxOffset = collapsedToolbar.getHeight() + new UiUtils(this).getStatusBarHeight();
        // verticalOffset is 0 when fully expanded and grows negative as the bar collapses, so
        // totalOffsetY falls below zero once the data wrapper starts scrolling past the top.
        int totalOffsetY = (int) personDataWrapper.getY() + verticalOffset;
        float collapseAnimationProgress = 0.f;
        float parallaxEffectOffset = 0.f;
        if (totalOffsetY >= 0) {
            collapseAnimationProgress = 0.f;
            parallaxEffectOffset = 0;
        } else if (totalOffsetY >= maxOffset) {
            collapseAnimationProgress = 1.f;
            parallaxEffectOffset = 0;
        } else {
            // Worked example: maxOffset 200, wrapper Y 300, verticalOffset -400. Then totalOffsetY
            // is -100, parallax is 400 - 300 = 100, and progress is 1 - (-100 + 200) / 200 = 0.5.
            // Progress grows beyond 1 once totalOffsetY drops below -maxOffset.
            parallaxEffectOffset = -verticalOffset - (int) personDataWrapper.getY();
            collapseAnimationProgress = 1.f - (float) (totalOffsetY + maxOffset) / (float) maxOffset;
        }

        // Captures the resting layout once, so later frames can offset from fixed starting points
        // instead of compounding their own earlier moves.
        if (initialNameY == 0.f) {
            initialNameY = nameView.getY();
            initialRoleY = roleView.getY();
            initialCountryY = countryView.getY();
            initialSinceY = sinceView.getY();
            maxScrollOffset = totalOffsetY;
            initialNameTextSize = UiUtils.pxToDp(this, (int) nameView.getTextSize());
        }

        // At full progress the name has moved 80dp down from its start, plus a constant 2dp.
        float nameY = initialNameY + UiUtils.dpToPx(this, 80) * collapseAnimationProgress + UiUtils.dpToPx(this, 2);
        nameView.setY(nameY);

        // The name loses 7 units of size per unit of progress, clamped at minNameTextSize. For
        // example, a starting size of 26 at progress 0.5 gives 22.5.
        float fontSize = initialNameTextSize - 7.f * collapseAnimationProgress;
        if (fontSize < minNameTextSize) {
            fontSize = minNameTextSize;
        }
        nameView.setTextSize(fontSize);

        // Fades 1.5 times faster than the collapse progresses. For example, progress 0.5 gives
        // alpha 0.25, and the views reach full transparency at about two thirds of the way.
        float alpha = 1 - 1.5f * collapseAnimationProgress;

        roleView.setAlpha(alpha);
        roleView.setY(initialRoleY + parallaxEffectOffset);

        countryView.setAlpha(alpha);
        countryView.setY(initialCountryY + parallaxEffectOffset);

        sinceView.setAlpha(alpha);
        sinceView.setY(initialSinceY + parallaxEffectOffset);

        phoneButton.setAlpha(alpha);
        emailButton.setAlpha(alpha);
        linkedInButton.setAlpha(alpha);
        // The bookmark fades in proportion to the current offset relative to the first recorded
        // offset. For example, a first offset of 300 and a current offset of 150 give alpha 0.5.
        bookmarkButton.setAlpha(totalOffsetY / maxScrollOffset);
        badgesWrapper.setAlpha(alpha);
    }

    private void onEmailClick(View v) {
        new UiUtils(this).sendEmail(teamMember.getEmail(), "");
    }

    private void onPhoneClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call and needs
        // no call permission.
        intent.setData(Uri.parse("tel:" + teamMember.getPhone()));
        startActivity(intent);
    }

    private void onLinkedInClick(View v) {
        // The event is logged before the connectivity check, so it is recorded even when the link
        // then fails to open.
        logAnalyticsEvent(AnalyticsConstants.LINKEDIN_OPENED, teamMember.getLinkedIn());
        if (!new UiUtils(CGApplication.getAppContext()).isNetworkAvailable()) {
            new UiUtils(this).showAlert(getString(R.string.error_connectionTitle), getString(R.string.Error_LinkNoConnection));
        } else {
            String linkedInURLBase = "https://www.linkedin.com/in/";
            // The stored LinkedIn value is appended to the profile base URL, so it is expected to
            // be the profile handle rather than a full URL.
            String accountURl = linkedInURLBase + teamMember.getLinkedIn();
            // With the LinkedIn app installed, a plain view intent lets the system route the
            // profile URL to it. Otherwise the page opens in an in-app web view tinted with the
            // company's primary color.
            if (new UiUtils(this).isLinkedInInstalled()) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(accountURl));
                startActivity(i);
            } else {
                new com.thefinestartist.finestwebview.FinestWebView.Builder(this)
                        .toolbarColor(UserInfo.getInstance().getPrimaryColor().getColor())
                        .statusBarColor(UserInfo.getInstance().getPrimaryColor().getColor())
                        .swipeRefreshColor(UserInfo.getInstance().getPrimaryColor().getColor())
                        .showSwipeRefreshLayout(true)
                        .titleColor(getResources().getColor(android.R.color.white))
                        .iconDefaultColor(getResources().getColor(android.R.color.white))
                        .iconPressedColor(getResources().getColor(android.R.color.white))
                        .progressBarColor(getResources().getColor(android.R.color.white))
                        .urlColor(getResources().getColor(android.R.color.white))
                        .iconDisabledColor(getResources().getColor(R.color.textSecondary))
                        .showIconForward(false)
                        .show(accountURl);
            }
        }
    }

    // Requested when the speciality content needs storage access.
    private void requestStoragePermission() {
        // Uses HTMLContentView.marker as the request code, so onRequestPermissionsResult can pick
        // out this request and open the speciality file once access is granted.
        requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                HTMLContentView.marker);
    }

    private void onRelatedContentLoaded(TeamMemberRelatedContent result, Throwable e) {
        // On success, populateTagSections eventually dismisses the loading indicator through
        // loadContentFields. On failure it must be dismissed here, or it would stay on screen.
        if (result != null) {
            populateTagSections(result.getSkills(), result.getEngagements(), result.getClients(),
                    result.getTeamMemberSettings(), result.getProjects());
        } else {
            dismissLoading();
            handleError(e);
        }
    }

    private void openProjectDetails(ArrayList<Project> projects, TagItem tagItem, int position) {
        // Matches by the project id stored on the tag. The first match opens details; a tag with
        // no matching project does nothing.
        for (Project project : projects) {
            if (project.getIdProject().equals(tagItem.id)) {
                Intent intent = new Intent(this, ActivityProjectDetails.class);
                intent.putExtra("PROJECT_ARG", project);
                startActivity(intent);
                break;
            }
        }
    }

    private void openClientDetails(List<Client> clients, TagItem tagItem, int position) {
        // Searches the full client list by the client id stored on the tag. The first match opens
        // the client screen.
        for (Client client : clients) {
            if (client.getIdClient().equals(tagItem.id)) {
                Intent intent = new Intent(this, ActivityClient.class);
                intent.putExtra("PARAMETER_CLIENT", client);
                startActivity(intent);
                break;
            }
        }
    }

    private void addClientTags(ArrayList<String> clients, List<Client> clientList) {
        // Keeps only clients whose name exactly matches one of the member's client names. Tags
        // follow the full list's order, not the member's, and a name that is absent from the full
        // list produces no tag.
        for (Client client : clientList) {
            if (clients.contains(client.getName())) {
                TagItem clientTag = new TagItem(client.getName());
                clientTag.isDeletable = false;
                clientTag.id = client.getIdClient();
                clientTag.textColor = ContextCompat.getColor(this, R.color.text);
                clientTags.addTag(clientTag);
            }
        }
        // Re-checks the specialities separator now that the client section has been filled.
        hideSeparatorIfEmpty();
        clientTags.setOnTagClickListener(
                ((tagItem, position) -> {
                    // Receives the full client list so the tapped tag's id can be resolved to a
                    // Client object to pass along.
                    openClientDetails(clientList, tagItem, position);
                })
        );
    }

    private void onReactionSent(Drawable drawable, String reactionName, SimpleResult obj, Throwable e) {
        // Any error produces an alert; only a successful send shows the confirmation dialog.
        if (e != null) {
            new UiUtils(this).showAlert(getString(R.string.teamMember_reaction_not_sent_title), getString(R.string.teamMember_reaction_not_sent));
        } else {
            showReactionDialog(drawable, reactionName);
        }
    }

    private void showBadgePopup(List<Badge> badges, View token) {
        androidx.fragment.app.DialogFragment badgePopup = BadgePopupFragment.Companion.newInstance(badges);
        // If a popup with this tag is already showing, a second one is not opened, which prevents
        // stacked popups from repeated taps.
        if (this.getSupportFragmentManager().findFragmentByTag("BADGE_POPUP_TAG") != null) {
            return;
        }
        badgePopup.show(this.getSupportFragmentManager(), "BADGE_POPUP_TAG");
    }

    private static void dismissDialog(Dialog reactionDialog, View v) {
        reactionDialog.dismiss();
    }

    private void showReactionBar() {
        // The bar offers five fixed reactions, each pairing an icon with a localized label. The
        // activity is passed as the callback that receives the selection.
        ArrayList<ReactionItem> dataList = new ArrayList<>();
        dataList.add(new ReactionItem(R.drawable.ic_reactions_welcome, getString(R.string.reaction_welcome_to_the_team)));
        dataList.add(new ReactionItem(R.drawable.ic_reactions_highfive, getString(R.string.reaction_high_five)));
        dataList.add(new ReactionItem(R.drawable.ic_reactions_letstalk, getString(R.string.reaction_lets_connect)));
        dataList.add(new ReactionItem(R.drawable.ic_reactions_welcomeback, getString(R.string.reaction_welcome_back)));
        dataList.add(new ReactionItem(R.drawable.ic_reactions_congrats, getString(R.string.reaction_congrat_anniversary)));

        BottomHorizontalRecyclerViewForEmoji bottomReactionBar = findViewById(R.id.bottomHorizontalRecyclerViewForTeamMembers);
        bottomReactionBar.setRecyclerViewData(dataList, this, true);
    }

    @Override
    public void onReactionSelected(Drawable drawable, String reactionCode, String reactionName) {
        // The reaction always targets the member currently on screen.
        sendReaction(drawable, teamMember.getIdTeamMember(), reactionCode, reactionName);
    }

    private void bindTeamMember() {
        // Fills the header and sections from teamMember. It runs either directly from
        // loadTeamMember or after the own-profile fetch completes.
        nameView.setText(teamMember.getName());
        roleView.setText(teamMember.getRole());
        countryView.setText(TeamMemberCustom.Companion.getTeamMemberCountryName(teamMember));

        if (teamMember.getQuotation().length() > 0) {
            quoteView.setText(teamMember.getQuotation());
        } else {
            quoteWrapper.setVisibility(View.GONE);
        }

        // With a speciality, the content view is given a listener that can request storage access.
        // Without one, both the container and its separator are removed from layout.
        if (teamMember.getSpecialityArea().length() > 0) {
            specialityView.setContentText(teamMember.getSpecialityArea());
            specialityView.setOnEventListener(this::requestStoragePermission);
        } else {
            findViewById(R.id.specialityContainer).setVisibility(View.GONE);
            findViewById(R.id.specialitySeparator).setVisibility(View.GONE);
        }

        personPhoto.setOnEventListener(new ContentImageView.ContentImageLoadListener() {
            @Override
            public void onImageLoaded() {

            }

            @Override
            public void onImageLoadFailed() {
                // A failed photo load falls back to the avatar placeholder; a successful load
                // needs no extra work.
                personPhoto.showAvatarPlaceholder();
            }
        });
        personPhoto.setImageURL(teamMember.Companion.getFileURL(teamMember.getIdPicture()));

        // The bookmark is linked only when the member has a content id; otherwise it stays in the
        // state set during bindViews.
        if (teamMember.getContent() != null && teamMember.getContent().getIdContent() != null) {
            bookmarkButton.setAssociatedContent(teamMember.getContent().getIdContent(), this, teamMember);
        }

        // Each contact button is hidden when its value is null or empty, so its click handler
        // never runs with missing data.
        if (teamMember.getPhone() == null || teamMember.getPhone().isEmpty()) {
            phoneButton.setVisibility(View.GONE);
        }

        if (teamMember.getEmail() == null || teamMember.getEmail().isEmpty()) {
            emailButton.setVisibility(View.GONE);
        }

        if (teamMember.getLinkedIn() == null || teamMember.getLinkedIn().isEmpty()) {
            linkedInButton.setVisibility(View.GONE);
        }


        // Related content is fetched only when the member does not already carry it. Both branches
        // lead to populateTagSections, either directly or through onRelatedContentLoaded.
        if (teamMember.getTeamMemberRelatedContent() == null) {
            TeamMemberRepository teamMemberRepository = new TeamMemberRepository();
            disposables.add(
                    teamMemberRepository.getTeamMemberRelatedContent(teamMember)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((result, e) -> onRelatedContentLoaded(result, e)
                            ));
        } else {
            populateTagSections(teamMember.getTeamMemberRelatedContent().getSkills(), teamMember.getTeamMemberRelatedContent().getEngagements(), teamMember.getTeamMemberRelatedContent().getClients(), teamMember.getTeamMemberRelatedContent().getTeamMemberSettings(), teamMember.getTeamMemberRelatedContent().getProjects());
        }

        // Checks only the related content already attached to teamMember; when that is null, the
        // loop is skipped and the banner keeps its layout visibility.
        if (teamMember.getTeamMemberRelatedContent() != null && teamMember.getTeamMemberRelatedContent().getEngagements() != null) {
            for (String engagement : teamMember.getTeamMemberRelatedContent().getEngagements()) {
                if (engagement.equals(getString(R.string.AppBassadorsEngagementName))) {
                    highlightWrapper.setVisibility(View.VISIBLE);
                    highlightView.setText(R.string.AppBassadorsLabel);
                    new UiUtils(this).applyBoldFont(highlightView);
                }
            }

        }
        // The anniversary setting controls whether the join date line is shown and supplies its
        // leading label.
        showJoinDate(SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.SHOWANNIVERSARYLABEL.toString()));
        showBadges(teamMember.getBadges());
    }

}
