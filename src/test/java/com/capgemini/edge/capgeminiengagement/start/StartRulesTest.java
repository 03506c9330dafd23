/*
 * Checks the rules under the start screens: the data layer's sign-in calls (register, code check,
 * user info) made directly, the agreement gate read by AgreementRules and NavigationHelper, and
 * the logout an unauthorized error triggers. Each Single is subscribed through result or error,
 * which wait with the driver's await so the main looper can deliver the network answer. A new
 * AppDriver is made before each test and stopped after it.
 */
package com.capgemini.edge.capgeminiengagement.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivityWelcome;
import com.capgemini.edge.capgeminiengagement.api.APIConnection;
import com.capgemini.edge.capgeminiengagement.api.ApiRequestGeneralError;
import com.capgemini.edge.capgeminiengagement.api.AuthError;
import com.capgemini.edge.capgeminiengagement.api.CodeVerify;
import com.capgemini.edge.capgeminiengagement.api.CodeVerifyResponse;
import com.capgemini.edge.capgeminiengagement.api.EmailVerify;
import com.capgemini.edge.capgeminiengagement.api.EmailVerifyResponse;
import com.capgemini.edge.capgeminiengagement.api.Success;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.api.UserInfoResult;
import com.capgemini.edge.capgeminiengagement.api.repository.CodeVerifyRepository;
import com.capgemini.edge.capgeminiengagement.api.repository.EmailVerifyRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;
import unnamed.AgreementRules;
import unnamed.AgreementStore;
import unnamed.AppPreferences;
import unnamed.NavigationHelper;

