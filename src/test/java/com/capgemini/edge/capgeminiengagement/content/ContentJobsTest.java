package com.capgemini.edge.capgeminiengagement.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.contactus.ActivityContactUs;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityCGGalleryImage;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityCampaignDetail;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityCampaigns;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityFiles;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityImageList;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPDFView;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityProposedSolution;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivitySolutionDetail;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivitySolutionsTabs;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityVideoPlayer;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityWebContent;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityWhatWeDoForYou;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityYouTubeVideo;
import com.capgemini.edge.capgeminiengagement.adapters.holders.CompanyViewHolder;
import com.capgemini.edge.capgeminiengagement.api.FileCompany;
import com.capgemini.edge.capgeminiengagement.services.DownloadService;
import com.capgemini.edge.capgeminiengagement.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Stream;

import unnamed.FileListFragment;
import unnamed.PrivateVideoFragment;
import unnamed.SolutionListFragment;
import unnamed.SolutionOverviewFragment;

/**
 * One test a job of the content area (J23-J30), each from the signed-in home screen through the
 * side menu, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    private AppDriver app;
    private Activity home;

    @Before
    public void setUp() {
        app = new AppDriver();
        home = app.signIn("anna@corp-one.example");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void j23_solutionsByCategoryOpenTheirDetailAndTheRequestForm() {
        Activity solutions = openSection("Solutions");
        assertTrue(solutions instanceof ActivitySolutionsTabs);
        ViewPager pager = solutions.findViewById(R.id.viewpager);
        // The titles are read only once the adapter holds all three tabs. Before that,
        // getAdapter() can be null or hold fewer pages.
        app.await("the tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals(List.of("ALL", "CLOUD", "DATA"), titles(pager));
        // RecyclerView's findViewHolderForAdapterPosition returns null for rows not laid out yet,
        // so frames run before any row is tapped.
        app.frames(solutions, 3);
        // The unpublished solution is not listed.
        assertTrue(AppDriver.texts(solutions).containsAll(List.of("Cloud migration", "Move your workloads safely", "Data platform")));
        assertFalse(AppDriver.texts(solutions).contains("Draft offer"));

        RecyclerView list = firstList(solutions);
        // Row 0 of the first page's list is the first listed solution, "Cloud migration", as the
        // detail's texts confirm.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = app.follow();
        assertTrue(detail instanceof ActivitySolutionDetail);
        assertTrue(AppDriver.texts(detail).contains("Cloud migration"));
        assertTrue(html(detail.findViewById(R.id.content)).contains("We assess, plan and migrate"));
        detail.findViewById(R.id.contactbutton).performClick();
        Intent request = app.nextStarted();
        assertEquals(ActivityContactUs.class.getName(), request.getComponent().getClassName());
        // The contact screen gets the solution's headline as its custom info and the solution's
        // own address as the only target.
        assertEquals("Cloud migration", request.getStringExtra("CUSTOMCONTACTINFO"));
        assertEquals(List.of("cloud@corp-one.example"), request.getStringArrayListExtra("TARGETADDRESSES"));
    }

    @Test
    public void j23_j30_videoSolutionPlaysItsYouTubeVideo() {
        Activity solutions = openSection("Solutions");
        ViewPager pager = solutions.findViewById(R.id.viewpager);
        app.await("the tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        app.frames(solutions, 3);
        // Row 1 is the second listed solution, "Data platform", the one with a video.
        firstList(solutions).findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = app.follow();
        assertTrue(AppDriver.texts(detail).contains("Data platform"));
        detail.findViewById(R.id.solutionPic).performClick();
        Activity video = app.follow();
        assertTrue(video instanceof ActivityYouTubeVideo);
        // The tap on the picture loads the video's embed address with autoplay=1 into the player's
        // WebView.
        assertEquals("https://www.youtube.com/embed/M7lc1UVf-VE?autoplay=1", shadowOf((WebView) video.findViewById(R.id.youtube_player)).getLastLoadedUrl());
    }

    @Test
    public void j24_proposedSolutionShowsItsTabs() {
        Activity proposed = openSection("Proposed solution");
        assertTrue(proposed instanceof ActivityProposedSolution);
        ViewPager pager = proposed.findViewById(R.id.viewpager);
        app.await("the tabs", () -> pager.getAdapter() != null);
        assertEquals(List.of("Our proposal", "Main benefits", "Timeline", "Infographic"), titles(pager));
        app.frames(proposed, 2);
        Fragment overview = ((FragmentActivity) proposed).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SolutionOverviewFragment).findFirst().orElseThrow();
        assertTrue(html(overview.requireView().findViewById(R.id.settingContent)).contains("One team for cloud, data and security"));
    }

    @Test
    public void j26_campaignsOpenWithTheirNews() {
        Activity campaigns = openSection("Campaigns");
        assertTrue(campaigns instanceof ActivityCampaigns);
        app.await("the campaigns", () -> AppDriver.texts(campaigns).contains("Green office"));
        assertFalse(AppDriver.texts(campaigns).contains("Old campaign"));
        app.frames(campaigns, 2);
        ((RecyclerView) campaigns.findViewById(R.id.campaigns)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardCampaign).performClick();
        Activity detail = app.follow();
        assertTrue(detail instanceof ActivityCampaignDetail);
        app.await("the campaign news", () -> AppDriver.texts(detail).contains("Green office kick-off"));
        assertTrue(AppDriver.texts(detail).containsAll(List.of("Green office", "Cut our footprint together", "Three months, all sites")));
        assertTrue(html(detail.findViewById(R.id.campaign_content)).contains("Less paper, less energy"));
    }

    @Test
    public void j27_whatWeDoForYouShowsItsSection() {
        Activity screen = openSection("What we do for you");
        assertTrue(screen instanceof ActivityWhatWeDoForYou);
        assertTrue(AppDriver.texts(screen).contains("What we do for you"));
        assertTrue(html(screen.findViewById(R.id.whatwedo_content)).contains("We run your service desk"));
    }

    @Test
    public void j28_webContentSectionShowsItsPageUnderItsName() {
        Activity web = openSection("Programme site");
        assertTrue(web instanceof ActivityWebContent);
        assertTrue(AppDriver.texts(web).contains("Programme site"));
        assertEquals("https://programme.corp-one.example/", shadowOf((WebView) web.findViewById(R.id.web_content)).getLastLoadedUrl());
    }

    @Test
    public void j29_filesAreListedDownloadedAndHandedToThePdfPreview() throws Exception {
        Activity files = openSection("Documents");
        assertTrue(files instanceof ActivityFiles);
        app.await("the files", () -> AppDriver.texts(files).contains("Engagement handbook"));
        app.frames(files, 2);
        assertTrue(AppDriver.texts(files).contains("Budget"));

        // A PDF row opens its preview: the service downloads the file, then the viewer gets it.
        RecyclerView list = files.findViewById(R.id.files);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view).performClick();
        // The row click starts DownloadService rather than an activity. Robolectric only records a
        // started service, so the test runs it below.
        Intent download = shadowOf(app.app).getNextStartedService();
        // The download address is the server base plus "api/file/" and the file id, here 401.
        assertEquals(app.server.baseUrl() + "api/file/401", download.getStringExtra("PARAMETER_URL"));
        runService(download);
        Intent preview = app.nextStarted();
        assertEquals(ActivityPDFView.class.getName(), preview.getComponent().getClassName());
        assertEquals("Engagement handbook", preview.getStringExtra("PARAMETER_TITLE"));
        byte[] pdf = Files.readAllBytes(new File(preview.getStringExtra("PARAMETER_PATH")).toPath());
        // A PDF file begins with the bytes "%PDF", so this checks that real file content reached
        // the path handed to the preview.
        assertTrue(new String(pdf, StandardCharsets.US_ASCII).startsWith("%PDF"));
    }

    @Test
    public void j29_otherFilesAreSavedWhereTheUserChoosesAndOpenedInAnotherApp() throws Exception {
        Activity files = openSection("Documents");
        app.await("the files", () -> AppDriver.texts(files).contains("Engagement handbook"));
        app.frames(files, 2);
        RecyclerView list = files.findViewById(R.id.files);
        // Row 4 is the spreadsheet "Budget.xlsx", which does not go to the PDF preview.
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.card_view).performClick();
        runService(shadowOf(app.app).getNextStartedService());

        // The app asks where to save "Budget.xlsx", copies the download there and opens it.
        Intent save = app.nextStarted();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.getAction());
        assertEquals("Budget.xlsx", save.getStringExtra(Intent.EXTRA_TITLE));
        File chosen = new File(app.app.getCacheDir(), "chosen.xlsx");
        // This stands in for the document picker returning a chosen file. The file need not exist
        // before. Its length afterwards shows the download was copied there.
        shadowOf(files).receiveResult(save, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(chosen)));
        Intent open = app.nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(android.net.Uri.fromFile(chosen), open.getData());
        assertTrue(chosen.length() > 0);
    }

    @Test
    public void j29_fileIsMailedToTheUser() throws Exception {
        Activity files = openSection("Documents");
        app.await("the files", () -> AppDriver.texts(files).contains("Engagement handbook"));
        // The fragment is called directly, with a FileCompany holding only the id. The expected
        // attachment name comes from the file 401 listed as "Engagement handbook".
        FileListFragment fragment = (FileListFragment) ((FragmentActivity) files).getSupportFragmentManager().findFragmentById(R.id.filesView);
        FileCompany handbook = new FileCompany();
        handbook.setIdFile("401");
        fragment.onItemClick(handbook, CompanyViewHolder.CompanyAction.sendByMail);
        // The activation-code mail from sign-in is the newest one at first. Only a newer mail ends
        // the wait.
        String mail = app.await("the mail", () -> {
            String last = lastMail(app.server.outbox());
            return last != null && last.contains("Subject: Your activation code") ? null : last;
        });
        assertTrue(mail, mail.startsWith("To: anna@corp-one.example") && mail.contains("Engagement handbook.pdf"));
    }

    @Test
    public void j29_galleryOpensTheTappedImageFullScreen() {
        Activity gallery = openSection("Gallery");
        assertTrue(gallery instanceof ActivityImageList);
        app.await("the images", () -> AppDriver.texts(gallery).contains("Team day"));
        app.frames(gallery, 2);
        ((RecyclerView) gallery.findViewById(R.id.images)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity image = app.follow();
        assertTrue(image instanceof ActivityCGGalleryImage);
        // Row 1 is the second of two images, shown with a one-based counter "2 / 2".
        assertTrue(AppDriver.texts(image).containsAll(List.of("2 / 2", "Team day")));
    }

    @Test
    public void j30_directVideoPlaysInThePlayerWithItsHeaders() {
        // A HashMap is used because the extra must be Serializable. The fragment's arguments must
        // hand back an equal map.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer token");
        Intent intent = new Intent(home, ActivityVideoPlayer.class)
                .putExtra("PARAMETER_VIDEOURL", app.server.baseUrl() + "api/file/401")
                .putExtra("PARAMETER_IS_PUBLIC", true)
                .putExtra("PARAMETER_IS_DIRECT", true)
                .putExtra("PARAMETER_HEADERS", headers);
        Activity player = app.start(intent);
        // Lets the player's setup run before its fragment is looked up.
        app.run(200);
        Fragment fragment = ((FragmentActivity) player).getSupportFragmentManager().findFragmentById(R.id.vimeo_frame_holder);
        assertTrue(String.valueOf(fragment), fragment instanceof PrivateVideoFragment);
        assertEquals(app.server.baseUrl() + "api/file/401", fragment.requireArguments().getString("PARAMETER_URL"));
        assertEquals(headers, fragment.requireArguments().getSerializable("PARAMETER_HEADERS"));
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.videoPlayer).getVisibility());
    }

    /** The HTML a content view shows. */
    private static String html(View view) {
        // getLastLoadDataWithBaseURL is null until the view loads any HTML, so this throws if
        // called too early.
        return shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
    }

    private static List<String> titles(ViewPager pager) {
        List<String> out = new java.util.ArrayList<>();
        // String.valueOf turns a missing page title into "null" instead of failing.
        for (int k = 0; k < pager.getAdapter().getCount(); k++) out.add(String.valueOf(pager.getAdapter().getPageTitle(k)));
        return out;
    }

    /** The list of the pager's first page. */
    private RecyclerView firstList(Activity activity) {
        // The first SolutionListFragment the manager holds is taken as the first page. Throws if
        // none is attached.
        Fragment page = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SolutionListFragment).findFirst().orElseThrow();
        return page.requireView().findViewById(R.id.solutions);
    }

    /** Taps the side menu entry with the title and returns the screen it opens. */
    private Activity openSection(String title) {
        app.menuItem(home, title);
        return app.follow();
    }

    private void runService(Intent intent) {
        // create() runs the service's onCreate before the start command, as a real start would.
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
        // Flags 0 and start id 1 stand for a first, plain start.
        service.onStartCommand(intent, 0, 1);
    }

    /**
     * Returns null on an empty outbox or a read error, so a polling caller just tries again.
     */
    static String lastMail(Path outbox) {
        try (Stream<Path> files = Files.list(outbox)) {
            // The last file name in sort order is taken as the latest mail.
            Path last = files.sorted().reduce((a, b) -> b).orElse(null);
            return last == null ? null : Files.readString(last);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
