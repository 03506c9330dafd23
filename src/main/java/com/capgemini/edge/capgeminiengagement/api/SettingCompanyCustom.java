/*
 * Static lookup helpers over the company settings and sections held by the UserInfo singleton.
 * Each query walks UserInfo.getInstance().getSettingsCompany() or getSections() in list order and
 * filters by code, a value field, parent id, setting type id or a user link. Many queries then
 * sort their matches with SettingCompanyOrderComparator and return the whole list or its first
 * entry. Flags count as on when their value reads "true". The enums supply the codes, and their
 * toString gives the code text, which for some constants differs from the constant name. Nothing
 * is cached, so every call sees whatever the singleton holds at that moment.
 */
package com.capgemini.edge.capgeminiengagement.api;

import android.webkit.URLUtil;

import com.capgemini.edge.capgeminiengagement.helpers.DataKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import unnamed.SettingUserHelper;

public class SettingCompanyCustom extends SettingCompany {

    /**
     * Exact, case-sensitive match on "true": a null setting or a null value gives false, and
     * "True" also gives false.
     */
    public static boolean isSettingValueTrue(SettingCompany setting) {
        return setting != null && "true".equals(setting.getValue());
    }

    /**
     * Looks up the first setting with this code in list order, then applies the same exact "true"
     * check.
     */
    public static boolean isSettingValueTrue(String settingName) {
        return isSettingValueTrue(getSettingCompanyByCode(settingName));
    }

    /**
     * Unlike isSettingValueTrue, this compares case-insensitively, so "TRUE" counts as on here but
     * not there. A found setting must have a non-null value, because toLowerCase is called on it
     * directly.
     */
    public static boolean isTrue(String settingName) {
        SettingCompany setting = SettingCompanyCustom.getSettingCompanyByCode(settingName);
        // Locale.ROOT keeps the lowercasing independent of the device locale, so letters such as
        // the Turkish dotted and dotless i cannot break the match.
        return setting != null &&
                setting.getValue().toLowerCase(Locale.ROOT).equals("true");
    }

    /**
     * Orders by value with String.compareTo, which is case-sensitive and goes by character code,
     * so "B" sorts before "a". Both values must be non-null.
     */
    public static class SettingCompanyValueComparator implements Comparator<SettingCompany> {
        @Override
        public int compare(SettingCompany obj1, SettingCompany obj2) {
            return obj1.getValue().compareTo(obj2.getValue());
        }
    }


    /**
     * Returns the first setting in list order whose code equals the argument. It returns null when
     * the list is not loaded or nothing matches. Each stored setting needs a non-null code, since
     * equals is called on it.
     */
    public static SettingCompany getSettingCompanyByCode(String code) {
        if (UserInfo.getInstance().getSettingsCompany() != null) {
            for (SettingCompany settingCompany : UserInfo.getInstance().getSettingsCompany()) {
                if (settingCompany.getCode().equals(code)) {
                    return settingCompany;
                }
            }
        }
        return null;
    }

