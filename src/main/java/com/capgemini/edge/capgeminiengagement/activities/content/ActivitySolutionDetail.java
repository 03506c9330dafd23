/*
 * Displays one solution passed in the launching intent: a header image or video thumbnail, the
 * headline, an HTML body, a bookmark toggle and an optional contact button. onCreate builds the
 * views in setupViews, then fills them in loadSolution, logs a view event and records the access
 * through the repository. That subscription is disposed in onDestroy. Listener callbacks reach the
 * activity's fields through the static accessors at the bottom. The HTML view asks for storage
 * permission through requestStoragePermission, and onRequestPermissionsResult opens the file only
 * when the permission is granted.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.disposables.Disposable;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.activities.contactus.ActivityContactUs;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.Solution;
import com.capgemini.edge.capgeminiengagement.api.repository.UserAccessContentRepository;
import com.capgemini.edge.capgeminiengagement.application.CGApplication;
import com.capgemini.edge.capgeminiengagement.helpers.VideoUrlResolver;
import com.capgemini.edge.capgeminiengagement.views.content.BookmarkButton;
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView;
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AnalyticsConstants;
import unnamed.ImageUrls;
import unnamed.SolutionFilter;
import unnamed.UiUtils;

/**
 * Activity that show the solution detail
 */
public class ActivitySolutionDetail extends ActivityBaseMenu
{

    private ContentImageView imageView;
    private TextView titleView;
    private TextView dateView;
    private TextView subtitleView;
    private HTMLContentView contentView;
    private BookmarkButton bookmarkButton;
    private Button contactButton;

    /**
     * Set from the intent in loadSolution; every later click handler and analytics call reads this
     * same instance.
     */
    private Solution solution;

    /**
     * Computed once in setupViews from a company setting and read again when the HTML page
     * finishes, to decide whether to fade the button in.
     */
    private boolean contactButtonVisible;

    /**
     * Rewritten on every app bar offset change, so the fade calculation always uses the current
     * expanded app bar height.
     */
    private int toolbarHeight;

    private AppBarLayout appBarLayout;

    private Toolbar toolbar;

    private Disposable solutionDisposable;

    /**
     * Must run before loadSolution, which relies on the views found here and on
     * contactButtonVisible.
     */
    private void setupViews()
    {
        imageView = (ContentImageView) findViewById(R.id.solutionPic);
        dateView = (TextView) findViewById(R.id.date);
        contentView = (HTMLContentView) findViewById(R.id.content);
        titleView = (TextView) findViewById(R.id.solutiontitle);
        bookmarkButton = (BookmarkButton) findViewById(R.id.bookmarkButton);
        contactButton = (Button) findViewById(R.id.contactbutton);

        UiUtils uiUtils = new UiUtils(this);
        uiUtils.applyRegularFont(subtitleView);
        uiUtils.applyRegularFont(dateView);
        uiUtils.applyMediumFont(titleView);
        uiUtils.applyLightFont(contentView);
        uiUtils.applyRegularFont(contactButton);

        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scrollContent);

