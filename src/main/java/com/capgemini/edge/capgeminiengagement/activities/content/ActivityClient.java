/*
 * Shows one client's detail screen from the Client passed in the launching intent. initViews must
 * run first because it looks up the views that loadClient fills with name, sector,
 * country/category, headline, HTML content, logo, bookmark, website button and team-member list.
 * An app-bar offset listener then animates those header views as the toolbar collapses, caching
 * their starting positions on the first callback. The HTML content view can ask for storage
 * permission, and the result is routed back through onRequestPermissionsResult to open the file. A
 * content-access record is saved on create, and its subscription is disposed on destroy.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.disposables.Disposable;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.Client;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.TeamMember;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.api.repository.UserAccessContentRepository;
import com.capgemini.edge.capgeminiengagement.application.CGApplication;
import com.capgemini.edge.capgeminiengagement.views.content.BookmarkButton;
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView;
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.AnalyticsConstants;
import unnamed.ClientSettings;
import unnamed.ImageUrls;
import unnamed.SpacingDecoration;
import unnamed.TeamMemberAdapter;
import unnamed.UiUtils;

public class ActivityClient extends ActivityBaseMenu {

    Client client;
    ContentImageView clientImage;
    RelativeLayout personalDataWrapper;
    TextView clientNameView;
    Toolbar collapsingToolbar;
    AppBarLayout appBar;
    TextView countryView, categoryView;
    BookmarkButton bookmarkButton;
    ImageButton urlButton;
    /**
     * Start values captured on the first app-bar callback; nameStartY doubles as the "not yet
     * captured" flag while it is 0.
     */
    float nameStartY, sectorStartY, countryStartY, nameStartTextSize, collapseStartOffset;
    private TextView sectorView;
    private TextView headlineView;
    private HTMLContentView contentView;
    private String websiteUrl;
    private TextView leadsView;
    /**
     * Subscription for the content-access save started in onCreate; kept so onDestroy can dispose
     * it.
     */
    private Disposable contentAccessHandle;

    private void initViews(){
        UiUtils uiUtils = new UiUtils(this);
        setToolbarTitle("");
        setupToolbar();
        clientImage = findViewById(R.id.clientPic);
        clientImage.hideTint();
        personalDataWrapper = findViewById(R.id.wrapperPersData);
        // The header strip takes the user's primary colour; onAppBarOffsetChanged also reads this
        // wrapper's Y to measure collapse.
        personalDataWrapper.setBackgroundColor(UserInfo.getInstance().getPrimaryColorHex());
        NestedScrollView scrollView = findViewById(R.id.scrollContent);
        LinearLayout contentLayout = (LinearLayout)findViewById(R.id.ll_content);
        clientNameView = findViewById(R.id.clientName);
        appBar = findViewById(R.id.mainappbar);
        collapsingToolbar = findViewById(R.id.toolbarcollapse);
        sectorView = findViewById(R.id.clientSector);
        countryView = findViewById(R.id.clientCountry);
        categoryView = findViewById(R.id.clientCategory);
        headlineView = findViewById(R.id.headline);
        contentView = findViewById(R.id.content);
        urlButton = findViewById(R.id.clientUrl);
        leadsView = findViewById(R.id.leads);

        uiUtils.applyMediumFont(clientNameView);
        uiUtils.applyLightFont(sectorView);
        uiUtils.applyLightFont(countryView);
        uiUtils.applyLightFont(headlineView);

        countryView.setTextColor(UserInfo.getInstance().getAccentColorHex());

        bookmarkButton = findViewById(R.id.bookmarkButton);
        bookmarkButton.setWhiteBorder(true);
        bookmarkButton.refresh();

        // From here on every scroll of the app bar drives the header animation below.
        appBar.addOnOffsetChangedListener((layout, i) -> onAppBarOffsetChanged(layout, i));
    }

    /**
     * Maps how far the data wrapper has scrolled past the top into a 0..1 ratio over a band as
     * tall as the status bar plus toolbar. For example, with status bar 24 px, toolbar 56 px
     * (offset 80), wrapper Y 300 and verticalOffset -340, dataOffset is -40. That gives pushUpBy
     * 40 and nameRatio 1 - 40/80 = 0.5.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        float pushUpBy = 0;
        float nameRatio = 0;
        int offset = new UiUtils(this).getStatusBarHeight() + collapsingToolbar.getHeight();
        int dataOffset = (int)personalDataWrapper.getY()+verticalOffset;
        // Wrapper still fully below the top: no movement yet.
        if (dataOffset >= 0) {
            nameRatio = 0;
            pushUpBy = 0;
        } else if (dataOffset <= -offset) {
            nameRatio = 1;
            pushUpBy  = 0;
        } else {
            // Inside the band, sector and country are pushed down by the exact amount scrolled,
            // which keeps them pinned visually.
            pushUpBy = -verticalOffset-(int)personalDataWrapper.getY();
            nameRatio = 1-(float)(dataOffset+offset)/offset;
        }

        // Runs once, on the first callback, so later frames animate relative to the layout's
        // original positions and text size.
        if (nameStartY == 0) {
            nameStartY = clientNameView.getY();
            sectorStartY = sectorView.getY();
            countryStartY = countryView.getY();
            // The first dataOffset becomes the reference for the bookmark and category fade. If it
            // was 300 and is now 150, their alpha is 0.5.
            collapseStartOffset = dataOffset;
            // Stored in dp because setTextSize(float) interprets its value as sp, so the shrink
            // below works in the same units.
            nameStartTextSize = UiUtils.pxToDp(this,(int)clientNameView.getTextSize());
        }

        // At ratio 0.5 the name moves down 41.5 dp and its size drops by 3.5.
        clientNameView.setY(nameStartY+UiUtils.dpToPx(this,83)*nameRatio);
        clientNameView.setTextSize(nameStartTextSize-7*nameRatio);
        // The 1.5 factor makes these views reach zero alpha at ratio 2/3, before the name finishes
        // moving.
        sectorView.setAlpha(1-1.5f*nameRatio);
        sectorView.setY(sectorStartY+pushUpBy);
        countryView.setAlpha(1-1.5f*nameRatio);
        countryView.setY(countryStartY+pushUpBy);
        bookmarkButton.setAlpha((float)dataOffset/collapseStartOffset);
        categoryView.setAlpha((float)dataOffset/collapseStartOffset);
        urlButton.setAlpha(1-1.5f*nameRatio);
    }

    /**
     * Uses HTMLContentView.marker as the request code so onRequestPermissionsResult can recognise
     * the reply.
     */
    private void requestStoragePermission() {
        String[] permissions = new String[1];
        permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        requestPermissions(permissions, HTMLContentView.marker);

    }
    private void openWebsite(View view) {
        // Shows an alert and does nothing else when offline, so no analytics event is logged for a
        // link that cannot load.
        if (!new UiUtils(CGApplication.getAppContext()).isNetworkAvailable()) {
            new UiUtils(this).showAlert(getString(R.string.error_connectionTitle), getString(R.string.Error_LinkNoConnection));
            return;
        }
        logAnalyticsEvent(AnalyticsConstants.OPEN_CLIENT_URL, client.getName());
        // Opens the site in an in-app web view themed with the user's primary colour, with white
        // icons and text.
        new com.thefinestartist.finestwebview.FinestWebView.Builder(this).toolbarColor(UserInfo.getInstance().getPrimaryColor().getColor())
                .statusBarColor(UserInfo.getInstance().getPrimaryColor().getColor()).swipeRefreshColor(UserInfo.getInstance().getPrimaryColor().getColor()).showSwipeRefreshLayout(true)
                .titleColor(getResources().getColor(android.R.color.white)).iconDefaultColor(getResources().getColor(android.R.color.white))
                .iconPressedColor(getResources().getColor(android.R.color.white)).progressBarColor(getResources().getColor(android.R.color.white)).urlColor(getResources().getColor(android.R.color.white))
                .iconDisabledColor(getResources().getColor(R.color.textSecondary)).showIconForward(false).show(websiteUrl);
    }

    /**
     * Expects the intent to carry a serializable Client under "PARAMETER_CLIENT". Also sets the
     * client field that onCreate and openWebsite use afterwards.
     */
    private void loadClient() {
        client = (Client)getIntent().getExtras().getSerializable("PARAMETER_CLIENT");
        clientNameView.setText(client.getName());
        sectorView.setText(client.getSector().getValue());
        websiteUrl = client.getUrl();

        SettingCompany setting = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.COMPANYSETTINGS_CLIENTJOINTYPEANDCOUNTRY.toString());
        // The company setting "true", compared without regard to case, puts country and category
        // together on one line. A missing setting or any other value keeps them separate.
        boolean showOnOneLine = setting != null && setting.getValue().toLowerCase(Locale.ROOT).equals("true");
        if (!showOnOneLine) {
            countryView.setText(ClientSettings.getCountryValue(client));
            // In the separate layout the category view becomes visible only when the client has a
            // category id.
            if (client.getIdCategory().length() > 0) {
                categoryView.setText(ClientSettings.getCategoryValue(client));
                categoryView.setVisibility(View.VISIBLE);
            }
        } else {
            // In the combined layout, "Country - Category" is used when both ids exist; otherwise
            // only the one present is shown, and nothing is set if neither exists.
            if (client.getIdCountry().length() > 0 && client.getIdCategory().length() > 0) {
                countryView.setText(ClientSettings.getCountryValue(client)+" - "+ClientSettings.getCategoryValue(client));
            } else if (client.getIdCountry().length() > 0) {
                countryView.setText(ClientSettings.getCountryValue(client));
            } else if (client.getIdCategory().length() > 0) {
                countryView.setText(ClientSettings.getCategoryValue(client));
            }
        }

        if (client.getHeadline().length() > 0) {
            headlineView.setText(client.getHeadline());
        } else {
            headlineView.setVisibility(View.GONE);
        }

        // Strips HTML tags using the pattern from resources, so markup that holds no text counts
        // as empty.
        String contentWithoutTags = client.getContentClient().replaceAll(getString(R.string.HtmlTagRegex), "");
        String contentWithoutNbsp = contentWithoutTags.replaceAll(" ", "");

        // Empty content collapses the view to zero height with no margins instead of hiding it.
        if ( contentWithoutNbsp.isEmpty() ) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)contentView.getLayoutParams();
            params.setMargins(0,0,0,0);
            params.height = 0;
            contentView.setLayoutParams(params);
        }
        else {
            contentView.setContentText(client.getContentClient());
            // The content view calls back here when it needs storage access.
            contentView.setOnEventListener( () -> requestStoragePermission());
        }
        clientImage.setOnEventListener(new ContentImageView.ContentImageLoadListener() {
            @Override
            public void onImageLoaded() {
            }

            @Override
            public void onImageLoadFailed() {
                // A failed logo download falls back to the avatar placeholder; a successful load
                // needs no extra work.
                clientImage.showAvatarPlaceholder();
            }
        });
        clientImage.setImageURL(ImageUrls.getLogoUrl(client), ImageView.ScaleType.CENTER_INSIDE);

        bookmarkButton.setAssociatedContent(client.getContent().getIdContent(), this, client);
        // The website button is removed entirely when the client has no URL.
        if (websiteUrl.isEmpty()) {
            urlButton.setVisibility(View.GONE);
        } else {
            urlButton.setOnClickListener(view -> openWebsite(view));
        }

         RecyclerView recyclerView = findViewById(R.id.teammembers);
        // The team section is filled only when the layout has the list and the client has at least
        // one member; otherwise the list and leads title keep their layout visibility.
        if (recyclerView != null && client.getTeamMembers() != null && client.getTeamMembers().size() > 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new SpacingDecoration());

            ArrayList<TeamMemberCustom> filteredList = new ArrayList<>();
            for (TeamMember extMember:client.getTeamMembers()) {
                filteredList.add(TeamMemberCustom.Companion.fromTeamMember(extMember));
            }
            TeamMemberAdapter teamMemberAdapter = new TeamMemberAdapter(this, filteredList, 1);
            recyclerView.setAdapter(teamMemberAdapter);
            leadsView.setText(getResources().getString(R.string.clients_leads));
            new UiUtils(this).applyMediumFont(leadsView);

            // A company-defined leads title, when present, replaces the default string set just
            // above.
            SettingCompany leadsTitleSetting = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.CLIENTLEADSTITLE.toString());
            if (leadsTitleSetting != null) {
                leadsView.setText(leadsTitleSetting.getValue());
            }

            recyclerView.setVisibility(View.VISIBLE);
            leadsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client);
        super.setupBackButton();
        setupToolbar();
        // initViews must precede loadClient, which writes into the views it looks up. loadClient
        // must precede the analytics call, which reads client.
        initViews();
        loadClient();
        logAnalyticsEvent(AnalyticsConstants.VIEW_CLIENT, client.getName());
        // Records that the user opened this content; the subscription is fire-and-forget apart
        // from disposal in onDestroy.
        contentAccessHandle =
                new UserAccessContentRepository().save(client.getIdContent()).subscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null when onCreate did not reach the save call.
        Disposable handle = contentAccessHandle;
        if (handle != null)
            handle.dispose();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode != HTMLContentView.marker)
            return;

        // An empty result array, as when the request is interrupted, is treated the same as a
        // denial.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
            new UiUtils(this).showMessage(getResources().getString(R.string.Error_PermissionsOpen));
        else
            contentView.openFile();
    }
}
