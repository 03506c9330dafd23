/*
 * Fills the UserInfo singleton before each test with four content fields, three options and one
 * value of the user's own. The tests then check the groups buildFilterGroups makes for section
 * "11" and what a panel from newInstance reports after load(). The fixture mixes orders, settings
 * and a null filterable flag, so the expected groups show which fields are kept and how they are
 * sorted.
 */
package com.capgemini.edge.capgeminiengagement.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.capgemini.edge.capgeminiengagement.api.ContentField;
import com.capgemini.edge.capgeminiengagement.api.ContentFieldOption;
import com.capgemini.edge.capgeminiengagement.api.ContentFieldValue;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.FilterListFragment;
import unnamed.FilterOption;
import unnamed.FilterOptionGroup;

/**
 * The filter panel's rules that the news, agenda and team lists rest on: which content fields make
 * groups, what prefiltering selects, and what the panel hands back (option ids, special filters).
 */
@RunWith(RobolectricTestRunner.class)
public class FilterRulesTest {

    /**
     * Takes filterable as a Boolean so that a field can be given null, as field "3" is.
     */
    private static ContentField field(String id, String setting, String name, Boolean filterable, int order) {
        ContentField f = new ContentField();
        f.setIdContentField(id);
        f.setIdSettingCompany(setting);
        f.setName(name);
        f.setFilterable(filterable);
        f.setOrder(order);
        return f;
    }

    private static ContentFieldOption option(String id, String field, String value, int order) {
        ContentFieldOption o = new ContentFieldOption();
        o.setIdContentFieldOption(id);
        o.setIdContentField(field);
        o.setValue(value);
        o.setOrder(order);
        return o;
    }

    @Before
    public void userInfo() {
        UserInfo info = UserInfo.getInstance();
        List<ContentField> fields = new ArrayList<>();
        // Fields are added out of order ("2" has order 2 ahead of "1" with order 1). Field "3" has
        // a null flag and field "4" belongs to setting "99", so neither should form a group for
        // "11".
        fields.add(field("2", "11", "Topic", true, 2));
        fields.add(field("1", "11", "Region", true, 1));
        fields.add(field("3", "11", "Internal", null, 3));
        fields.add(field("4", "99", "Elsewhere", true, 1));
        info.setContentFields(fields);
        List<ContentFieldOption> options = new ArrayList<>();
        // France (order 2) is added before Iberia (order 1), so Iberia coming first shows the
        // options are sorted by order.
        options.add(option("12", "1", "France", 2));
        options.add(option("11", "1", "Iberia", 1));
        options.add(option("21", "2", "Cloud", 1));
        info.setContentFieldOptions(options);
        // The user's own value picks option "12" of field "1"; prefiltering is expected to select
        // it.
        ContentFieldValue own = new ContentFieldValue();
        own.setIdContentField("1");
        own.setIdContentFieldOption("12");
        List<ContentFieldValue> values = new ArrayList<>();
        values.add(own);
        info.setPreSelectedValuesForUser(values);
    }

    @Test
    public void groupsAreTheSectionsFilterableFieldsInOrderWithTheirOptionsInOrder() {
        ArrayList<FilterOptionGroup> groups = FilterListFragment.buildFilterGroups("11");
        // Of the four fields, only Region and Topic are in setting "11" with filterable true,
        // giving two groups sorted by field order; a group's key is the field id.
        assertEquals(2, groups.size());
        assertEquals("Region", groups.get(0).title);
        assertEquals("1", groups.get(0).key);
        assertEquals("Iberia", groups.get(0).options.get(0).value);
        assertEquals("12", groups.get(0).options.get(1).id);
        assertEquals("Topic", groups.get(1).title);
    }

    @Test
    public void prefilteringSelectsTheUsersOwnValuesAndSpecialFiltersComeBackApart() {
        ArrayList<FilterOptionGroup> groups = FilterListFragment.buildFilterGroups("11");
        FilterOptionGroup special = new FilterOptionGroup("Special");
        special.options.add(new FilterOption("Show all", "_showAll", false, true));
        // Putting the special group at index 0 shifts the others, so Region is now at 1 and Topic
        // at 2.
        groups.add(0, special);

        FilterListFragment panel = FilterListFragment.newInstance("11", groups, true, true);
        panel.load();
        // With the two flags true, load() selects the user's own option "12"; special options are
        // reported apart and none is selected yet.
        assertEquals(List.of("12"), panel.getSelectedFields());
        assertTrue(panel.getSelectedOptions().isEmpty());

        // Selections are made on the same group objects the panel was given, and the assertions
        // expect the panel to see them.
        special.options.get(0).selected = true;
        groups.get(2).options.get(0).selected = true;
        // Topic's first option is Cloud, id "21", so the fields follow group order, while the
        // selected special option comes back only through getSelectedOptions.
        assertEquals(List.of("12", "21"), panel.getSelectedFields());
        assertEquals("_showAll", panel.getSelectedOptions().get(0).id);
        assertEquals(2, panel.getSelectedItems().size());

        // Clearing empties both the option ids and the special options.
        panel.clearSelection();
        assertTrue(panel.getSelectedFields().isEmpty());
        assertTrue(panel.getSelectedOptions().isEmpty());

        // Built with both flags false and no groups passed, so after load() nothing is
        // preselected.
        FilterListFragment plain = FilterListFragment.newInstance("11", false, false);
        plain.load();
        assertTrue(plain.getSelectedFields().isEmpty());
    }
}