/**
 * The rules and error paths the start rests on: the sign-in calls of the data layer,
 * the agreement gate and the session-expired logout.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Register, codevalidate and userinfo through the app's own calls. */
    @Test
    public void signInCallsGiveTheTokenAndLoadTheUser() {
        EmailVerify email = new EmailVerify();
        email.setEmail("anna@corp-one.example");
        // Registering this user returns no error and no forced OAuth, so the mailed-code path
        // applies.
        EmailVerifyResponse registered = result(new EmailVerifyRepository().verifyEmail(email));
        assertNull(registered.getError());
        assertFalse(registered.getForceOAuth());

        String code = app.mailedCode("anna@corp-one.example");
        // The same wrong-code rule as in the job tests: 0000, or 1111 when the mailed code is
        // 0000.
        CodeVerify wrong = codeVerify(code.equals("0000") ? "1111" : "0000");
        Throwable refused = error(new CodeVerifyRepository().verifyCode(wrong));
        assertTrue(refused instanceof ApiRequestGeneralError);
        // The refusal arrives as an error, an ApiRequestGeneralError carrying HTTP status 422.
        assertEquals(Integer.valueOf(422), ((ApiRequestGeneralError) refused).getStatusCode());

        CodeVerifyResponse verified = result(new CodeVerifyRepository().verifyCode(codeVerify(code)));
        assertEquals("1", verified.getIdUser());
        // The token is 32 characters, and this user's answer has no companies list.
        assertEquals(32, verified.getToken().length());
        assertNull(verified.getCompanies());

        // Before any token is set on the connection, loading user info succeeds with an AuthError
        // value rather than failing.
        assertTrue(result(UserInfo.getInstance().loadUserInfoData()) instanceof AuthError);
        APIConnection.getInstance().setToken(verified.getToken());
        UserInfoResult loaded = result(UserInfo.getInstance().loadUserInfoData());
        assertTrue(loaded instanceof Success);
        assertEquals("anna@corp-one.example", UserInfo.getInstance().getUser().getEmail());
        // Loading user info also stores the company in preferences and fills the sections, led
        // here by NEWSFORYOU.
        assertEquals("Northwind", AppPreferences.getCompany(AppPreferences.KEY_COMPANY).getName());
        assertEquals("NEWSFORYOU", UserInfo.getInstance().getSections().get(0).getCode());
    }

    @Test
    public void agreementGateHoldsUntilAccepted() {
        // signIn stops at the company choice for this user; the test then stores Contoso as the
        // company and puts the stored token on the connection itself.
        app.signIn("ben@corp-one.example");
        AppPreferences.putCompany(AppPreferences.KEY_COMPANY, companyNamed("Contoso"));
        APIConnection.getInstance().setToken(AppPreferences.getString(AppPreferences.KEY_TOKEN));
        result(UserInfo.getInstance().loadUserInfoData());
        // Contoso's agreement is not yet accepted, so both the rule and the splash requirement
        // hold.
        assertTrue(AgreementRules.isRequired());
        assertTrue(NavigationHelper.isSplashRequired());

        AgreementStore store = new AgreementStore();
        assertEquals("Terms of use", store.getTitle());
        assertTrue(store.getText().startsWith("By using this app"));
        // singleOrError turns accept's stream into a Single, failing unless exactly one value
        // arrives.
        assertTrue(result(store.accept().singleOrError()));
        // User info is loaded again so the rules see the accepted agreement.
        result(UserInfo.getInstance().loadUserInfoData());
        assertFalse(AgreementRules.isRequired());
        assertFalse(NavigationHelper.isSplashRequired());
    }

    @Test
    public void expiredSessionLogsOutToWelcomeWithItsMessage() {
        Activity home = app.signIn("anna@corp-one.example");
        // An empty 401 answer: status 401, no body, not-modified false, network time 0, no
        // headers.
        NetworkResponse unauthorized = new NetworkResponse(401, new byte[0], false, 0, Collections.emptyList());
        ((com.capgemini.edge.capgeminiengagement.activities.base.ActivityBase) home)
                .handleErrorWithOptions(new VolleyError(unauthorized), true);
        // The handler starts welcome and clears the stored token to an empty string.
        Intent next = app.nextStarted();
        assertEquals(ActivityWelcome.class.getName(), next.getComponent().getClassName());
        assertEquals("", AppPreferences.getString(AppPreferences.KEY_TOKEN));
        Activity welcome = app.start(next);
        // The session-expired message is shown as a dialog on the welcome screen once it starts.
        assertTrue(AppDriver.texts(app.dialog()).contains(welcome.getString(R.string.Error_sessionExpiredDescription)));
    }

    private static CodeVerify codeVerify(String code) {
        // A code check for the same user as the test, with fixed device fields.
        CodeVerify verify = new CodeVerify();
        verify.setEmail("anna@corp-one.example");
        verify.setCode(code);
        verify.setDeviceType("android");
        verify.setDeviceID("robolectric-device");
        verify.setDeviceName("Robolectric");
        return verify;
    }

    private static com.capgemini.edge.capgeminiengagement.api.Company companyNamed(String name) {
        // Looks the company up by name in the stored list; a missing name fails with an
        // AssertionError naming it.
        for (com.capgemini.edge.capgeminiengagement.api.Company c : AppPreferences.getCompanies(AppPreferences.KEY_COMPANIES)) {
            if (name.equals(c.getName())) {
                return c;
            }
        }
        throw new AssertionError(name);
    }

    /** The value of the call, letting the main looper deliver the network answer. */
    private <T> T result(Single<T> single) {
        AtomicReference<Object> done = new AtomicReference<>();
        // Success and failure both land in the same reference; await returns once it is set, and a
        // Throwable is rethrown as an AssertionError with the cause.
        single.subscribe(done::set, done::set);
        Object value = app.await("the answer", done::get);
        if (value instanceof Throwable) {
            throw new AssertionError((Throwable) value);
        }
        @SuppressWarnings("unchecked") T typed = (T) value;
        return typed;
    }

    private Throwable error(Single<?> single) {
        AtomicReference<Throwable> failed = new AtomicReference<>();
        // Success is ignored, so only a failure ends the wait.
        single.subscribe(v -> { }, failed::set);
        return app.await("the error", failed::get);
    }
}
