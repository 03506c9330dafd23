package com.capgemini.edge.capgeminiengagement.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.contactus.ActivityContactUs;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityHome;
import com.capgemini.edge.capgeminiengagement.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.CountBadgeDrawable;

/**
 * One test a job of the home area (J11, J12, J14-J16), each from the app's start against the
 * backend replacement, through the screens as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void j11_cardsHomeShowsTheHighlightsAndTheBadgeAndOpensACardsSection() {
        Activity home = app.signIn("anna@corp-one.example");
        assertTrue(home instanceof ActivityHome);
        // The company's highlighted news item (highlightcontent), with its section and message.
        List<String> texts = app.await("the highlights", () -> {
            List<String> t = AppDriver.texts(home.findViewById(R.id.ll_home_highglightNews));
            return t.contains("Quarterly update") ? t : null;
        });
        assertTrue(texts.toString(), texts.containsAll(List.of("News", "Read the quarterly update")));
        // One unread notification: a badge on the navigation icon.
        assertTrue(((Toolbar) home.findViewById(R.id.tb_maintoolbar)).getNavigationIcon() instanceof CountBadgeDrawable);

        RecyclerView cards = app.await("the section cards", () -> {
            RecyclerView grid = home.findViewById(R.id.recycler_view_cards_grid);
            return grid != null && grid.getAdapter() != null ? grid : null;
        });
        app.frames(home, 3);
        View contactCard = null;
        for (int k = 0; k < cards.getChildCount(); k++) {
            if (AppDriver.texts(cards.getChildAt(k)).contains("Contact us")) contactCard = cards.getChildAt(k);
        }
        contactCard.performClick();
        Intent started = app.nextStarted();
        assertEquals(ActivityContactUs.class.getName(), started.getComponent().getClassName());
    }
}
