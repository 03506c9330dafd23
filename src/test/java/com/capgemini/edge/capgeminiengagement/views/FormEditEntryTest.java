/*
 * A FormEditEntry is built on a bare Robolectric Activity before each test and driven only through
 * its setters and getters, with no layout around it. Each test sets the entry type before the
 * value, then reads the value back through getValue, validate or getValueMultiple.
 */
package com.capgemini.edge.capgeminiengagement.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.capgemini.edge.capgeminiengagement.views.ui.FormEditEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The form field that profile and idea forms send from: a choice is sent as its option id, a
 * required field refuses to be empty, and several chosen values come back sorted.
 */
@RunWith(RobolectricTestRunner.class)
public class FormEditEntryTest {

    private FormEditEntry entry;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        entry = new FormEditEntry(activity);
    }

    @Test
    public void choiceIsSentAsTheOptionIdAndUnknownLabelsAsTyped() {
        HashMap<String, String> options = new HashMap<>();
        // The map goes from option id to shown label, so "Java" maps back to the id "opt-7".
        options.put("opt-7", "Java");
        entry.setIdValueChoiceMap(options);
        entry.setTypeEntry(FormEditEntry.TypeEntry.CHOICE);

        entry.setValue("Java");
        assertEquals("opt-7", entry.getValue());

        // "Cobol" is not among the labels, so getValue gives the text back unchanged.
        entry.setValue("Cobol");
        assertEquals("Cobol", entry.getValue());
    }

    @Test
    public void requiredFieldFailsWhenEmpty() {
        entry.setTypeEntry(FormEditEntry.TypeEntry.OPEN);
        entry.setTextViewTitle("Name");
        entry.setNotAllowEmpty(true);

        // An empty string fails the required check that setNotAllowEmpty turned on.
        entry.setValue("");
        assertFalse(entry.validate(true));

        entry.setValue("Ada");
        assertTrue(entry.validate(true));
    }

    @Test
    public void multiSelectionReturnsTheChosenValuesSorted() {
        entry.setTypeEntry(FormEditEntry.TypeEntry.MULTISELECTION);
        // The values go in as Kotlin, then Java, and come back as Java, then Kotlin.
        entry.setValue(new ArrayList<>(Arrays.asList("Kotlin", "Java")));

        assertEquals(Arrays.asList("Java", "Kotlin"), entry.getValueMultiple());
    }
}
