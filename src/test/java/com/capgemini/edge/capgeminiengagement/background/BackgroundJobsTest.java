package com.capgemini.edge.capgeminiengagement.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.capgemini.edge.capgeminiengagement.api.APIConnection;
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx;
import com.capgemini.edge.capgeminiengagement.api.APIRequestStrategyIgnoreCache;
import com.capgemini.edge.capgeminiengagement.api.APIRequestStrategyLatest;
import com.capgemini.edge.capgeminiengagement.application.CGApplication;
import com.capgemini.edge.capgeminiengagement.start.AppDriver;
import com.google.android.gms.internal.measurement.zzcc;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Maybe;
import unnamed.ApiPortfolioRequest;
import unnamed.AppPreferences;

/** Token refresh, the offline cache and the analytics session, from the app's start (J76-J78). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * A fresh driver for each test, stopped in tearDown.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The body the call answers with, or the error's class name. */
    private String answer(Maybe<String> call) {
        AtomicReference<String> out = new AtomicReference<>();
        // Errors and empty completions also become strings, so the wait ends on any outcome, not
        // only on a value.
        call.subscribe(out::set, e -> out.set(e.getClass().getSimpleName()), () -> out.set("empty"));
        // The wait goes on while the supplier returns null.
        return app.await("the answer", out::get);
    }

    @Test
    public void j76_ssoSignInSchedulesTheRefreshAndAnExpiredTokenIsRefreshedBeforeAPortfolioCall() throws Exception {
        app.signIn("dan@corp-one.example");
        // The refresh is looked up by this exact unique-work name. It is scheduled but not
        // finished.
        List<WorkInfo> work = WorkManager.getInstance(app.app).getWorkInfosForUniqueWork("com.capgemini.edge.capgeminiengage:refresh-token-work").get();
        assertEquals(1, work.size());
        assertFalse(work.get(0).getState().isFinished());

        String token = AppPreferences.getString(AppPreferences.ACCESS_TOKEN);
        // An expiry one second in the past makes the stored token invalid without waiting.
        AppPreferences.putString(AppPreferences.TOKEN_EXPIRY_KEY, String.valueOf(System.currentTimeMillis() - 1000));
        assertFalse(APIConnection.getInstance().isOAuthTokenValid());
        // This call must refresh first: it answers with a JSON array, and the stored access token
        // changes.
        String body = answer(ApiPortfolioRequest.ApiHolder.INSTANCE.get().request(System.getProperty("engage.portal.url") + "/ideaboard/v1/categories", null, 0).toMaybe());
        assertTrue(body, body.startsWith("["));
        assertNotEquals(token, AppPreferences.getString(AppPreferences.ACCESS_TOKEN));
        assertTrue(APIConnection.getInstance().isOAuthTokenValid());
    }

    @Test
    public void j77_aCachedAnswerServesWhenTheServerIsGone() {
        app.signIn("anna@corp-one.example");
        String url = "post?_idType=1201";
        // Interval 0 asks the server, and its answer is stored.
        String online = answer(new APIRequestRx().getRequestSingle(url, 0L).toMaybe());
        assertTrue(online, online.contains("Paperless expense reports"));

        app.server.stop();
        // With the server stopped, ignoring the cache yields an error name, while the latest
        // strategy still serves the stored body.
        assertNotEquals(online, answer(new APIRequestRx().getRequestMaybe(url, APIRequestStrategyIgnoreCache.INSTANCE)));
        assertEquals(online, answer(new APIRequestRx().getRequestMaybe(url, APIRequestStrategyLatest.INSTANCE)));
    }

    @Test
    public void j78_aMenuChoiceIsRecordedInTheAnalyticsSessionAndLoggedToFirebaseAnalytics() {
        Activity home = app.signIn("anna@corp-one.example");
        // Play services' measurement service, which a Robolectric run doesn't have, stands in as
        // one that records the events Firebase Analytics hands it.
        List<Object[]> events = new java.util.concurrent.CopyOnWriteArrayList<>();
        // zzh is set to false and zzj replaced by a proxy of zzcc that returns null to every call.
        // The list copes with writes from another thread while the test reads it.
        Object measurement = ReflectionHelpers.getField(FirebaseAnalytics.getInstance(app.app), "zzb");
        ReflectionHelpers.setField(measurement, "zzh", false);
        ReflectionHelpers.setField(measurement, "zzj", Proxy.newProxyInstance(zzcc.class.getClassLoader(), new Class<?>[]{zzcc.class},
                (self, method, args) -> {
                    // The second argument is the event name and the third the Bundle, as read
                    // below.
                    if (method.getName().equals("logEvent")) events.add(args);
                    return null;
                }));
        app.menuItem(home, "Ideas");
        // The session value is already set when the menu call returns. The Firebase event may come
        // later, so it is awaited.
        assertEquals("IDEABOARD|MENU", ((CGApplication) app.app).getSessionManager().getValues().get("menu_item_selected"));
        // Takes the last event, since others may have been logged before the menu choice.
        Object[] event = app.await("the logged event", () -> events.isEmpty() ? null : events.get(events.size() - 1));
        assertEquals("menu_item_selected", event[1]);
        assertEquals("IDEABOARD|MENU", ((Bundle) event[2]).getString("value"));
    }
}
