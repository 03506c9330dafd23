package com.capgemini.edge.capgeminiengagement.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import android.provider.Settings;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppPreferences;

/**
 * A userinfo response parsed through the app's own adapters, as UserInfo.loadUserInfoData does.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoParseTest {

    @org.junit.Before
    public void device() {
        ShadowLog.stream = System.out;
        // Puts an ANDROID_ID into Robolectric's settings, as DataLayerRulesTest does.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
    }

    @Test
    public void userInfoResponseFillsTheUserCompanyAndSections() {
        String json = "{\"userinfo\":{"
                + "\"user\":{\"idUser\":\"u1\",\"idCompany\":\"c1\",\"email\":\"ann@corp.example\",\"firstName\":\"Ann\",\"isAdmin\":true},"
                + "\"company\":{\"idCompany\":\"c1\",\"name\":\"Acme\",\"colorPrimary\":\"#112233\",\"archived\":1},"
                + "\"companies\":[{\"idCompany\":\"c1\",\"name\":\"Acme\"},{\"idCompany\":\"c2\",\"name\":\"Beta\"}],"
                + "\"sections\":[{\"idSettingCompany\":\"s1\",\"idCompany\":\"c1\",\"code\":\"SECTION_NEWS\",\"value\":\"News\"}],"
                + "\"pendingNotificationContent\":[]"
                + "}}";

        UserInfo info = UserInfo.getInstance();
        // Wrapped as a ServerResponse, the type the request layer returns for an answer from the
        // server.
        info.parseResponse(new ServerResponse<>(json));

        assertEquals("u1", info.getUser().getIdUser());
        assertEquals("ann@corp.example", info.getUser().getEmail());
        assertEquals("Acme", info.getCompany().getName());
        assertTrue(info.getCompany().isArchived());
        // The mask drops the alpha byte, so only the red, green and blue values of "#112233" are
        // compared.
        assertEquals(0x112233, info.getPrimaryColorHex() & 0xFFFFFF);
        assertEquals("News", info.getSectionByCode("SECTION_NEWS").getValue());
        // The two entries in "companies" make this true.
        assertTrue(info.hasMultipleCompanies());
        // The company and the company list are kept in the preferences for the next start.
        assertEquals("c1", AppPreferences.getCompany(AppPreferences.COMPANY_KEY).getIdCompany());
        assertEquals(2, AppPreferences.getCompanies(AppPreferences.KEY_AVAILABLE_COMPANIES).size());
    }
}
