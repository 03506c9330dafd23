package com.capgemini.edge.capgeminiengagement.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityCGGalleryImage;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityFiles;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityImageList;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPDFView;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityVideoPlayer;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityWebContent;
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
        Intent download = shadowOf(app.app).getNextStartedService();
        assertEquals(app.server.baseUrl() + "api/file/401", download.getStringExtra("PARAMETER_URL"));
        runService(download);
        Intent preview = app.nextStarted();
        assertEquals(ActivityPDFView.class.getName(), preview.getComponent().getClassName());
        assertEquals("Engagement handbook", preview.getStringExtra("PARAMETER_TITLE"));
        byte[] pdf = Files.readAllBytes(new File(preview.getStringExtra("PARAMETER_PATH")).toPath());
        assertTrue(new String(pdf, StandardCharsets.US_ASCII).startsWith("%PDF"));
    }

    @Test
    public void j29_fileIsMailedToTheUser() throws Exception {
        Activity files = openSection("Documents");
        app.await("the files", () -> AppDriver.texts(files).contains("Engagement handbook"));
        FileListFragment fragment = (FileListFragment) ((FragmentActivity) files).getSupportFragmentManager().findFragmentById(R.id.filesView);
        FileCompany handbook = new FileCompany();
        handbook.setIdFile("401");
        fragment.onItemClick(handbook, CompanyViewHolder.CompanyAction.sendByMail);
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
        assertTrue(AppDriver.texts(image).containsAll(List.of("2 / 2", "Team day")));
    }

    @Test
    public void j30_directVideoPlaysInThePlayerWithItsHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer token");
        Intent intent = new Intent(home, ActivityVideoPlayer.class)
                .putExtra("PARAMETER_VIDEOURL", app.server.baseUrl() + "api/file/401")
                .putExtra("PARAMETER_IS_PUBLIC", true)
                .putExtra("PARAMETER_IS_DIRECT", true)
                .putExtra("PARAMETER_HEADERS", headers);
        Activity player = app.start(intent);
        app.run(200);
        Fragment fragment = ((FragmentActivity) player).getSupportFragmentManager().findFragmentById(R.id.vimeo_frame_holder);
        assertTrue(String.valueOf(fragment), fragment instanceof PrivateVideoFragment);
        assertEquals(app.server.baseUrl() + "api/file/401", fragment.requireArguments().getString("PARAMETER_URL"));
        assertEquals(headers, fragment.requireArguments().getSerializable("PARAMETER_HEADERS"));
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.videoPlayer).getVisibility());
    }

    /** Taps the side menu entry with the title and returns the screen it opens. */
    private Activity openSection(String title) {
        ListView menu = home.findViewById(R.id.main_menu_list_view);
        for (int k = 0; k < menu.getAdapter().getCount(); k++) {
            unnamed.MenuOption option = (unnamed.MenuOption) menu.getAdapter().getItem(k);
            if (title.equals(option.getTitle())) {
                menu.performItemClick(null, k, k);
                return app.follow();
            }
        }
        throw new AssertionError("No menu entry " + title + " in " + AppDriver.texts(menu));
    }

    private void runService(Intent intent) {
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
    }

    static String lastMail(Path outbox) {
        try (Stream<Path> files = Files.list(outbox)) {
            Path last = files.sorted().reduce((a, b) -> b).orElse(null);
            return last == null ? null : Files.readString(last);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
