/*
 * Exercises the content layer under Robolectric with a signed-in AppDriver. DownloadService is
 * started directly with a ResultReceiver that records every result code and bundle in arrival
 * order. The solution and campaign repositories are read through a helper that waits on their
 * Single until a value arrives, and the video player is opened on a URL to see which fragment it
 * hosts. setUp signs in before each test and tearDown stops the driver, so each test starts from a
 * new session against the driver's server.
 */
package com.capgemini.edge.capgeminiengagement.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityVideoPlayer;
import com.capgemini.edge.capgeminiengagement.api.Campaign;
import com.capgemini.edge.capgeminiengagement.api.Solution;
import com.capgemini.edge.capgeminiengagement.api.repository.CampaignRepository;
import com.capgemini.edge.capgeminiengagement.api.repository.SolutionRepository;
import com.capgemini.edge.capgeminiengagement.services.DownloadService;
import com.capgemini.edge.capgeminiengagement.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import io.reactivex.Single;
import unnamed.FormatUtils;
import unnamed.UiUtils;
import unnamed.VimeoVideoFragment;

/**
 * The rules the content jobs rest on: the download service's result codes, which solutions and
 * campaigns reach the screens, and the fallback of a video whose file cannot be resolved.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRulesTest {

    /**
     * Built and signed in anew for each test; download uses its application context and its
     * server's base URL, and every wait goes through its await.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.signIn("anna@corp-one.example");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void downloadReportsStartProgressAndTheFileThenServesTheCopy() {
        List<Integer> codes = new ArrayList<>();
        List<Bundle> results = new ArrayList<>();
        // Removing any file left at the path the id maps to makes the first run fetch from the
        // server; File.delete just returns false when nothing is there.
        new File(UiUtils.buildFilePath("8080")).delete();

        download("8080", 700, codes, results);
        // The first code is 1995 and its bundle carries PARAMETER_DETERMINATEDPROGRESS true, since
        // the size passed (700) is known.
        assertEquals(1995, (int) codes.get(0));
        assertTrue(results.get(0).getBoolean("PARAMETER_DETERMINATEDPROGRESS"));
        assertEquals(9000, (int) codes.get(codes.size() - 1));
        // The bundle one before the last carries progress 100; with codes [1995, …, 90, 100-step,
        // 9000] that is the entry at size - 2.
        assertEquals(100, results.get(codes.size() - 2).getInt("PARAMETER_PROGRESS"));
        String path = results.get(codes.size() - 1).getString("PARAMETER_FILE");
        // A non-empty file at the reported path shows the body was written, not only a path
        // reported.
        assertTrue(new File(path).length() > 0);

        // The file is on the device now: finished at once, without a new download.
        codes.clear();
        results.clear();
        download("8080", 700, codes, results);
        // Exactly one code arrives on the second run, and its path equals the first run's, so the
        // stored copy is served.
        assertEquals(List.of(9000), codes);
        assertEquals(path, results.get(0).getString("PARAMETER_FILE"));
    }

    @Test
    public void failedDownloadReportsAnErrorAndNoFile() {
        List<Integer> codes = new ArrayList<>();
        // An id the server has no file for; size 0 as no body is expected.
        download("999999", 0, codes, new ArrayList<>());
        // Only two codes arrive, 1995 then 666, and nothing is left at the path that id maps to.
        assertEquals(List.of(1995, 666), codes);
        assertFalse(new File(UiUtils.buildFilePath("999999")).exists());
    }

    @Test
    public void aFileNameWithoutExtensionIsShownWhole() {
        assertEquals("Engagement handbook", FormatUtils.stripExtension("Engagement handbook.pdf"));
        // A name with no dot comes back unchanged.
        assertEquals("Minutes", FormatUtils.stripExtension("Minutes"));
    }

    @Test
    public void aSectionListsItsPublishedSolutionsOnly() {
        List<Solution> section = await(new SolutionRepository().getSolutionList("8010"));
        assertEquals(List.of("Cloud migration", "Data platform"), section.stream().map(Solution::getHeadline).collect(Collectors.toList()));
        // The first solution's category value arrives in the same response as its headline.
        assertEquals("Cloud", section.get(0).getCategory().getValue());
        // Without a section the solutions-for-you section is meant; a content tab has its own.
        assertEquals(2, await(new SolutionRepository().getSolutionList(null)).size());
        assertEquals("Security review", await(new SolutionRepository().getSolutionList("8053")).get(0).getHeadline());
    }

    @Test
    public void onlyPublishedCampaignsAreListed() {
        List<Campaign> campaigns = await(new CampaignRepository().getCampaignList());
        assertEquals(List.of("Green office"), campaigns.stream().map(Campaign::getName).collect(Collectors.toList()));
        // The news list's first entry links to a news item whose headline belongs to the published
        // campaign.
        assertEquals("Green office kick-off", await(new CampaignRepository().getCampaignNewsList()).get(0).getNews().getHeadline());
    }

    @Test
    public void videoWhoseFileCannotBeResolvedPlaysInThePublicPlayer() {
        Activity player = app.start(new Intent(app.app, ActivityVideoPlayer.class).putExtra("PARAMETER_VIDEOURL", "https://vimeo.com/76979871"));
        // The player adds its fragment asynchronously, so the frame holder is polled until it
        // holds one.
        Fragment fragment = app.await("a player", () -> ((FragmentActivity) player).getSupportFragmentManager().findFragmentById(R.id.vimeo_frame_holder));
        // The message prints the fragment found, so a failure shows which player class was used
        // instead.
        assertTrue(String.valueOf(fragment), fragment instanceof VimeoVideoFragment);
    }

    private void download(String idFile, int size, List<Integer> codes, List<Bundle> results) {
        // With a null Handler the callback runs on the thread that calls send, so codes and
        // results fill in the order the service sends them.
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                codes.add(resultCode);
                results.add(resultData);
            }
        };
        Intent intent = new Intent(app.app, DownloadService.class)
                .putExtra("PARAMETER_URL", app.server.baseUrl() + "api/file/" + idFile)
                .putExtra("PARAMETER_FILEID", idFile)
                .putExtra("PARAMETER_FILESIZE", size)
                .putExtra("PARAMETER_TYPE", "pdf")
                .putExtra("PARAMETER_RECEIVER", receiver);
        // create() runs only onCreate; onStartCommand is then called by hand with start id 1 to
        // hand the service the intent.
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        // Waits until either final code, 9000 or 666, has been recorded; the asserts would
        // otherwise read a half-filled list.
        app.await("the download's end", () -> codes.contains(9000) || codes.contains(666));
    }

    /**
     * Subscribes to the Single, stores its value in an AtomicReference and lets app.await poll
     * that reference; an error is only printed, which leaves the reference null for the await to
     * keep waiting on.
     */
    private <T> T await(Single<T> request) {
        AtomicReference<T> result = new AtomicReference<>();
        request.subscribe(result::set, Throwable::printStackTrace);
        return app.await("an answer", result::get);
    }
}
