/*
 * Each test checks one rule through the real request, repository, adapter and preference classes,
 * with engage.api.url pointed at an HttpServer on a free local port. The server picks its answer
 * by path alone. newsHits counts the news requests, so a cached answer can be told from a fresh
 * one. The await helpers subscribe on the io scheduler and idle the main looper while polling,
 * which lets callbacks posted to the main thread finish before the assertions run.
 */
package com.capgemini.edge.capgeminiengagement.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import android.provider.Settings;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import com.capgemini.edge.capgeminiengagement.api.repository.PortfolioIdeaBoardRepository;
import unnamed.ApiRequestHelper;
import unnamed.AppPreferences;

/**
 * The rules the data layer rests on: how failures are mapped, when the cache answers, how URLs are
 * built and which preference names share a value. Requests go to a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerRulesTest {

    private HttpServer server;
    /**
     * Counts news requests, so a test can tell a server answer from a cached one.
     */
    private final AtomicInteger newsHits = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        ShadowLog.stream = System.out;
        // Gives the device-id setting a fixed value before any request is built.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        // Port 0 lets the system pick a free port, which is read back below for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", exchange -> {
            // Answers depend only on the path after /api/; an unlisted path gets 200 with {}.
            String path = exchange.getRequestURI().getPath().substring("/api/".length());
            int status = 200;
            String body = "{}";
            if (path.equals("userinfo")) {
                status = 401;
            } else if (path.equals("agenda")) {
                status = 406;
            } else if (path.equals("register")) {
                status = 422;
                body = "{\"message\":\"Invalid domain\"}";
            } else if (path.equals("news")) {
                // Each news request returns its running count, so hits 1, 2 and 3 mark the first,
                // second and third real requests.
                body = "{\"hit\":" + newsHits.incrementAndGet() + "}";
            } else if (path.startsWith("ideaboard/v1/idea/")) {
                body = "[]";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the exact byte count. No body here is empty, which matters because
            // HttpServer treats a length of 0 as chunked.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The base URL the request classes read carries the chosen port.
        System.setProperty("engage.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Company company = new Company();
        company.setIdCompany("c1");
        // A company with id c1 is stored as the current one before each test.
        AppPreferences.putCompany(AppPreferences.KEY_COMPANY, company);
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("engage.api.url");
        // engage.portal.url is set by one test only and is cleared here as well.
        System.clearProperty("engage.portal.url");
    }

    private static <T> TestObserver<T> await(Single<T> single) throws InterruptedException {
        // A Single becomes a Maybe, so both go through one polling loop.
        return await(single.toMaybe());
    }

    private static <T> TestObserver<T> await(Maybe<T> maybe) throws InterruptedException {
        // test() subscribes at once, and the work runs on the io scheduler.
        TestObserver<T> observer = maybe.subscribeOn(io.reactivex.schedulers.Schedulers.io()).test();
        long end = System.currentTimeMillis() + 10000;
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && !observer.isTerminated()
                && System.currentTimeMillis() < end) {
            // Runs main-looper callbacks until the observer has a value, an error or a terminal
            // event, for at most 10 s.
            shadowOf(Looper.getMainLooper()).idle();
            observer.await(20, TimeUnit.MILLISECONDS);
        }
        // A last idle runs work posted just as the loop ended. On timeout the observer comes back
        // without a value, and the caller's assertion fails.
        shadowOf(Looper.getMainLooper()).idle();
        return observer;
    }

    @Test
    public void failuresAreMappedToTheirApiErrors() throws Exception {
        APIRequestRx request = new APIRequestRx();

        // 401 must map to the auth failure and 406 to the update-needed error.
        await(request.getRequestSingle("userinfo", 0L)).assertError(ApiRequestAuthFailureError.class);
        await(request.getRequestSingle("agenda", 0L)).assertError(ApiRequestUpdateNeededError.class);

        // 422 keeps the server's message, which the e-mail registration compares.
        TestObserver<String> unprocessable = await(request.postObjectSingle("register", new EmailVerify()));
        unprocessable.assertError(e -> e instanceof ApiRequestGeneralError
                && ((ApiRequestGeneralError) e).getStatusCode() == 422
                && "Invalid domain".equals(((ApiRequestGeneralError) e).getStatusMessage()));
        // ...and the registration turns it into the invalid-domain answer.
        TestObserver<EmailVerifyResponse> register = await(
                new com.capgemini.edge.capgeminiengagement.api.repository.EmailVerifyRepository().verifyEmail(new EmailVerify()));
        // The invalid domain arrives in the verification answer's error field, not as an error of
        // the stream.
        assertTrue(register.values().get(0).getError() instanceof InvalidDomainError);
    }

    @Test
    public void cacheAnswersWithinItsIntervalAndZeroAsksTheServer() throws Exception {
        APIRequestRx request = new APIRequestRx();

        // The first call asks the server: hit 1.
        assertEquals("{\"hit\":1}", await(request.getRequestSingle("news", 60000L)).values().get(0));
        // Within the interval the stored answer comes back without a request.
        assertEquals("{\"hit\":1}", await(request.getRequestSingle("news", 60000L)).values().get(0));
        // Only one news request reached the server.
        assertEquals(1, newsHits.get());
        // Interval 0 always asks the server, and the source tells which one answered.
        APIResponse<String> fresh = await(request.getRequestSingleWithSource("news", 0L)).values().get(0);
        assertTrue(fresh instanceof ServerResponse);
        assertEquals("{\"hit\":2}", fresh.getResponse());
        // A cache-only strategy answers from the cache, and is empty for an unknown URL.
        assertEquals("{\"hit\":2}", await(request.getRequestMaybe("news", new APIRequestStrategyIfValidCacheOnly(10, TimeUnit.MINUTES))).values().get(0));
        // The cache-only call above returned the hit 2 answer stored by the interval-0 call. A URL
        // that was never cached gives no value and completes rather than failing.
        TestObserver<String> missing = await(request.getRequestMaybe("news?_page=9", APIRequestStrategyLatestCacheOnly.INSTANCE));
        missing.assertNoValues().assertComplete();
        // A cache older than the interval is not used.
        Thread.sleep(5);
        // The 5 ms sleep is longer than the 1 ms interval, so the stored hit 2 is stale and the
        // server answers with hit 3.
        assertEquals("{\"hit\":3}", await(request.getRequestSingle("news", 1L)).values().get(0));
    }

    @Test
    public void aNewsItemKeepsItsEmbeddedContentBesideANullTopLevelOne() {
        News news = APIEntityAdapterFactory.getItemFromJsonObject(
                "{\"idNews\":\"1\",\"_embedded\":{\"Content\":{\"idContent\":\"1001\"}},\"newsContent\":null}", News.class);
        // The embedded Content's id is kept even though newsContent is null at the top level.
        assertEquals("1001", news.getNewsContent().getIdContent());
    }

    @Test
    public void anIdeaTheBoardNoLongerListsIsNoFailure() throws Exception {
        // The portal base points at this server's /api path, which answers every
        // ideaboard/v1/idea/ path with an empty array.
        System.setProperty("engage.portal.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api");
        TestObserver<PortfolioIdea> idea = await(new PortfolioIdeaBoardRepository().getIdea(new java.util.HashMap<>(), 5));
        // An empty answer completes the Maybe with neither a value nor an error.
        idea.assertNoErrors().assertNoValues();
    }

    @Test
    public void urlsCarryTheirQueryAndPaging() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("section", "a b");
        // The space is encoded as %20, and the paging is appended after the given query.
        assertEquals("news?section=a%20b&_page=2&_perpage=20", ApiRequestHelper.buildPagedUrl("news", 2, 20, params));
        // Page 1 with a per-page of 0 adds nothing.
        assertEquals("news", ApiRequestHelper.buildPagedUrl("news", 1, 0, null));
        // An absolute URL gets page and per_page instead.
        assertEquals("https://wp.example/ideas?page=3&per_page=10",
                ApiRequestHelper.buildPagedUrl("https://wp.example/ideas", 3, 10, null));
        // A path that already has a query gets its extra parameter after an ampersand.
        assertEquals("teammember?_embed=1&idUser=7",
                ApiRequestHelper.INSTANCE.createUrl("teammember?_embed=1", java.util.Collections.singletonMap("idUser", "7")));
        assertEquals("news/42", ApiRequestHelper.INSTANCE.buildItemUrl("news", "42"));
        assertEquals("https://wp.example/companies?page=2", ApiRequestHelper.INSTANCE.withPaging("https://wp.example/companies", 2));
    }

    @Test
    public void preferenceNamesOfOneValueShareIt() {
        // The code login stores the token under KEY_TOKEN; the splash and the API client read it
        // as USER_TOKEN and TOKEN_KEY.
        AppPreferences.putString(AppPreferences.KEY_TOKEN, "t-123");
        assertTrue(APIConnection.getInstance().hasToken());
        assertEquals("t-123", APIConnection.getInstance().getToken());
        assertEquals("t-123", AppPreferences.getString(AppPreferences.USER_TOKEN));
        // Stored values are encoded, and still read back.
        AppPreferences.putString(AppPreferences.REFRESH_TOKEN, "r-1");
        assertEquals("r-1", AppPreferences.getString(AppPreferences.REFRESH_TOKEN));
        // The code login's company list is the list UserInfo falls back to.
        AppPreferences.putList(AppPreferences.KEY_COMPANIES, java.util.Arrays.asList(new Company(), new Company()));
        assertEquals(2, AppPreferences.getCompanies(AppPreferences.KEY_AVAILABLE_COMPANIES).size());
        // Logging out clears them all.
        UserInfo.getInstance().logout();
        // After logout there is no token and no current company.
        assertFalse(APIConnection.getInstance().hasToken());
        assertNull(AppPreferences.getCompany(AppPreferences.KEY_COMPANY));
    }
}