    /**
     * Entries with a null value3 are skipped rather than compared, and a null argument matches
     * nothing because equals(null) is false.
     */
    public static SettingCompany getSettingCompanyByValue3(String codeValue3) {
        if (UserInfo.getInstance().getSettingsCompany() != null) {
            for (SettingCompany settingCompany : UserInfo.getInstance().getSettingsCompany()) {
                if(settingCompany.getValue3() != null) {
                    if (settingCompany.getValue3().equals(codeValue3)) {
                        return settingCompany;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the settings list is not loaded, but an empty list when it is loaded and
     * nothing matches, so callers must handle both. Matches keep list order and are not sorted.
     */
    public static List<SettingCompany> getSettingCompanyListByCode(String code) {
        List<SettingCompany> customOfferTabs = null;

        if (UserInfo.getInstance().getSettingsCompany() != null) {
            customOfferTabs = new ArrayList<>();

            for (SettingCompany settingCompany : UserInfo.getInstance().getSettingsCompany()) {
                if (settingCompany.getCode().equals(code)) {
                    customOfferTabs.add(settingCompany);
                }
            }
        }

        return customOfferTabs;
    }

    /**
     * A null result means either that no setting has this code or that the first one found has a
     * null value.
     */
    public static String getValueForSpecificSettingCompany(String propertyName){

        SettingCompany company = SettingCompanyCustom.getSettingCompanyByCode(propertyName);
        if(company == null) {
            return null;
        }
        else {
            return company.getValue();
        }
    }

    /**
     * Same filter as getSettingCompanyListByCode, but the settings list is iterated without a null
     * check, so it must be loaded. When nothing matches, the result is an empty list, never null.
     */
    public static List<SettingCompany> getSettingsCompanyListByCode(String code){
        List<SettingCompany> settingsCompany = new ArrayList<>();
        for (SettingCompany settingCompany : UserInfo.getInstance().getSettingsCompany()) {
            if (settingCompany.getCode().equals(code)) {
                settingsCompany.add(settingCompany);
            }
        }
        return settingsCompany;
    }

    /**
     * Keeps settings whose code and value both equal the arguments, skipping null values. The
     * result is null when the list is not loaded, otherwise a list in list order, possibly empty.
     */
    public static List<SettingCompany> getSettingCompanyListByCodeAndValue(String code, String value) {
        List<SettingCompany> settingCompaniesWithTypeCustomTabAndSecondParamValue = null;

        if (UserInfo.getInstance().getSettingsCompany() != null) {
            settingCompaniesWithTypeCustomTabAndSecondParamValue = new ArrayList<>();

            for (SettingCompany settingCompany : UserInfo.getInstance().getSettingsCompany()) {
                if (settingCompany.getCode().equals(code) && settingCompany.getValue() != null && settingCompany.getValue().equals(value)) {
                    settingCompaniesWithTypeCustomTabAndSecondParamValue.add(settingCompany);
                }
            }
        }

        return settingCompaniesWithTypeCustomTabAndSecondParamValue;
    }

    /**
     * Same contract as getSettingCompanyListByCodeAndValue, matching on value5 instead of value.
     */
    public static List<SettingCompany> getSettingCompanyListByCodeAndValue5(String code, String value5) {
        List<SettingCompany> settingCompaniesWithCodeAndValue5 = null;

        if (UserInfo.getInstance().getSettingsCompany() != null) {
            settingCompaniesWithCodeAndValue5 = new ArrayList<>();

            for (SettingCompany settingCompany : UserInfo.getInstance().getSettingsCompany()) {
                if (settingCompany.getCode().equals(code) && settingCompany.getValue5() != null && settingCompany.getValue5().equals(value5)) {
                    settingCompaniesWithCodeAndValue5.add(settingCompany);
                }
            }
        }

        return settingCompaniesWithCodeAndValue5;
    }

    /**
     * Same contract as getSettingCompanyListByCodeAndValue, matching on value3 instead of value.
     */
    public static List<SettingCompany> getSettingCompanyListByCodeAndValue3(String code, String value3) {
        List<SettingCompany> settingCompaniesWithCodeAndValue3 = null;

        if (UserInfo.getInstance().getSettingsCompany() != null) {
            settingCompaniesWithCodeAndValue3 = new ArrayList<>();

            for (SettingCompany settingCompany : UserInfo.getInstance().getSettingsCompany()) {
                if (settingCompany.getCode().equals(code) && settingCompany.getValue3() != null && settingCompany.getValue3().equals(value3)) {
                    settingCompaniesWithCodeAndValue3.add(settingCompany);
                }
            }
        }

        return settingCompaniesWithCodeAndValue3;
    }

    /**
     * Returns one setting, not a list: the first in list order whose code and value2 match. The
     * break stops at that first match. The result is null when there is no match or the list is
     * not loaded.
     */
    public static SettingCompany getSettingCompanyListByCodeAndValue2(String code, String value2) {
        SettingCompany settingCompaniesWithCodeAndValue2 = null;

        if (UserInfo.getInstance().getSettingsCompany() != null) {
            for (SettingCompany settingCompany : UserInfo.getInstance().getSettingsCompany()) {
                if (settingCompany.getCode().equals(code) && settingCompany.getValue2() != null && settingCompany.getValue2().equals(value2)) {
                    settingCompaniesWithCodeAndValue2 = settingCompany;
                    break;
                }
            }
        }

        return settingCompaniesWithCodeAndValue2;
    }

    /**
     * Each stored setting needs a non-null id, since equals is called on it.
     */
    public static SettingCompany getSettingCompanyById(String idSettingCompany) {
        if (UserInfo.getInstance().getSettingsCompany() != null) {
            for (SettingCompany settingCompany : UserInfo.getInstance().getSettingsCompany()) {
                if (settingCompany.getIdSettingCompany().equals(idSettingCompany)) {
                    return settingCompany;
                }
            }
        }
        return null;
    }

    /**
     * Finds the setting with this code that is linked to the logged-in user. It returns null at
     * once when no user is set. The settings list is iterated without a null check, so it must be
     * loaded.
     */
    public static SettingCompany getSettingCompanyForCurrentUserByCode(String code) {
        SettingCompany settingCompany = null;
        List<SettingCompany> settingsCompanyList = new ArrayList<>();
        if (UserInfo.getInstance().getUser() == null) {
            return null;
        }
        String idCurrentUser = UserInfo.getInstance().getUser().getIdUser();
        for (SettingCompany companySetting : UserInfo.getInstance().getSettingsCompany()) {
            // The link is looked up by the company setting's id, and a setting counts only when
            // that link exists and its user id equals the current user's id.
            SettingUser settingUser = SettingUserHelper.findSettingUser(companySetting.getIdSettingCompany());
            if (settingUser != null && settingUser.getIdUser().equals(idCurrentUser)) {
                if (companySetting.getCode().equals(code)) {
                    settingsCompanyList.add(companySetting);
                }
            }
        }
        // Sorting picks the winner by order. With orders 3 and 1, the entry with order 1 comes
        // first. If either order is 0 or below, the pair is compared by value instead.
        Collections.sort(settingsCompanyList, new SettingCompanyOrderComparator());
        if (settingsCompanyList.size() > 0) {
            settingCompany = settingsCompanyList.get(0);
        }
        return settingCompany;
    }

    /**
     * A user-specific setting wins only when its value is exactly "true". If it is missing or
     * reads anything else, the company-wide setting of type COMPANYSETTINGS is tried next. So a
     * user-level "false" does not hide a company-level "true".
     */
    public static SettingCompany getWifiAccessSetting()
    {
        SettingCompany wifiSettingCompany = getSettingCompanyForCurrentUserByCode(CompanySettings.SHOWWIFICREDENTIALS.toString());
        if (isSettingValueTrue(wifiSettingCompany))
        {
            return wifiSettingCompany;
        }
        wifiSettingCompany = getSettingCompanyByTypeAndCode(DataKey.COMPANYSETTINGS.toString(),CompanySettings.SHOWWIFICREDENTIALS.toString());
        if (isSettingValueTrue(wifiSettingCompany))
        {
            return wifiSettingCompany;
        }
        // Returns null when neither level has the credentials flag set to "true".
        return null;
    }

    /**
     * Returns the lowest-ordered child of the given parent that has this code. Settings without a
     * parent id are skipped, and the settings list must be loaded.
     */
    public static SettingCompany getSettingsCompanyByParentIdAndCode(String idSettingCompanyParent, String code) {
        List<SettingCompany> settingsCompanyList = new ArrayList<>();

        for (SettingCompany settingCompany : UserInfo.getInstance().getSettingsCompany()) {
            String parentId = settingCompany.getIdSettingCompanyParent();

            if (parentId != null && parentId.equals(idSettingCompanyParent) && settingCompany.getCode().equals(code)) {
                settingsCompanyList.add(settingCompany);
            }
        }

        Collections.sort(settingsCompanyList, new SettingCompanyOrderComparator());
        if (settingsCompanyList.size() > 0) {
            return settingsCompanyList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Same filter and sort as getSettingsCompanyByParentIdAndCode, but returns every match. The
     * result is an empty list when nothing matches.
     */
    public static List<SettingCompany> getListSettingCompanyByParentIdAndCode(String idSettingCompanyParent, String code) {
        List<SettingCompany> settingsCompanyList = new ArrayList<>();

        for (SettingCompany settingCompany : UserInfo.getInstance().getSettingsCompany()) {
            String parentId = settingCompany.getIdSettingCompanyParent();

            if (parentId != null && parentId.equals(idSettingCompanyParent) && settingCompany.getCode().equals(code)) {
                settingsCompanyList.add(settingCompany);
            }
        }

        Collections.sort(settingsCompanyList, new SettingCompanyOrderComparator());
        return settingsCompanyList;
    }

    /**
     * Returns a list of SettingCompany entities that have the specified parent id
     *
     * @param idSettingCompanyParent The unique identifier of the parent that the entities should have
     * @return List of SettingCompany entities
     */
    public static List<SettingCompany> getSettingsCompanyListByParentId(String idSettingCompanyParent) {
        List<SettingCompany> settingCompanies = new ArrayList<SettingCompany>();


        for (SettingCompany settingCompany : UserInfo.getInstance().getSettingsCompany()) {
            String parentId = settingCompany.getIdSettingCompanyParent();

            // Settings with no parent id never match, and a null argument matches nothing.
            if (parentId != null && parentId.equals(idSettingCompanyParent)) {
                settingCompanies.add(settingCompany);
            }
        }

        // The order comparator puts the children in display order, by order number when both are
        // positive, otherwise by value.
        Collections.sort(settingCompanies, new SettingCompanyOrderComparator());

        return settingCompanies;
    }

    /**
     * Runs in two passes. The first pass maps the type code to a type id, and the second keeps
     * every setting whose type id equals it. The result is returned sorted by the order
     * comparator.
     */
    public static ArrayList<SettingCompany> getSettingsCompanyListByType(String codeType) {

        /* Find idType of company type */
        List<SettingType> settingTypes = UserInfo.getInstance().getSettingsTypes();
        String idCompanyType = "";
        // Takes the first setting type whose code matches, and the break stops the search there.
        for (SettingType settingType : settingTypes) {
            if (settingType.getCode().equals(codeType)) {
                idCompanyType = settingType.getIdSettingType();
                break;
            }
        }

        ArrayList<SettingCompany> settingsCompanyList = new ArrayList<SettingCompany>();

        for (SettingCompany company : UserInfo.getInstance().getSettingsCompany()) {
            // Each stored setting needs a non-null type id, since equals is called on it.
            if (company.getIdType().equals(idCompanyType)) {
                settingsCompanyList.add(company);
            }
        }

        Collections.sort(settingsCompanyList, new SettingCompanyOrderComparator());

        return settingsCompanyList;
    }

    /**
     * Resolves the type code to an id in the same way as getSettingsCompanyListByType. It then
     * keeps only settings of that type whose code also matches, sorted by the order comparator.
     */
    public static ArrayList<SettingCompany> getSettingsCompanyListByTypeAndCode(String codeType, String code) {
        /* Find idType of company type */
        List<SettingType> settingTypes = UserInfo.getInstance().getSettingsTypes();
        String idCompanyType = "";
        for (SettingType settingType : settingTypes) {
            if (settingType.getCode().equals(codeType)) {
                idCompanyType = settingType.getIdSettingType();
                break;
            }
        }

        ArrayList<SettingCompany> settingsCompanyList = new ArrayList<SettingCompany>();

        for (SettingCompany company : UserInfo.getInstance().getSettingsCompany()) {
            if (company.getIdType().equals(idCompanyType) && company.getCode().equals(code)) {
                settingsCompanyList.add(company);
            }
        }

        Collections.sort(settingsCompanyList, new SettingCompanyOrderComparator());

        return settingsCompanyList;
    }

    /**
     * Returns the first entry of the sorted type-and-code list, or null when that list is empty.
     */
    public static SettingCompany getSettingCompanyByTypeAndCode(String codeType, String code){
        ArrayList<SettingCompany> settingsCompanyList = getSettingsCompanyListByTypeAndCode(codeType, code);

        if(settingsCompanyList.size() > 0)
            return settingsCompanyList.get(0);
        else
            return null;
    }

    /**
     * Keeps settings of the resolved type whose parent id equals idParent, skipping those with no
     * parent. Matches are sorted by the order comparator.
     */
    public static ArrayList<SettingCompany> getSettingsCompanyListByIdParentSettingCompanyType(String idParent, String codeType) {
        /* Find idType of company type */
        List<SettingType> settingTypes = UserInfo.getInstance().getSettingsTypes();
        String idCompanyType = "";
        for (SettingType settingType : settingTypes) {
            if (settingType.getCode().equals(codeType)) {
                idCompanyType = settingType.getIdSettingType();
                break;
            }
        }

        ArrayList<SettingCompany> settingsCompanyId = new ArrayList<SettingCompany>();

        for (SettingCompany company : UserInfo.getInstance().getSettingsCompany()) {
            if (company.getIdType().equals(idCompanyType)) {
                if (company.getIdSettingCompanyParent() != null && company.getIdSettingCompanyParent().equals(idParent))
                    settingsCompanyId.add(company);
            }
        }
        Collections.sort(settingsCompanyId, new SettingCompanyOrderComparator());

        return settingsCompanyId;
    }


    /**
     * Each tab carries an explicit int from 0 to 6, and getValue returns it. As declared, these
     * numbers match the declaration positions.
     */
    public static enum CustomTab {
        HTMLCONTENT(0),
        TABLE(1),
        COLLATERALS(2),
        MAP(3),
        SUBTABS(4),
        FILES(5),
        SOLUTIONS(6);

        private int value;

        private CustomTab(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static enum SupplementTypes {


        BENEFITS, MILESTONES
    }

    /**
     * toString returns the stored code text, not the constant name. Lookups must pass toString(),
     * because some texts differ: COMPANYSETTINGS_CLIENTJOINTYPEANDCOUNTRY maps to
     * "CLIENTJOINTYPEANDCOUNTRY", and VOICE_CHATBOT_URL maps to "VOICECHATBOTURL".
     */
    public static enum CompanySettings {


        OVERVIEW("OVERVIEW"),
        USECONTACTCATEGORIES("USECONTACTCATEGORIES"),
        USETEAMMEMBERTEAMS("USETEAMMEMBERTEAMS"),
        HIDEALLNEWSTAB("HIDEALLNEWSTAB"),
        HIDECONTACTUSFROMHOMESCREEN("HIDECONTACTUSFROMHOMESCREEN"),
        USELOGOINMENUONLY("USELOGOINMENUONLY"),
        HIDELOGOINMENU("HIDELOGOINMENU"),
        HIDELOGOINSPLASHSCREEN("HIDELOGOINSPLASHSCREEN"),
        INCLUDELOGOINHOME("INCLUDELOGOINHOME"),
        BENEFITS("BENEFITS"),
        INFOGRAPHICSOLUTION("INFOGRAPHICSOLUTION"),
        TIMELINESOLUTION("TIMELINESOLUTION"),
        INCLUDETEAMVIDEOS("INCLUDETEAMVIDEOS"),
        VISITDELIVERYCENTER("VISITDELIVERYCENTER"),
        VISITLOCATION("VISITLOCATION"),
        VISITUSEFULINFO("VISITUSEFULINFO"),
        HOTEL("HOTEL"),
        RESTAURANT("RESTAURANT"),
        AIRPORT("AIRPORT"),
        START("START"),
        OFFICE("OFFICE"),
        BEACONSMESSAGES("BEACONSMESSAGES"),
        MEETYOURTEAMVIDEOS("MEETYOURTEAMVIDEOS"),
        HIDENEWSDATE("HIDENEWSDATE"),
        HIDENEWSCATEGORY("HIDENEWSCATEGORY"),
        HIDEOVERVIEWTAB("HIDEOVERVIEWTAB"),
        ENGAGEMENTSPROJECTSNOTITLE("ENGAGEMENTSPROJECTSNOTITLE"),
        USETROPHYICONFORSOLUTION("USETROPHYICONFORSOLUTION"),
        HIDETEAMMEMBERENGAGEMENTS("HIDETEAMMEMBERENGAGEMENTS"),
        USESOLUTIONCATEGORIES("USESOLUTIONCATEGORIES"),
        USENEWSCATEGORIES("USENEWSCATEGORIES"),
        HIDEALLSOLUTIONSTAB("HIDEALLSOLUTIONSTAB"),
        HIDESOLUTIONDETAILREQUESTBUTTON("HIDESOLUTIONDETAILREQUESTBUTTON"),
        COMPANYSETTINGS_CLIENTJOINTYPEANDCOUNTRY("CLIENTJOINTYPEANDCOUNTRY"),
        USEQUICKCONTACTS("USEQUICKCONTACTS"),
        HIDEHELPFEEDBACKSECTION("HIDEHELPFEEDBACKSECTION"),
        HIDEABOUTCAPGEMINISECTION("HIDEABOUTCAPGEMINISECTION"),
        SHOWWIFICREDENTIALS("SHOWWIFICREDENTIALS"),
        CLIENTLEADSTITLE("CLIENTLEADSTITLE"),
        AGREEMENTNEEDED("AGREEMENTNEEDED"),
        HIDEPROGRESSTABINPERFORMANCE("HIDEPROGRESSTABINPERFORMANCE"),
        PERFORMANCEACHIEVEMENTNAME("PERFORMANCEACHIEVEMENTNAME"),
        USESIMPLEPERFORMANCETRACK("USESIMPLEPERFORMANCETRACK"),
        USESIMPLEPROJECTENGAGEMENT("USESIMPLEPROJECTENGAGEMENT"),
        SOLUTIONOVERVIEWTITLE("SOLUTIONOVERVIEWTITLE"),
        BOTSECRET("BOTSECRET"),
        BOTURL("BOTURL"),
        CONVERSATIONID("CONVERSATIONID"),
        LOADBOTTOSELECTEDUSERS("LOADBOTTOSELECTEDUSERS"),
        USECUSTOMOVERVIEWMAPTITLE("USECUSTOMOVERVIEWMAPTITLE"),
        WIFICREDENTIALSDESCRIPTION("WIFICREDENTIALSDESCRIPTION"),
        HIDETEXTTOSPEECH("HIDETEXTTOSPEECH"),
        HIDESPEECHTOTEXT("HIDESPEECHTOTEXT"),
        HIDESPLASHVIEWHEADERBAR("HIDESPLASHVIEWHEADERBAR"),
        SHOWAGREEMENTINMENU("SHOWAGREEMENTINMENU"),
        AGREEMENTCUSTOMNAME("AGREEMENTCUSTOMNAME"),
        SHOWSEARCHBAR("SHOWSEARCHBAR"),
        FIELDOPEN("FIELDOPEN"),
        SHOWINITIATIVESINPROJECTSTAB("SHOWINITIATIVESINPROJECTSTAB"),
        SHOWINITIATIVEBUSINESSUNIT("SHOWINITIATIVEBUSINESSUNIT"),
        SHOWPROJECTBUSINESSUNIT("SHOWPROJECTBUSINESSUNIT"),
        INITIATIVECGCONTACTASMEMBER("INITIATIVECGCONTACTASMEMBER"),
        PROJECTCGCONTACTASMEMBER("PROJECTCGCONTACTASMEMBER"),
        SEARCHTEAMMEMBERSBYSKILLS("SEARCHTEAMMEMBERSBYSKILLS"),
        FIELDCHOICE("FIELDCHOICE"),
        SEARCHABLE("SEARCHABLE"),
        SHOWASTAGS("SHOWASTAGS"),
        SHOWAGENDAASTILES("SHOWAGENDAASTILES"),
        HIDEAGENDATYPE("HIDEAGENDATYPE"),
        CLIENTCONTACTNAME("CLIENTCONTACTNAME"),
        INITIATIVES("INITIATIVES"),
        NOTIFICATIONSSETTINGS("NOTIFICATIONSSETTINGS"),
        NOTIFICATIONSGROUPPED("NOTIFICATIONSGROUPPED"),
        NOTIFICATIONSOFFMESSAGE("NOTIFICATIONSOFFMESSAGE"),
        NEWSLIKES("NEWSLIKES"),
        NEWSLIKESSHOWTEAMMEMBERS("NEWSLIKESSHOWTEAMMEMBERS"),
        USENEWSFILTERS("USENEWSFILTERS"),
        USENEWSSORTBUTTON("USENEWSSORTBUTTON"),
        USETEAMMEMBERSFILTERS("USETEAMMEMBERSFILTERS"),
        ABOUTASTITLE("ABOUTASTITLE"),
        ABOUTASDESCRIPTION("ABOUTASDESCRIPTION"),
        TEAMMEMBERSPAGINATED("TEAMMEMBERSPAGINATED"),
        TEAMMEMBERSALPHABETICALLY("TEAMMEMBERSALPHABETICALLY"),
        SHAREABLENEWS("SHAREABLENEWS"),
        SHAREABLENEWS_EXTENDED("SHAREABLENEWS_EXTENDED"),
        SHOWREACTIONBUTTONS("SHOWREACTIONBUTTONS"),
        USEMYEVENTS("USEMYEVENTS"),
        DISABLEAGENDAPREFILTERING("DISABLEAGENDAPREFILTERING"),
        SHOWAGENDASEARCHBAR("SHOWAGENDASEARCHBAR"),
        HIDEGDPR("HIDEGDPR"),
        TEAMMEMBERSEARCHALLFIELDS("TEAMMEMBERSEARCHALLFIELDS"),
        HOMETITLE("HOMETITLE"),
        CONTACTUSTOPICTEXT("CONTACTUSTOPICTEXT"),
        ALLIANCE("ALLIANCE"),
        SHOWBADGESINPROFILE("SHOWBADGESINPROFILE"),
        COLLATERAL("COLLATERAL"),
        CONTACT("CONTACT"),
        PL1("PL1"),
        PL0("PL0"),
        CORESOLUTION("CORESOLUTION"),
        EMERGINGSOLUTION("EMERGINGSOLUTION"),
        OFFERCOMPONENTS("OFFERCOMPONENTS"),
        OFFERCOMPONENTSGROUP("OFFERCOMPONENTSGROUP"),
        MARKETUNIT("MARKETUNIT"),
        OFFERCOMPONENTSLINK("OFFERCOMPONENTSLINK"),
        PORTFOLIOPRIORITY("PORTFOLIOPRIORITY"),
        PORTFOLIOIMPORTFILE("PORTFOLIOIMPORTFILE"),
        AGENDAHIDELOCATION("AGENDAHIDELOCATION"),
        PORTFOLIOREPORT("PORTFOLIOREPORT"),
        PORTFOLIO_GPORTSTRUCTURE("PORTFOLIO_GPORTSTRUCTURE"),
        PORTFOLIOINFO("PORTFOLIOINFO"),
        /**
         * The PORTFOLIOOFFERTYPE_ constants drop that prefix in their text, so for example
         * PORTFOLIOOFFERTYPE_VISION looks up code "VISION".
         */
        PORTFOLIOOFFERTYPE_OFFEROVERVIEW("OFFEROVERVIEW"),
        PORTFOLIOOFFERTYPE_BUSINESSPAINPOINT("BUSINESSPAINPOINT"),
        PORTFOLIOOFFERTYPE_TARGET("TARGET"),
        PORTFOLIOOFFERTYPE_VISION("VISION"),
        PORTFOLIOOFFERTYPE_CLIENTBENEFITS("CLIENTBENEFITS"),
        PORTFOLIOOFFERTYPE_SERVICESWESELL("SERVICESWESELL"),
        PORTFOLIOOFFERTYPE_CLIENTPROFILES("CLIENTPROFILES"),
        PORTFOLIOOFFERTYPE_CAPGEMINIADVANTAGE("CAPGEMINIADVANTAGE"),
        PORTFOLIO_OFFERTAGSNAME("PORTFOLIO_OFFERTAGSNAME"),
        PORTFOLIO_EXCLUDECONTENTFIELDSSEARCH("PORTEXCLUDECONTENTFIELDSSEARCH"),
        SHOWREGISTERBUTTONS("SHOWREGISTERBUTTONS"),
        HIDEFAVOURITES("HIDEFAVOURITES"),
        HIDENOTIFICATIONS("HIDENOTIFICATIONS"),
        HIDERECOMMENDTOACOLLEAGUE("HIDERECOMMENDTOACOLLEAGUE"),
        HIDETUTORIAL("HIDETUTORIAL"),
        RECOMMENDAPP_TEXT("RECOMMENDAPP_TEXT"),
        USEPORTFOLIOHOMESCREEN("USEPORTFOLIOHOMESCREEN"),
        VOICE_CHATBOT_URL("VOICECHATBOTURL"),
        IMAGESSERVERURL("IMAGESSERVERURL"),
        SHOWGPORTSUBSCRIPTIONS("SHOWGPORTSUBSCRIPTIONS"),
        SHOW_COMMENTS_IN_NEWS("SHOWCOMMENTSINNEWS"),
        HIDEVENTSFROMPAST("HIDEVENTSFROMPAST"),
        SHOWKEYCONTACTSINDELIVERYCENTER("SHOWKEYCONTACTSINDELIVERYCENTER"),
        ALLOWEDITINGROLE("ALLOWEDITINGROLE"),
        ALLOWEDITINGOUNTRY("ALLOWEDITINGCOUNTRY"),
        AGENDAMAININFORMATIONTABNAME("AGENDAMAININFORMATIONTABNAME"),
        AGENDAADDITIONALCONTENTTABNAME("AGENDAADDITIONALCONTENTTABNAME"),
        SHOWBIRTHDAYPOPUP("SHOWBIRTHDAYPOPUP"),
        HIDETITLEIDEABOARDHOME("HIDETITLEIDEABOARDHOME"),
        HIDEDESCRIPTIONIDEABOARDHOME("HIDEDESCRIPTIONIDEABOARDHOME"),
        SHOWANNIVERSARYPOPUP("SHOWANNIVERSARYPOPUP"),
        SHOWANNIVERSARYLIST("SHOWANNIVERSARYLIST"),
        SHOWANNIVERSARYLABEL("SHOWANNIVERSARYLABEL"),
        VISITHIDEGETTINGAROUND("VISITHIDEGETTINGAROUND"),
        VISITHIDEDELIVERYCENTER("VISITHIDEDELIVERYCENTER"),
        VISITHIDEUSEFULINFO("VISITHIDEUSEFULINFO"),
        VISITHIDEABOUTLOCATION("VISITHIDEABOUTLOCATION");
        private final String text;

        private CompanySettings(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Goes through the enum's code text and then the case-insensitive isTrue(String).
     */
    public static boolean isTrue(CompanySettings key) {
        return isTrue(key.toString());
    }

    /**
     * As with CompanySettings, toString yields the section code. SECTION_HOWWEAREPERFORMING and
     * IMAGELIST_HOWWEAREPERFORMING share the text "HOWWEAREPERFORMING", so both resolve to the
     * same section, and SECTION_CAMPAIGNS looks up "CAMPAIGN".
     */
    public static enum Sections {
        SECTION_SOLUTIONSFORYOU("SOLUTIONSFORYOU"),
        SECTION_MEETYOURTEAM("MEETYOURTEAM"),
        SECTION_HOWWEAREPERFORMING("HOWWEAREPERFORMING"),
        SECTION_NEWSFORYOU("NEWSFORYOU"),
        SECTION_WHATWEDOFORYOU("WHATWEDOFORYOU"),
        SECTION_CONTACTUS("CONTACTUS"),
        SECTION_CLIENTS("CLIENTS"),
        SECTION_IMAGELIST("IMAGELIST"),
        SECTION_SETTINGCOMPANYCONTENT("SETTINGCOMPANYCONTENT"),
        SECTION_CAMPAIGNS("CAMPAIGN"),
        SECTION_PROPOSEDSOLUTION("PROPOSEDSOLUTION"),
        SECTION_VISIT("VISIT"),
        SECTION_BOT("BOT"),
        SECTION_FILES("FILES"),
        SECTION_DELIVERYCENTER("DELIVERYCENTER"),
        SECTION_AGENDA("AGENDA"),
        SECTION_CONTACTUSQUICKCONTACTS("CONTACTUSQUICKCONTACTS"),
        SECTION_GDN("GDN"),
        SECTION_WEBCONTENT("WEBCONTENT"),
        SECTION_FEEDBACK("FEEDBACK"),
        IMAGELIST_HOWWEAREPERFORMING("HOWWEAREPERFORMING"),
        SECTION_PROJECTANDINITIATIVES("PROJECTANDINITIATIVES"),
        PROJECTS("PROJECTS"),
        SECTION_SERVERSTATUS("SERVERSTATUS"),
        SECTION_PORTFOLIOHIGHLIGHT("PORTFOLIOHIGHLIGHT"),
        SECTION_ABOUTAS("ABOUTAS"),
        SECTION_MYPROFILE("MYPROFILE"),
        SECTION_ENTERTAINMENT("ENTERTAINMENT"),
        HIRINGREQUESTS("HIRINGREQUESTS"),
        SECTION_PORTFOLIO("PORTFOLIO"),
        SECTION_PORTFOLIOSEARCH("PORTFOLIOSEARCH"),
        SECTION_PORTFOLIOREPORTS("PORTFOLIOREPORTS"),
        SECTION_PORTFOLIOGROUPPRIORITIES("PORTFOLIOGROUPPRIORITIES"),
        SECTION_PORTFOLIOMARKETUNITS("PORTFOLIOMARKETUNITS"),
        SECTION_PORTFOLIOWHATSNEW("PORTFOLIOWHATSNEW"),
        SECTION_PORTFOLIOGROUPPED("PORTFOLIOGROUPPED"),
        SECTION_PORTFOLIOPARTNERS("PORTFOLIOPARTNERS"),
        SECTION_FAVOURITES("FAVOURITES"),
        SECTION_QUIZ("QUIZ"),
        SECTION_AVAILABILITYWORKFLOW("AVAILABILITYWORKFLOW"),
        SECTION_PORTFOLIOORGANISATION("PORTFOLIOORGANISATION"),
        SECTION_VOICE_CHATBOT("VOICECHATBOT"),
        SECTION_IDEABOARD("IDEABOARD"),
        SECTION_ALLIANCES("ALLIANCES"),
        SECTION_SOCIALMEDIA("SOCIALMEDIA"),
        SECTION_GPORT("GPORT"),
        SECTION_PORTFOLIOCOVID19("PORTFOLIOCOVID19"),
        SECTION_PORTFOLIOGTM("PORTFOLIOGTM"),
        GPORTWORLDREPORT("GPORTWORLDREPORT");
        private final String text;

        private Sections(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Sorts by numeric order when both settings have a positive order, and by value otherwise. For
     * example, orders 2 and 5 give 2 first, while orders 0 and 5 fall back to comparing the two
     * values, which then must be non-null.
     */
    public static class SettingCompanyOrderComparator implements Comparator<SettingCompany> {
        @Override
        public int compare(SettingCompany obj1, SettingCompany obj2) {

            if ((obj1.getOrder() > 0) && (obj2.getOrder() > 0))
                return Integer.valueOf(obj1.getOrder()).compareTo(Integer.valueOf(obj2.getOrder()));
            else {
                return obj1.getValue().compareTo(obj2.getValue());
            }
        }
    }

    /**
     * Delegates with the section's code text from Sections.toString.
     */
    public static SettingCompany getSectionByCode(Sections code)
    {
        return getSectionByCode(code.toString());
    }

    /**
     * Returns the first section in the sections list whose code matches, or null. The sections
     * list is iterated without a null check, so it must be loaded.
     */
    public static SettingCompany getSectionByCode(String code) {

        for (SettingCompany section : UserInfo.getInstance().getSections()) {
            if (section.getCode().equals(code)) {
                return section;
            }
        }
        return null;
    }

    /**
     * Matches on the section's id instead of its code. Each section needs a non-null id.
     */
    public static SettingCompany getSectionById(String id) {

        for (SettingCompany section : UserInfo.getInstance().getSections()) {
            if (section.getIdSettingCompany().equals(id)) {
                return section;
            }
        }
        return null;
    }


    /**
     * Builds the list of sections to show, in the order of the sections list. Sections whose int
     * value3 is 1 or 2 are dropped first. A section is then hidden when a SECTIONSFORSPECIFICUSERS
     * setting names it as parent and the current user has no link to it. The contact-us section is
     * removed when HIDECONTACTUSFROMHOMESCREEN reads "true" in any letter case.
     */
    public static List<SettingCompany> getSectionSpecificUser(){

        boolean showContactUs = true;
        SettingCompany settingCompany = getSettingCompanyByCode(CompanySettings.HIDECONTACTUSFROMHOMESCREEN.toString());
        // Lowercasing with Locale.ROOT makes "True" and "TRUE" also hide the contact-us section.
        // The found setting must have a non-null value.
        if (settingCompany != null && settingCompany.getValue().toLowerCase(Locale.ROOT).equals("true")) {
            showContactUs = false;
        }
        List<SettingCompany> sections = new ArrayList<SettingCompany>();
        List<SettingCompany> sectionsSpecificUsers = getSettingsCompanyListByType(DataKey.SECTIONSFORSPECIFICUSERS.toString());
        for (SettingCompany currentSection : UserInfo.getInstance().getSections()) {
            // These two int value3 values exclude a section before any user restriction is
            // checked.
            if (currentSection.getIntValue3() == 1 || currentSection.getIntValue3() == 2){
                continue;
            }
            boolean showSection = true;
            // A section restricted to specific users is hidden unless the current user has a setting for it
            for (SettingCompany currentSettingUser : sectionsSpecificUsers) {
                if (currentSection.getIdSettingCompany().equals(currentSettingUser.getIdSettingCompanyParent())) {
                    // The link lookup uses the section's own id, not the restriction entry's id.
                    // So the result is the same for every restriction entry that points at this
                    // section, and extra entries only repeat the check.
                    SettingUser user = SettingUserHelper.findSettingUser(currentSection.getIdSettingCompany());
                    if(user == null) {
                        showSection = false;
                    }
                }
            }
            if (showSection) {
                // When contact-us is hidden, only the section whose code is "CONTACTUS" is
                // skipped. A section with code "CONTACTUSQUICKCONTACTS" still passes, because
                // equals needs an exact match.
                if (!showContactUs && currentSection.getCode().equals(Sections.SECTION_CONTACTUS.toString())) {
                    continue;
                }
                sections.add(currentSection);
            }
        }
        return sections;
    }

    /**
     * Returns the value of the first section with this code, which serves as the section's name.
     * The result is null when no section matches.
     */
    public static String getSectionNameByCode(String code){
        for (SettingCompany section : UserInfo.getInstance().getSections()) {
            if (section.getCode().equals(code)) {
                return section.getValue();
            }
        }
        return null;
    }

    /**
     * Picks the custom icon for a section from the CUSTOMSECTIONICONS settings, scanned in sorted
     * order, and returns the first that fits. The rule depends on the section's code. For
     * SETTINGCOMPANYCONTENT and PORTFOLIO, the icon's code must equal the section's
     * valueDescription. For SOLUTIONSFORYOU, the icon's valueDescription must equal the section's
     * id. For any other section, the codes must be equal. The result is null when no icon fits.
     */
    public static SettingCompany getSectionCustomIcon(SettingCompany section) {
        List<SettingCompany> sectionIcons = getSettingsCompanyListByType(DataKey.CUSTOMSECTIONICONS.toString());

        for (SettingCompany sectionIcon : sectionIcons) {
            if (section.getCode().equals(Sections.SECTION_SETTINGCOMPANYCONTENT.toString())
                    || section.getCode().equals(Sections.SECTION_PORTFOLIO.toString())) {
                if (sectionIcon.getCode().equals(section.getValueDescription())) {
                    return sectionIcon;
                }
            } else if (section.getCode().equals(Sections.SECTION_SOLUTIONSFORYOU.toString())) {
                // Here the icon's valueDescription is the receiver of equals, so each icon checked
                // in this branch needs a non-null valueDescription.
                if (sectionIcon.getValueDescription().equals(section.getIdSettingCompany())){
                    return sectionIcon;
                }
            } else {
                if (sectionIcon.getCode().equals(section.getCode())) {
                    return sectionIcon;
                }
            }
        }

        return null;
    }

    public static String getSectionIconURL(SettingCompany section){
        // The image base URL and the value are joined with no separator added, so the value must
        // be a path relative to that base. For example, a base ending in a slash plus "icon.png"
        // yields the base followed by icon.png.
        return APIConnection.getInstance().getImageURL() + section.getValue();
    }

    public static String getSectionCustomHighlightURL(SettingCompany section){
        // Same joining as getSectionIconURL, but uses value2, so this only makes sense when value2
        // holds an image path rather than a full video URL.
        return APIConnection.getInstance().getImageURL() + section.getValue2();
    }

    /**
     * Returns value2 unchanged only when it is already a full URL. Otherwise it returns null, and
     * the value2 is meant for getSectionCustomHighlightURL as an image path.
     */
    public static String getCustomSectionHighlightVideoURL(SettingCompany section) {
        if(isCustomSectionVideo(section)) {
            return section.getValue2();
        }

        return null;
    }

    public static boolean isCustomSectionVideo(SettingCompany section) {
        if(URLUtil.isValidUrl(section.getValue2())) {
            return true;
        }

        return false;
    }

    /**
     * Both the code and the valueDescription must match. Each section scanned before a match needs
     * a non-null valueDescription.
     */
    public static String getSectionNameByCodeAndDescription(String code, String description)
    {
        for (SettingCompany section : UserInfo.getInstance().getSections()) {
            if (section.getCode().equals(code) && section.getValueDescription().equals(description)) {
                return section.getValue();
            }
        }
        return null;
    }

    /**
     * Keeps settings with this code whose value contains the search text, ignoring case. The
     * matches are sorted by the order comparator. The lowercasing here uses the device's default
     * locale, unlike the Locale.ROOT calls above, and each setting with this code needs a non-null
     * value.
     */
    public static List<SettingCompany> searchSettingsCompanyByValue(String escaped, String code) {
        List<SettingCompany> settingsCompany = new ArrayList<>();

        for (SettingCompany company : UserInfo.getInstance().getSettingsCompany()) {

            SettingUserHelper.findSettingUser(company.getIdSettingCompany());
            if (company.getCode().equals(code) && company.getValue().toLowerCase().contains(escaped.toLowerCase())) {
                settingsCompany.add(company);
            }
        }
        Collections.sort(settingsCompany, new SettingCompanyOrderComparator());
        return settingsCompany;
    }

    
}
