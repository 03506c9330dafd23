/*
 * Adds lookup helpers and string constants on top of SettingGlobal. The enums hold the exact
 * strings used in settings data, and each returns its string from toString instead of the constant
 * name. The static lookups read the global settings and setting types from the instance returned
 * by UserInfo.getInstance(). getSettingsGlobalListByType resolves a type code to its id, keeps the
 * settings of that type and sorts them with SettingGlobalOrderComparator;
 * getSettingGlobalByTypeAndValue then searches that sorted list. getIcon maps an icon string to a
 * drawable resource and falls back to the bar chart.
 */
package com.capgemini.edge.capgeminiengagement.api;

import com.capgemini.edge.capgeminiengage.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SettingGlobalCustom extends SettingGlobal {

    /**
     * toString yields the stored code instead of the constant name, so
     * ABOUT_GPORT_PLATFORM.toString() is "ABOUTPLATFORMGPORT". A constant can therefore be passed
     * to the string-based lookups below.
     */
    public enum Code {
        ABOUT_PLATFORM_ENGAGE("ABOUTPLATFORMENGAGE"),
        ABOUT_GPORT_PLATFORM("ABOUTPLATFORMGPORT"),
        ABOUT_ODIGO_PLATFORM("ABOUTPLATFORMODIGO");

        private final String code;

        Code(String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    /**
     * toString returns the stored text, which for both constants is identical to the constant
     * name.
     */
    public enum Value {
        BIRTHDAY("BIRTHDAY"),
        WORKANNIVERSARY("WORKANNIVERSARY");

        private final String value;

        Value(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * toString drops the PROJECTICON_ prefix, so PROJECTICON_IDEA gives "IDEA", the form that
     * getIcon compares against.
     */
    public enum Icons {
        PROJECTICON_BARCHART("BARCHART"),
        PROJECTICON_CLOCK("CLOCK"),
        PROJECTICON_FOLDEROK("FOLDEROK"),
        PROJECTICON_SAVINGS("SAVINGS"),
        PROJECTICON_PIECHART("PIECHART"),
        PROJECTICON_ARCHIVE("ARCHIVE"),
        PROJECTICON_CHECKINGDONEOK("CHECKINGDONEOK"),
        PROJECTICON_DATA("DATA"),
        PROJECTICON_DEVELOPMENT("DEVELOPMENT"),
        PROJECTICON_INCREASE("INCREASE"),
        PROJECTICON_MULTIPLEPROGRAMS("MULTIPLEPROGRAMS"),
        PROJECTICON_PROJECTMANAGEMENT("PROJECTMANAGEMENT"),
        PROJECTICON_QUALITYAWARD("QUALITYAWARD"),
        PROJECTICON_TARGET("TARGET"),
        PROJECTICON_RATING("RATING"),
        PROJECTICON_SUPPORT("SUPPORT"),
        PROJECTICON_TESTING("TESTING"),
        PROJECTICON_WORKINGTOGETHER("WORKINGTOGETHER"),
        PROJECTICON_CONVERSATION("CONVERSATION"),
        PROJECTICON_IDEA("IDEA"),
        PROJECTICON_STRATEGY("STRATEGY"),
        PROJECTICON_ALIGNMENT("ALIGNMENT");

        private final String text;

        Icons(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Settings are ordered by their order number only when both are positive; otherwise they are
     * ordered by value. Settings with a positive order number come before those without one, so
     * the two rules never conflict.
     */
    public static class SettingGlobalOrderComparator implements Comparator<SettingGlobal> {

        @Override
        public int compare(SettingGlobal s1, SettingGlobal s2) {
            // Worked cases: orders 3 and 1 give a positive result, so 1 sorts first. Orders 5 and
            // 0 give -1, so the ordered setting leads. Orders 0 and -2 both count as unordered and
            // fall through to the value comparison.
            if (s1.getOrder() > 0 && s2.getOrder() > 0) {
                return new Integer(s1.getOrder()).compareTo(new Integer(s2.getOrder()));
            }

            if (s1.getOrder() > 0 || s2.getOrder() > 0) {
                return s1.getOrder() > 0 ? -1 : 1;
            }

            return s1.getValue().compareTo(s2.getValue());
        }
    }

    /**
     * Compares the string against each Icons text in turn and returns the first matching drawable.
     * An unknown string gets ic_ico_barchart, the same as BARCHART: "CHAT" yields the bar chart,
     * while "CONVERSATION" yields ic_ico_chat. A null argument throws NullPointerException because
     * equals is called on it.
     */
    public static int getIcon(String icon) {
        if (icon.equals(Icons.PROJECTICON_BARCHART.toString()))
            return R.drawable.ic_ico_barchart;
        else if (icon.equals(Icons.PROJECTICON_CLOCK.toString()))
            return R.drawable.ic_ico_clock;
        else if (icon.equals(Icons.PROJECTICON_FOLDEROK.toString()))
            return R.drawable.ic_ico_folderok;
        else if (icon.equals(Icons.PROJECTICON_SAVINGS.toString()))
            return R.drawable.ic_ico_savings;
        else if (icon.equals(Icons.PROJECTICON_PIECHART.toString()))
            return R.drawable.ic_ico_piechart;
        else if (icon.equals(Icons.PROJECTICON_ARCHIVE.toString()))
            return R.drawable.ic_ico_archive;
        else if (icon.equals(Icons.PROJECTICON_CHECKINGDONEOK.toString()))
            return R.drawable.ic_ico_checkingdoneok;
        else if (icon.equals(Icons.PROJECTICON_DATA.toString()))
            return R.drawable.ic_ico_data;
        else if (icon.equals(Icons.PROJECTICON_DEVELOPMENT.toString()))
            return R.drawable.ic_ico_development;
        else if (icon.equals(Icons.PROJECTICON_INCREASE.toString()))
            return R.drawable.ic_ico_increase;
        else if (icon.equals(Icons.PROJECTICON_MULTIPLEPROGRAMS.toString()))
            return R.drawable.ic_ico_multipleprograms;
        else if (icon.equals(Icons.PROJECTICON_PROJECTMANAGEMENT.toString()))
            return R.drawable.ic_ico_projectmanagement;
        else if (icon.equals(Icons.PROJECTICON_QUALITYAWARD.toString()))
            return R.drawable.ic_ico_qualityaward;
        else if (icon.equals(Icons.PROJECTICON_RATING.toString()))
            return R.drawable.ic_ico_rating;
        else if (icon.equals(Icons.PROJECTICON_TARGET.toString()))
            return R.drawable.ic_ico_target;
        else if (icon.equals(Icons.PROJECTICON_SUPPORT.toString()))
            return R.drawable.ic_ico_support;
        else if (icon.equals(Icons.PROJECTICON_TESTING.toString()))
            return R.drawable.ic_ico_testing;
        else if (icon.equals(Icons.PROJECTICON_WORKINGTOGETHER.toString()))
            return R.drawable.ic_ico_workingtogether;
        else if (icon.equals(Icons.PROJECTICON_IDEA.toString()))
            return R.drawable.ic_ico_idea;
        else if (icon.equals(Icons.PROJECTICON_CONVERSATION.toString()))
            return R.drawable.ic_ico_chat;
        else if (icon.equals(Icons.PROJECTICON_STRATEGY.toString()))
            return R.drawable.ic_ico_strategy;
        else if (icon.equals(Icons.PROJECTICON_ALIGNMENT.toString()))
            return R.drawable.ic_ico_alignment;
        else
            return R.drawable.ic_ico_barchart;
    }

    /**
     * Linear search for the first global setting whose code equals the argument. It returns null
     * when the list is null, empty or has no match.
     */
    public static SettingGlobal getSettingGlobalByCode(String code) {
        List<SettingGlobal> settingGlobalList = UserInfo.getInstance().getSettingsGlobal();

        if ((settingGlobalList != null) && (!settingGlobalList.isEmpty())) {
            for (SettingGlobal settingGlobal : settingGlobalList) {
                if (settingGlobal.getCode().equals(code)) {
                    return settingGlobal;
                }
            }
        }

        return null;
    }

    /**
     * Same linear search keyed on the setting id; a null list or no match gives null.
     */
    public static SettingGlobal getSettingGlobalById(String idSettingGlobal) {
        if (UserInfo.getInstance().getSettingsGlobal() != null) {
            for (SettingGlobal settingGlobal : UserInfo.getInstance().getSettingsGlobal()) {
                if (settingGlobal.getIdSettingGlobal().equals(idSettingGlobal)) {
                    return settingGlobal;
                }
            }
        }

        return null;
    }

    /**
     * The list searched is already sorted by SettingGlobalOrderComparator, so when several
     * settings share the value, the one earliest in that order is returned. The result is null
     * when none match.
     */
    public static SettingGlobal getSettingGlobalByTypeAndValue(String typeCode, String value) {
        ArrayList<SettingGlobal> settingGlobalList = getSettingsGlobalListByType(typeCode);

        if (settingGlobalList.isEmpty())
            return null;

        for (SettingGlobal settingGlobal : settingGlobalList) {
            if (settingGlobal.getValue().equals(value)) {
                return settingGlobal;
            }
        }

        return null;
    }

    /**
     * Returns a new list that is never null: it is empty when there are no global settings or none
     * of the resolved type. Only the first setting type whose code matches supplies the id,
     * because the loop breaks there.
     */
    public static ArrayList<SettingGlobal> getSettingsGlobalListByType(String typeCode) {
        String idType = "";

        for (SettingType settingType : UserInfo.getInstance().getSettingsTypes()) {
            if (settingType.getCode().equals(typeCode)) {
                idType = settingType.getIdSettingType();
                break;
            }
        }

        ArrayList<SettingGlobal> settingGlobalFilteredList = new ArrayList<>();

        if (UserInfo.getInstance().getSettingsGlobal() != null) {
            for (SettingGlobal settingGlobal : UserInfo.getInstance().getSettingsGlobal()) {
                if (settingGlobal.getIdType().equals(idType)) {
                    settingGlobalFilteredList.add(settingGlobal);
                }
            }
        }

        // Sorting after filtering puts settings with a positive order first, in ascending order,
        // followed by the rest ordered by value.
        Collections.sort(settingGlobalFilteredList, new SettingGlobalOrderComparator());

        return settingGlobalFilteredList;
    }

}
