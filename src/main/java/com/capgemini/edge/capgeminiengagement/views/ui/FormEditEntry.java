/*
 * A labelled form field that shows one of four inner views: editable text, read-only scrollable
 * text, a tappable choice label or a multi-select list. The field's kind is held in typeEntry.
 * setTypeEntry applies it to the layout, and setValue, setHint, getValue and validate all branch
 * on it, so the type should be set before them. The value field is a snapshot of the last value.
 * It is the baseline for change detection in the text watcher, and it is what validate writes back
 * when an empty entry is rejected. Clicks and changes are reported through the single
 * OnEventListener.
 */
package com.capgemini.edge.capgeminiengagement.views.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import androidx.core.content.ContextCompat;
import unnamed.MultiSelectAdapter;
import unnamed.UiUtils;

public class FormEditEntry extends LinearLayout implements View.OnTouchListener, View.OnFocusChangeListener {

    /**
     * Last known value. While it is null, the text watcher reports no changes. It is filled by
     * setValue and when the edit text gains focus.
     */
    public String value;
    /**
     * Kept as a Boolean, but validate compares it with ==, which unboxes it, so it must not be
     * null.
     */
    public Boolean notAllowEmpty;
    public EditText editText;
    public String contentFieldName;
    public String idContentField;
    public String tagEntry;
    public TypeEntry typeEntry = TypeEntry.OPEN;
    private LayoutParams layoutParams;
    private View viewFocused;
    private View viewUnfocused;
    private OnEventListener listener;
    private TextView textViewTitle;
    private TextView choiceTextView;
    private TextView readOnlyTextView;
    private HorizontalScrollView scrollView;
    private LinearLayout formLayout;
    private ListViewCustom listView;
    private Context context;
    private MultiSelectAdapter adapter;
    private String textTitle;

    /**
     * Maps a choice id to its display label. CHOICE entries show the label and resolve it back to
     * an id through this map.
     */
    private HashMap<String, String> idValueChoiceMap = new HashMap<>();
    private ArrayList<String> options = new ArrayList<>();
    private Boolean allowUserAddValues;
    /**
     * Id resolved from the shown choice label. It is null when the label is not in
     * idValueChoiceMap.
     */
    private String choiceValue;

    public FormEditEntry(Context context) {
        super(context);
        this.context = context;
        getViews();
    }