        appBarLayout = (AppBarLayout) findViewById(R.id.mainappbar);
        toolbar = (Toolbar) findViewById(R.id.toolbarcollapse);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {


                // The full app bar height serves as the expanded size, and the toolbar's own
                // height below serves as the collapsed size.
                setToolbarHeight(ActivitySolutionDetail.this, getAppBarLayout(ActivitySolutionDetail.this).getHeight());

                int toolbarMinimumResIdHeight = getToolbar(ActivitySolutionDetail.this).getHeight();

                // Fade in the toolbar background while the app bar collapses
                float multiplier = (toolbarHeight + (float)offset - toolbarMinimumResIdHeight)/(toolbarHeight - toolbarMinimumResIdHeight);

                // The multiplier goes from 1 when fully expanded to 0 when collapsed. For example,
                // with an app bar of 600 and a toolbar of 150, offset 0 gives 450/450 = 1 and
                // alpha 0. Offset -225 gives 0.5 and alpha 127. Offset -450 gives 0 and alpha 255,
                // a fully opaque background.
                toolbar.getBackground().setAlpha((int) (255.0f * (1.0f-multiplier)));

            }
        });


        // There are customized settings
        SettingCompany companySetting = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.HIDESOLUTIONDETAILREQUESTBUTTON.toString());

        // The button is hidden only when the setting exists and its value is exactly the string
        // "true"; a missing setting or any other value keeps it.
        contactButtonVisible = !(companySetting != null && companySetting.getValue().equals("true"));


        // A visible button is made fully transparent at once, with duration 0, and is faded in
        // after the content finishes loading.
        if (!contactButtonVisible)
            contactButton.setVisibility(View.GONE);
        else
            contactButton.animate().alpha(0).setDuration(0);
    }




    /**
     * The request code is HTMLContentView.marker, so onRequestPermissionsResult can tell this
     * request apart from others.
     */
    private void requestStoragePermission()
    {
        // Prompt access
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, HTMLContentView.marker);
    }

    private void loadSolution()
    {
        // Solution loaded previously
        Bundle b = getIntent().getExtras();
        // The intent must carry a Serializable solution under this key, because everything below
        // reads it.
        solution = (Solution) b.getSerializable("PARAMETER_SOLUTION");

        // The placeholder stays until one of the load callbacks below replaces or keeps it.
        imageView.showPhotoPlaceholder();

        // Solutions with an image file show that image; all others are treated as videos and show
        // a thumbnail with a play button.
        if (SolutionFilter.hasIdFile(solution))
        {
            // Load it
            imageView.setOnEventListener(new ContentImageView.ContentImageLoadListener() {
                @Override
                public void onImageLoadFailed() {
                    // On failure the spinner is hidden and the placeholder restored, so the header
                    // does not stay blank.
                    getImageView(ActivitySolutionDetail.this).hideLoading();
                    getImageView(ActivitySolutionDetail.this).showPhotoPlaceholder();
                }

                @Override
                public void onImageLoaded() {
                    getImageView(ActivitySolutionDetail.this).hidePhotoPlaceholder();
                }


            });

            imageView.setImageURL(ImageUrls.getImageUrl(solution));

        }
        else
        {

            // The thumbnail URL is resolved asynchronously, and the image is requested only once
            // onThumbnailReady supplies the URL.
            final VideoUrlResolver resolver = new VideoUrlResolver();

            resolver.setThumbnailListener(new VideoUrlResolver.ThumbnailListener() {

                @Override
                public void onThumbnailReady(String url) {


                    getImageView(ActivitySolutionDetail.this).setOnEventListener(new ContentImageView.ContentImageLoadListener() {
                        @Override
                        public void onImageLoadFailed() {
                            getImageView(ActivitySolutionDetail.this).hideLoading();
                            // If the thumbnail fails to load, the play button is hidden, but the
                            // header still responds to taps.
                            getImageView(ActivitySolutionDetail.this).hidePlayButton();
                            getImageView(ActivitySolutionDetail.this).showPhotoPlaceholder();
                        }

                        @Override
                        public void onImageLoaded() {
                            getImageView(ActivitySolutionDetail.this).hidePhotoPlaceholder();
                            getImageView(ActivitySolutionDetail.this).showPlayButton();
                        }


                    });

                    getImageView(ActivitySolutionDetail.this).setImageURL(url);

                }
            });
            resolver.loadThumbnail(solution.getVideoURL(), VideoUrlResolver.VimeoThumbnailSize.LARGE);

            // A tap opens the video only when the network is available; otherwise it shows an
            // alert.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    UiUtils uiUtils = new UiUtils(CGApplication.getAppContext());

                    if (!uiUtils.isNetworkAvailable())
                    {
                        UiUtils auxUtils = new UiUtils(ActivitySolutionDetail.this);
                        auxUtils.showAlert(getString(R.string.error_connectionTitle), getString(R.string.Error_VideoNoConnection));
                    }
                    else
                    {
                        // YouTube links go to the YouTube player activity and any other URL goes
                        // to the generic video player; both receive the URL under the same extra
                        // key.
                        if (new VideoUrlResolver().isYoutubeUrl(getSolution(ActivitySolutionDetail.this).getVideoURL())) {
                            Intent videoIntent = new Intent(ActivitySolutionDetail.this, ActivityYouTubeVideo.class);
                            videoIntent.putExtra("PARAMETER_VIDEOURL", getSolution(ActivitySolutionDetail.this).getVideoURL());
                            startActivity(videoIntent);
                        } else {
                            Intent videoIntent = new Intent(ActivitySolutionDetail.this, ActivityVideoPlayer.class);
                            videoIntent.putExtra("PARAMETER_VIDEOURL", getSolution(ActivitySolutionDetail.this).getVideoURL());
                            startActivity(videoIntent);
                        }
                    }
                }
            });
        }

        titleView.setText(solution.getHeadline());

        contentView.setWebViewListener(new HTMLContentView.WebViewListener() {
            @Override
            public void onPageFinished() {
                // The fade-in waits until the HTML has finished and then another 100 ms. It is
                // posted to the main looper so the animation starts on the UI thread.
                if (isContactButtonVisible(ActivitySolutionDetail.this))
                {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getContactButton(ActivitySolutionDetail.this).animate().alpha(1);
                        }
                    }, 100);

                }
            }
        });

        // Loads the content
        contentView.setContentText(solution.getContentSolution());

        // When the HTML view needs storage access, it calls back here to start the permission
        // request.
        contentView.setOnEventListener(this::requestStoragePermission);

        // The bookmark button receives the content id, this activity and the solution itself.
        bookmarkButton.setAssociatedContent(solution.getContent().getIdContent(), this, solution);
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UiUtils uiUtils = new UiUtils(CGApplication.getAppContext());
                // Without a connection the contact form is not opened, and an alert explains why.
                if (!uiUtils.isNetworkAvailable())
                {
                    UiUtils auxUtils = new UiUtils(ActivitySolutionDetail.this);
                    auxUtils.showAlert(getString(R.string.error_connectionTitle), getString(R.string.Error_ContactUsNoConnection));

                }
                else
                {
                    // Only the online path logs the contact event, tagged with the solution
                    // headline.
                    logAnalyticsEvent(AnalyticsConstants.SOLUTION_CONTACT_US, getSolution(ActivitySolutionDetail.this).getHeadline());

                    Intent openContactus = new Intent(ActivitySolutionDetail.this, ActivityContactUs.class);
                    openContactus.putExtra("CUSTOMCONTACT", true);
                    openContactus.putExtra("CUSTOMCONTACTINFO", getSolution(ActivitySolutionDetail.this).getHeadline());
                    // The subject is the localized placeholder string formatted with the headline.
                    openContactus.putExtra("CUSTOMSUBJECT",String.format(getResources().getString(R.string.contact_us_email_subject_placeholder), getSolution(ActivitySolutionDetail.this).getHeadline()));
                    openContactus.putExtra("CUSTOMTITLE", ActivitySolutionDetail.this.getResources().getString(R.string.solution_contactUs_solutionTitle));
                    openContactus.putExtra("CUSTOMLEAD", ActivitySolutionDetail.this.getResources().getString(R.string.contact_us_lead));
                    openContactus.putExtra("CUSTOMMAINTITLE", ActivitySolutionDetail.this.getResources().getString(R.string.solution_contactUs_solutionMainTitle));

                    // A target address is added only when the solution has a non-empty email;
                    // otherwise the extra is omitted.
                    if (getSolution(ActivitySolutionDetail.this).getEmail() != null && !getSolution(ActivitySolutionDetail.this).getEmail().isEmpty())
                        openContactus.putStringArrayListExtra("TARGETADDRESSES", new ArrayList<>(Collections.singletonList(getSolution(ActivitySolutionDetail.this).getEmail())));


                    startActivity(openContactus);
                }
            }
        });
    }

    /**
     * Activity called methods
     */

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solution_detail);
        super.setupToolbar();
        setupBackButton();

        // The toolbar title is blanked, and the headline appears in titleView instead.
        super.setToolbarTitle("");

        setupViews();
        // Must come before the analytics and repository calls below, which read solution.
        loadSolution();

        logAnalyticsEvent(AnalyticsConstants.SOLUTION_DETAIL, solution.getHeadline());

        // subscribe() is given no handlers, so the save result is not observed here; the
        // disposable is kept only so onDestroy can cancel it.
        solutionDisposable = new UserAccessContentRepository().save(solution.getIdContent()).subscribe();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Null only if onCreate never reached the save call.
        if (solutionDisposable != null)
            solutionDisposable.dispose();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode != HTMLContentView.marker)
            return;

        // Warning initialization requires permissions that maybe has no enabled
        if ((grantResults.length == 0) || (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            // An empty result array counts as a denial, just like an explicit refusal.
            UiUtils uiUtils = new UiUtils(this);
            uiUtils.showMessage(getResources().getString(R.string.Error_PermissionsOpen));
        }
        else
        {
            // With access granted, the HTML view now opens its file.
            contentView.openFile();
        }
    }

    /*
        Get and set methods
     */
    static Button getContactButton(ActivitySolutionDetail instance) {
        // These static accessors let the anonymous listeners above read the activity's private
        // state through an explicit instance.
        return instance.contactButton;
    }

    static AppBarLayout getAppBarLayout(ActivitySolutionDetail instance)
    {
        return instance.appBarLayout;
    }

    static int getToolbarHeight(ActivitySolutionDetail instance) {
        return instance.toolbarHeight;
    }

    /**
     * Called from the offset listener on each change; that same callback then reads the value
     * directly as toolbarHeight.
     */
    static void setToolbarHeight(ActivitySolutionDetail instance, int toolbarHeight) {
        instance.toolbarHeight = toolbarHeight;
    }

    static Toolbar getToolbar(ActivitySolutionDetail instance) {
        return instance.toolbar;
    }

    static ContentImageView getImageView(ActivitySolutionDetail instance) {
        return instance.imageView;
    }

    static Solution getSolution(ActivitySolutionDetail instance) {
        return instance.solution;
    }

    static boolean isContactButtonVisible(ActivitySolutionDetail instance) {
        return instance.contactButtonVisible;
    }
}
