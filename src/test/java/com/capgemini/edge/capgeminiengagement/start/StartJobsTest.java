/*
 * Drives each start job end to end from the launcher or a sign-in, clicking buttons, filling
 * fields and following each started activity until the expected screen, dialog, extra or stored
 * preference can be asserted. setUp gives each test a new AppDriver, and tearDown clears the
 * engage.api.minVersion property before stopping it, so a raised minimum version cannot reach the
 * next test. Web sign-ins (j04, j05) are completed by calling the backend replacement directly
 * over HttpURLConnection and handing its answer to the WebView's clients, as the page would. post
 * is the form helper j04 uses.
 */
package com.capgemini.edge.capgeminiengagement.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivityAgreement;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivityLogin;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivityOAuthLogin;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivityRequestAccess;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivityRequestProcessed;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivitySelectCompany;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivityWebLogin;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivityWelcome;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityNoConnection;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityArchived;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityHome;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityNewsDetail;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityRequestEngageAccess;
import com.capgemini.edge.capgeminiengagement.activities.navigation.ActivitySplashView;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppPreferences;

/**
 * One test a job of the app's start (J01-J10, J13), each going through the screens as the app
 * joins them, from the launcher, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private AppDriver app;

    @Before
    public void setUp() {
        // A new driver for every test; tearDown stops it after each one.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Cleared even when j09 fails before its own clear, so later launches are not met by the
        // update dialog.
        System.clearProperty("engage.api.minVersion");
        app.stop();
    }

    // The splash times its starts with System.nanoTime, which here follows the looper's clock
    // only in instrumented code; on the machine's clock, the two starts of a news link could swap.
    @Test
    @Config(instrumentedPackages = "com.capgemini.edge.capgeminiengagement.activities.navigation")
    public void j01_launcherRoutesNewUserToWelcomeAndSignedInUserHome() {
        app.launch();
        // With nothing stored, the first launch lands on welcome.
        assertTrue(app.follow() instanceof ActivityWelcome);

        // signIn returns the screen it reaches; for this user that is home, and the session it
        // stores is what the next launch goes home with.
        assertTrue(app.signIn("anna@corp-one.example") instanceof ActivityHome);
        // Started again, the stored session goes straight home.
        app.launch();
        assertTrue(app.follow() instanceof ActivityHome);

        // A news link on the main API's host opens the launcher screen, then the news above home.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-backend.example/?news=3")).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks that the manifest's filter for this host
        // and BROWSABLE category points at the splash.
        ResolveInfo resolved = app.app.getPackageManager().resolveActivity(link, 0);
        assertEquals(ActivitySplashView.class.getName(), resolved.activityInfo.name);
        // setClassName makes the link explicit, so exactly the resolved activity is started.
        app.start(link.setClassName(app.app, resolved.activityInfo.name));
        // The splash starts two activities, read back in order: first the news with the id from
        // the query (news=3 gives "3"), then home beneath it.
        Intent news = app.nextStarted();
        assertEquals(ActivityNewsDetail.class.getName(), news.getComponent().getClassName());
        assertEquals("3", news.getStringExtra("EXTRA_ID_NEWS"));
        assertEquals(ActivityHome.class.getName(), app.nextStarted().getComponent().getClassName());
    }

    @Test
    public void j02_emailIsCheckedByTheApp() {
        app.launch();
        Activity welcome = app.follow();
        // Sending with an empty field shows the empty-email message; positive dismisses it before
        // the second try.
        welcome.findViewById(R.id.btn_send).performClick();
        assertTrue(AppDriver.texts(app.dialog()).contains(welcome.getString(R.string.welcome_emptyEmail)));
        AppDriver.positive(app.dialog());

        ((EditText) welcome.findViewById(R.id.input_email)).setText("someone@elsewhere.example");
        welcome.findViewById(R.id.btn_send).performClick();
        // An address on another domain gets the wrong-email message instead.
        assertTrue(AppDriver.texts(app.dialog()).contains(welcome.getString(R.string.welcome_wrongEmail)));
    }

    @Test
    public void j03_wrongCodeIsRefusedAndTheMailedCodeSignsIn() {
        app.launch();
        Activity welcome = app.follow();
        ((EditText) welcome.findViewById(R.id.input_email)).setText("anna@corp-one.example");
        welcome.findViewById(R.id.btn_send).performClick();
        // The dialog shown after sending must be confirmed before the login screen is started.
        AppDriver.positive(app.dialog());
        Activity login = app.follow();
        // The code the backend replacement mailed to this address, so the test can enter both a
        // wrong and the right one.
        String code = app.mailedCode("anna@corp-one.example");

        // A code that cannot match: 1111 when the mailed code is 0000, else 0000; a mailed 4821
        // gives 0000 entered.
        AppDriver.enterCode(login, code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppDriver.texts(app.dialog()).contains(login.getString(R.string.login_wrongActivationCode)));
        AppDriver.positive(app.dialog());

        AppDriver.enterCode(login, code);
        login.findViewById(R.id.btn_login).performClick();
        // A correct code goes through the splash before home.
        assertTrue(app.follow() instanceof ActivitySplashView);
        assertTrue(app.follow() instanceof ActivityHome);
        assertEquals("anna@corp-one.example", UserInfo.getInstance().getUser().getEmail());
    }

    @Test
    public void j04_corporateWebLoginReturnsTheCode() throws Exception {
        app.launch();
        Activity welcome = app.follow();
        ((EditText) welcome.findViewById(R.id.input_email)).setText("anna@corp-one.example");
        welcome.findViewById(R.id.btn_send).performClick();
        AppDriver.positive(app.dialog());
        Activity login = app.follow();
        login.findViewById(R.id.tv_web_login_button).performClick();
        // The web login intent is taken and started by the test itself, so it can later be used as
        // the request when the result is handed back.
        Intent webIntent = app.nextStarted();
        Activity web = app.start(webIntent);
        assertTrue(web instanceof ActivityWebLogin);

        // The page the WebView shows: the user signs in and the page alerts the code.
        WebView webView = (WebView) ((FrameLayout) web.findViewById(R.id.wv_webLoginWebView)).getChildAt(0);
        String pageUrl = shadowOf(webView).getLastLoadedUrl();
        // Posting the email form to the loaded URL plays the user submitting the page.
        String page = post(pageUrl, "email=anna%40corp-one.example");
        // The page answers with a script alert("NNNN"); group 1 takes the four digits. On no match
        // the page is the failure message.
        Matcher alert = Pattern.compile("alert\\(\"(\\d{4})\"\\)").matcher(page);
        assertTrue(page, alert.find());
        // The alert is passed to the chrome client as the WebView would; the web screen then
        // finishes with the code as its result.
        shadowOf(webView).getWebChromeClient().onJsAlert(webView, pageUrl, alert.group(1), null);
        assertTrue(web.isFinishing());

        // The web screen's result code and intent are delivered to the login screen by hand, with
        // the starting intent as the request; login then signs in.
        shadowOf(login).receiveResult(webIntent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertTrue(app.follow() instanceof ActivitySplashView);
        assertTrue(app.follow() instanceof ActivityHome);
    }

    @Test
    public void j05_companySsoSignsIn() throws Exception {
        app.launch();
        Activity welcome = app.follow();
        ((EditText) welcome.findViewById(R.id.input_email)).setText("dan@corp-one.example");
        welcome.findViewById(R.id.btn_send).performClick();
        AppDriver.positive(app.dialog());
        Activity sso = app.follow();
        // This user is sent straight to the SSO screen after sending the email.
        assertTrue(sso instanceof ActivityOAuthLogin);

        // The SSO page signs the user in and redirects to the app's callback with a code.
        WebView webView = ((ActivityOAuthLogin) sso).webView;
        String authorize = shadowOf(webView).getLastLoadedUrl();
        // The email is appended to the authorize URL as the SSO page's sign-in would, and
        // redirects are not followed so the Location header can be read.
        HttpURLConnection connection = (HttpURLConnection) new URL(authorize + "&email=dan%40corp-one.example").openConnection();
        connection.setInstanceFollowRedirects(false);
        String redirect = connection.getHeaderField("Location");
        assertTrue(redirect, redirect.startsWith("gport://"));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect));

        assertTrue(app.follow() instanceof ActivitySplashView);
        assertTrue(app.follow() instanceof ActivityHome);
        assertEquals("dan@corp-one.example", UserInfo.getInstance().getUser().getEmail());
        // The SSO path also leaves an access token stored.
        assertFalse(AppPreferences.getString(AppPreferences.ACCESS_TOKEN).isEmpty());
    }

    @Test
    public void j06_unknownUserRequestsAccess() {
        app.launch();
        Activity welcome = app.follow();
        ((EditText) welcome.findViewById(R.id.input_email)).setText("zoe@corp-one.example");
        welcome.findViewById(R.id.btn_send).performClick();
        // An unknown address goes straight to the request-access screen, with no dialog to
        // confirm.
        Activity request = app.follow();
        assertTrue(request instanceof ActivityRequestAccess);

        request.findViewById(R.id.btn_send).performClick();
        // An empty reason gives the not-sent-empty message first.
        assertTrue(AppDriver.texts(app.dialog()).contains(request.getString(R.string.welcome_accessRequestNotSentEmpty)));
        AppDriver.positive(app.dialog());
        ((EditText) request.findViewById(R.id.input_accessrequest)).setText("I join the Northwind engagement");
        request.findViewById(R.id.btn_send).performClick();
        AppDriver.positive(app.dialog());
        assertTrue(app.follow() instanceof ActivityRequestProcessed);

        // On the next start the pending request is checked with the server.
        app.launch();
        // Relaunched with the request pending, the app lands on the request-processed screen
        // again.
        assertTrue(app.follow() instanceof ActivityRequestProcessed);
    }

    @Test
    public void j07_multiCompanyUserChoosesCompanyOrRequestsAnother() {
        Activity choose = app.signIn("ben@corp-one.example");
        assertTrue(choose instanceof ActivitySelectCompany);
        RecyclerView list = choose.findViewById(R.id.companies);
        // After run(200), the list is measured with unspecified sizes and laid out at 1000 x 1000
        // so view holders exist; findViewHolderForAdapterPosition finds only rows that are laid
        // out.
        app.run(200);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());

        // Login before any row is chosen shows the no-company-selected message.
        choose.findViewById(R.id.btn_login).performClick();
        assertTrue(AppDriver.texts(app.dialog()).contains(choose.getString(R.string.error_nocompanyselected)));
        AppDriver.positive(app.dialog());

        choose.findViewById(R.id.btn_request_access).performClick();
        // Requesting access opens its own screen; the choose screen is still used after it.
        Activity other = app.follow();
        assertTrue(other instanceof ActivityRequestEngageAccess);

        // Position 1 is Northwind, as the company assertion below shows; position 0 is Contoso
        // (see j08).
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        choose.findViewById(R.id.btn_login).performClick();
        assertTrue(app.follow() instanceof ActivitySplashView);
        Activity home = app.follow();
        assertTrue(home instanceof ActivityHome);
        assertEquals("Northwind", UserInfo.getInstance().getCompany().getName());

        // Switching in the side menu starts again in the other company (Contoso asks for its agreement).
        app.frames(home, 3);
        // The switcher is read by its laid-out children, not by adapter position, and the row
        // whose texts contain Contoso is clicked on its select layout.
        RecyclerView switcher = home.findViewById(R.id.companies_list);
        for (int k = 0; k < switcher.getChildCount(); k++) {
            if (AppDriver.texts(switcher.getChildAt(k)).contains("Contoso")) {
                switcher.getChildAt(k).findViewById(R.id.select_company_layout).performClick();
            }
        }
        assertTrue(app.follow() instanceof ActivitySplashView);
        assertTrue(app.follow() instanceof ActivityAgreement);
        // Switching records the company left as the previous one.
        assertEquals("Northwind", UserInfo.getInstance().getPreviousCompany().getName());
    }

    @Test
    public void j08_agreementIsAcceptedOnce() {
        Activity choose = app.signIn("ben@corp-one.example");
        RecyclerView list = choose.findViewById(R.id.companies);
        app.run(200);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Position 0 (Contoso) needs its agreement, so the second follow reaches it after the
        // splash.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        choose.findViewById(R.id.btn_login).performClick();
        app.follow();
        Activity agreement = app.follow();
        assertTrue(agreement instanceof ActivityAgreement);
        assertTrue(AppDriver.texts(agreement).contains("Terms of use"));

        agreement.findViewById(R.id.agree_bt).performClick();
        assertTrue(app.follow() instanceof ActivitySplashView);
        assertTrue(app.follow() instanceof ActivityHome);
        assertEquals("Contoso", UserInfo.getInstance().getCompany().getName());
    }

    @Test
    public void j09_archivedOfflineAndOutdatedStarts() {
        // This user's sign-in ends on the archived screen.
        assertTrue(app.signIn("eve@corp-three.example") instanceof ActivityArchived);

        // With the minimum version set to 9.0 the launch shows the update-needed dialog instead of
        // a screen.
        System.setProperty("engage.api.minVersion", "9.0");
        app.launch();
        Dialog update = app.dialog();
        assertTrue(AppDriver.texts(update).contains(app.app.getString(R.string.app_updateNeededText)));

        System.clearProperty("engage.api.minVersion");
        app.stop();
        // After stop, the next launch on the same driver ends on the no-connection screen.
        app.launch();
        Activity offline = app.follow();
        assertTrue(offline instanceof ActivityNoConnection);
    }

    @Test
    public void j10_logoutFromTheMenuReturnsToWelcome() {
        Activity home = app.signIn("anna@corp-one.example");
        // menuItem picks the side-menu entry by its title.
        app.menuItem(home, home.getString(R.string.menu_logout));
        assertTrue(app.follow() instanceof ActivityWelcome);
        assertFalse(AppPreferences.getBoolean(AppPreferences.KEY_LOGGED_IN));
        // Logout clears the logged-in flag and leaves the token as an empty string.
        assertEquals("", AppPreferences.getString(AppPreferences.KEY_TOKEN));
    }

    @Test
    public void j13_menuListsSectionsAndOpensTheScreensInTheBuild() {
        Activity choose = app.signIn("ben@corp-one.example");
        RecyclerView list = choose.findViewById(R.id.companies);
        app.run(200);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        choose.findViewById(R.id.btn_login).performClick();
        app.follow();
        // This follow returns the agreement after the splash reached by 403; accepting it gives
        // the splash (405) and then home (406).
        app.follow().findViewById(R.id.agree_bt).performClick();
        app.follow();
        Activity home = app.follow();

        ListView menu = home.findViewById(R.id.main_menu_list_view);
        java.util.List<String> titles = new java.util.ArrayList<>();
        // The menu adapter's items are MenuOption objects; their titles are collected for the
        // check.
        for (int k = 0; k < menu.getAdapter().getCount(); k++) {
            titles.add(((unnamed.MenuOption) menu.getAdapter().getItem(k)).getTitle());
        }
        // containsAll checks presence, not order; the full title list is the failure message.
        assertTrue(titles.toString(), titles.containsAll(java.util.Arrays.asList("Updates", "Solutions", "Team", "Terms of use", "Home", "Log out")));

        app.menuItem(home, "Terms of use");
        assertTrue(app.follow() instanceof ActivityAgreement);
        app.menuItem(home, "Home");
        assertTrue(app.follow() instanceof ActivityHome);
        // Updates of a company that sorts its news by category open the tabbed news.
        app.menuItem(home, "Updates");
        // run(200) before the next started activity is read from the application's shadow.
        app.run(200);
        Intent started = shadowOf(app.app).getNextStartedActivity();
        assertEquals(String.valueOf(started), "com.capgemini.edge.capgeminiengagement.activities.content.ActivityNewsTabs", started.getComponent().getClassName());
    }

    /**
     * setDoOutput makes this a POST; the form is sent UTF-8 with the urlencoded type and the body
     * read back as UTF-8. HttpURLConnection throws IOException on an error status, failing the
     * test.
     */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