    public FormEditEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getViews();
    }

    /**
     * Inflates the layout into this view. findViews must run before any listener is attached,
     * because the listeners are set on the views it looks up.
     */
    private void getViews() {
        inflate(getContext(), R.layout.view_editentry, this);
        typeEntry = TypeEntry.OPEN;
        notAllowEmpty = false;
        findViews();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String newValue = s.toString();
                // A change is only reported when a baseline exists and differs. The baseline
                // advances only when a listener is set, and only after the listener has run, so
                // the listener still sees the old value field. setValue also passes through here,
                // because setText fires the watcher. For example, with value "a", setValue("b")
                // first calls onValueChanged and then stores "b".
                if (FormEditEntry.this.value != null && !FormEditEntry.this.value.equals(newValue)) {
                    if (listener != null) {
                        listener.onValueChanged(FormEditEntry.this);
                        FormEditEntry.this.value = newValue;
                    }
                }
            }
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> onEditFocusChanged(v, hasFocus));

        choiceTextView = findViewById(R.id.tv_entry_form);
        choiceTextView.setClickable(true);
        choiceTextView.setOnClickListener((v) -> onMoreClick(v));
        styleViews();
    }

    /**
     * Linear scan for the first key whose label equals choiceValue. With duplicate labels, the id
     * returned depends on the HashMap's iteration order. It returns null when no label matches.
     */
    private String getIdByValue(String choiceValue) {
        for (Map.Entry<String, String> entry : idValueChoiceMap.entrySet()) {
            if (entry.getValue().equals(choiceValue)) {
                return entry.getKey();
            }
        }

        return null;
    }

    private void findViews() {
        formLayout = (LinearLayout) findViewById(R.id.ll_form);
        textViewTitle = findViewById(R.id.tv_title_form);
        readOnlyTextView = findViewById(R.id.tv_entry_form_horizontally_scrollable);
        scrollView = findViewById(R.id.horizontal_scroll_view);
        viewUnfocused = findViewById(R.id.view_unfocused);
        viewFocused = findViewById(R.id.view_focused);
        listView = findViewById(R.id.lv_entry_list_view);
        editText = findViewById(R.id.et_entry_form);
    }

    /**
     * Uses editText.isFocused() rather than the hasFocus argument. On losing focus it hides the
     * keyboard, swaps the underline and runs a non-silent validate, which may show an alert.
     */
    private void onEditFocusChanged(View v, boolean hasFocus) {
        if (!editText.isFocused()) {
            hideKeyboard(v);
            viewUnfocused.setVisibility(VISIBLE);
            viewFocused.setVisibility(GONE);
            validate();
        } else {
            // Takes the baseline on focus, so later edits made with a listener attached are
            // compared against it.
            value = getValue();
            viewUnfocused.setVisibility(GONE);
            viewFocused.setVisibility(VISIBLE);
        }
    }

    private void onMoreClick(View v) {
        if (listener != null) {
            listener.onEntryClick(this);
        }
    }

    private void styleViews() {
        UiUtils uiUtils = new UiUtils(getContext());
        uiUtils.applyBoldFont(textViewTitle);
        uiUtils.applyLightFont(editText);
        uiUtils.applyLightFont(readOnlyTextView);
        uiUtils.applyLightFont(choiceTextView);
        uiUtils.applyLightFont(listView);
    }

    private void showTextHideList() {
        choiceTextView.setVisibility(VISIBLE);
        listView.setVisibility(GONE);
    }

    /**
     * MULTISELECTION has no branch here, so a string value is not shown for that type.
     */
    private void setInnerValue(String value) {
        if (typeEntry == TypeEntry.OPEN) {
            editText.setText(value);
        } else if (typeEntry == TypeEntry.READONLY) {
            readOnlyTextView.setText(value);
        } else if (typeEntry == TypeEntry.CHOICE) {
            choiceTextView.setText(value);
            // The id is looked up from the label, so setIdValueChoiceMap must be called before
            // setValue for CHOICE entries.
            choiceValue = getIdByValue(value);
        }
    }

    /**
     * Converts dp to pixels and pads only the top and bottom of the inner layout.
     */
    public void setVerticalPadding(int dp) {
        int px = UiUtils.dpToPx(context, dp);
        View formLayoutInside = findViewById(R.id.ll_form_inside);
        formLayoutInside.setPadding(0, px, 0, px);
    }

    public String getValueById(String id) {
        return idValueChoiceMap.get(id);
    }

    public Boolean getAllowUserAddValues() {
        return allowUserAddValues;
    }

    public String getContentFieldName() {
        return contentFieldName;
    }

    public String getIdContentField() {
        return idContentField;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public String getTagEntry() {
        return tagEntry;
    }

    public String getTextViewTitle() {
        return textViewTitle.getText().toString();
    }

    public TypeEntry getTypeEntry() {
        return typeEntry;
    }

    /**
     * For CHOICE it returns the resolved id, or the visible label if none was found. For
     * MULTISELECTION it returns "", because selections are read through getValueMultiple.
     */
    public String getValue() {
        if (typeEntry == TypeEntry.OPEN) {
            return editText.getText().toString();
        }
        if (typeEntry == TypeEntry.READONLY) {
            return readOnlyTextView.getText().toString();
        } else if (typeEntry == TypeEntry.CHOICE) {
            if (choiceValue == null) {
                return choiceTextView.getText().toString();
            }
            return choiceValue;
        }
        return "";
    }

    /**
     * Returns a new list each call. It is empty when the type is not MULTISELECTION or before
     * setValue(list) has created the adapter.
     */
    public ArrayList<String> getValueMultiple() {
        if (typeEntry != TypeEntry.MULTISELECTION || adapter == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(adapter.getSelectedItems());
    }

    public void hideKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Hides every inner view first and then shows exactly one. For MULTISELECTION it shows the
     * choice text; the list only appears once setValue(list) receives items.
     */
    public void updateVisibility() {
        scrollView.setVisibility(GONE);
        choiceTextView.setVisibility(GONE);
        editText.setVisibility(GONE);
        listView.setVisibility(GONE);

        formLayout.setBackgroundColor(Color.TRANSPARENT);
        if (typeEntry == TypeEntry.OPEN) {
            editText.setVisibility(VISIBLE);
        } else if (typeEntry == TypeEntry.READONLY) {
            scrollView.setVisibility(VISIBLE);
            // Only READONLY gets a gray background. Every other type is reset to transparent
            // above.
            formLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.backgroundGrayLight));
        } else if (typeEntry == TypeEntry.CHOICE || typeEntry == TypeEntry.MULTISELECTION) {
            choiceTextView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        layoutParams.setMargins(0, 0, 0, 30);
        setLayoutParams(layoutParams);
    }

    /**
     * Returns false so the touch is still handled normally. If this is registered as an EditText's
     * touch listener, it replaces that EditText's focus listener with onFocusChange.
     */
    @Override
    public boolean onTouch(View v, MotionEvent me) {
        if (v instanceof EditText) {
            v.setOnFocusChangeListener(this);
        }
        return false;
    }

    public boolean validate() {
        return validate(false);
    }

    /**
     * Passes straight away unless notAllowEmpty is true. Otherwise MULTISELECTION fails on an
     * empty selection and every other type fails on an empty getValue(). When silent is false, a
     * failure writes the value snapshot back and shows an alert naming the title.
     */
    public boolean validate(Boolean silent) {
        if (notAllowEmpty == false) {
            return true;
        }

        // in case of multi select
        if (typeEntry == TypeEntry.MULTISELECTION && getValueMultiple().isEmpty()) {
            if (silent == false) {
                // Writes back the value field. With a listener attached, that field already
                // follows each edit, so the previous text returns only when no listener is set.
                this.setValue(value);
                UiUtils utils = new UiUtils(context);
                utils.showAlert(context.getString(R.string.error),
                        context.getString(R.string.edit_profile_emptyfile,
                                textTitle));
            }
            return false;
        } // other cases
        else if (typeEntry != TypeEntry.MULTISELECTION && getValue().isEmpty()) {
            if (silent == false) {
                this.setValue(value);
                UiUtils utils = new UiUtils(context);
                utils.showAlert(context.getString(R.string.error),
                        context.getString(R.string.edit_profile_emptyfile,
                                textTitle));
            }
            return false;
        }

        return true;
    }

    public void setAllowUserAddValues(Boolean allowUserAddValues) {
        this.allowUserAddValues = allowUserAddValues;
    }

    public void setContentFieldName(String contentFieldName) {
        this.contentFieldName = contentFieldName;
    }

    public void setHint(String hint) {
        if (typeEntry == TypeEntry.OPEN) {
            editText.setHint(hint);
        } else if (typeEntry == TypeEntry.CHOICE || typeEntry == TypeEntry.MULTISELECTION) {
            choiceTextView.setHint(hint);
        }
    }

    public void setIdContentField(String idContentField) {
        this.idContentField = idContentField;
    }

    public void setIdValueChoiceMap(HashMap<String, String> idValueChoiceMap) {
        this.idValueChoiceMap = idValueChoiceMap;
    }

    /**
     * Appends "*" every time it is called with true, so calling it twice yields "**".
     * setTextViewTitle replaces the title text, so call it first. The alert message uses
     * textTitle, which has no asterisk.
     */
    public void setNotAllowEmpty(Boolean value) {
        notAllowEmpty = value;
        if (notAllowEmpty == true && textViewTitle.getText() != null) {
            textViewTitle.setText(textViewTitle.getText() + "*");
        }
    }

    public void setOnEventListener(OnEventListener listener) {
        this.listener = listener;
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    /**
     * Also sets the view tag, so the entry can be found with findViewWithTag.
     */
    public void setTagEntry(String tagEntry) {
        this.tagEntry = tagEntry;
        this.setTag(tagEntry);
    }

    public void setTextViewTitle(String title) {
        this.textTitle = title;
        textViewTitle.setText(title);
    }

    public void setTypeEntry(TypeEntry typeEntry) {
        this.typeEntry = typeEntry;
        updateVisibility();
    }

    /**
     * An unknown name falls back to OPEN. A null name makes Enum.valueOf throw
     * NullPointerException, which is not caught.
     */
    public void setTypeEntryByValue(String value) {
        setTypeEntry(TypeEntry.fromValue(value));
    }

    public void setValue(String value) {
        setInnerValue(value);
        this.value = value;
    }

    /**
     * An empty list clears any adapter and shows the text view, whatever the type. A non-empty
     * list is ignored unless the type is MULTISELECTION.
     */
    public void setValue(ArrayList<String> value) {
        if (value.size() == 0) {
            if (adapter != null) {
                adapter.clear();
            }
            showTextHideList();
            return;
        }
        if (typeEntry != TypeEntry.MULTISELECTION) {
            return;
        }

        choiceTextView.setVisibility(GONE);
        listView.setVisibility(VISIBLE);

        // Sorts the caller's list in place before handing it to a new adapter. Each call replaces
        // the previous adapter.
        Collections.sort(value);
        adapter = new MultiSelectAdapter(value, context);
        adapter.setSelectionListener(new MultiSelectAdapter.SelectionListener() {
            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onEntryClick(FormEditEntry.this);
                }
            }

            @Override
            public void onSelectionChanged() {
                // When the last item is deselected, the view switches back to the choice text
                // before the change is reported.
                if (adapter.getSelectedItems().size() == 0) {
                    showTextHideList();
                }
                if (listener != null) {
                    listener.onValueChanged(FormEditEntry.this);
                }
            }
        });
        listView.setAdapter(adapter);
    }

    public interface OnEventListener {
        void onEntryClick(FormEditEntry obj);

        void onValueChanged(FormEditEntry obj);
    }

    public enum TypeEntry {
        OPEN("OPEN"), READONLY("READONLY"), CHOICE("CHOICE"),
        MULTISELECTION("MULTISELECTION");

        private final String value;

        TypeEntry(String val) {
            value = val;
        }

        /**
         * Looks the constant up by its name, which is the same as its value string. Unknown names
         * become OPEN.
         */
        public static TypeEntry fromValue(String value) {
            try {
                return TypeEntry.valueOf(value);
            } catch (IllegalArgumentException e) {
                return TypeEntry.OPEN;
            }
        }

        public String getValue() {
            return value;
        }
    }
}
