package com.capgemini.edge.capgeminiengagement.activities.content;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.OptionItem;
import unnamed.OptionListAdapter;
import unnamed.UiUtils;

/**
 * To allow the selection of one or multiple items from a list
 */
public class ActivityContentOption extends ActivityBaseMenu implements OptionListAdapter.OnOptionClickListener {


    private RecyclerView recyclerView;
    private OptionListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout searchLayout;
    private EditText searchEditText;
    private List<String> filteredList;
    private List<OptionItem> items;

    private String fieldId;
    private String fieldName;
    /**
     * This is read on every search change and when the menu is built.
     */
    private Boolean allowAdd = false; //flag to identify if the user can add new options
    private Boolean multipleOption = false; //multiple choice on a list
    /**
     * Holds the names of the chosen options and is sent back to the caller as they are.
     */
    private ArrayList<String> selectedItems = new ArrayList<>();

    /**
     * Matching ignores case and looks for the keyword anywhere in the name; items with a null name
     * never match.
     */
    private List<OptionItem> filterItems(final String keyword) {

        // An empty keyword matches every item that has a name.
        final List<OptionItem> listAux = new ArrayList<>();

        for (OptionItem list : items) {
            //check if the element contain the keyword
            if (list.getName() != null && list.getName().toLowerCase().contains(keyword.toLowerCase())) {
                listAux.add(list);
            }
        }

        return listAux;
    }


    private void initViews() {

        setupToolbar();
        setupActionBar();
        setupBackButton();

        searchLayout = (LinearLayout) findViewById(R.id.ll_view_search);
        recyclerView = (RecyclerView) findViewById(R.id.rc_product);
        searchEditText = (EditText) findViewById(R.id.ed_search_query);

        // This assumes extras are present; an intent without extras throws here.
        if (getIntent().getExtras().containsKey("MULTIPLEOPTION")) {
            multipleOption = getIntent().getExtras().getBoolean("MULTIPLEOPTION");
        }

        if (getIntent().getExtras().containsKey("ALLOW_ADD")) {
            //add allow the creation of a new option
            allowAdd = getIntent().getExtras().getBoolean("ALLOW_ADD");
        }

        if (getIntent().getExtras().containsKey("FILTEREDLIST")) {
            // This list is required: the loop below iterates it without a null check.
            filteredList = (List<String>) getIntent().getSerializableExtra("FILTEREDLIST");
        }

        //key field name
        if (getIntent().getExtras().containsKey("CONTENT_FIELD_NAME")) {
            fieldName = getIntent().getExtras().getString("CONTENT_FIELD_NAME");
        }

        //title to display
        if (getIntent().getExtras().containsKey("HEADLINE_NAME_OPTION")) {
            setToolbarTitle(getIntent().getExtras().getString("HEADLINE_NAME_OPTION"));
        }

        //key field id
        if (getIntent().getExtras().containsKey("CONTENT_FIELD_ID")) {
            fieldId = getIntent().getExtras().getString("CONTENT_FIELD_ID");
        }

        if (getIntent().getExtras().containsKey("TYPE_SELECTED_OPTION")) {
            // This can replace the default empty list with null, which the loop below guards
            // against.
            selectedItems = getIntent().getExtras().getStringArrayList("TYPE_SELECTED_OPTION");
        }

        //create the list for the UI
        items = new ArrayList<>();
        for (String item : filteredList) {

            //mark the item as selected if it is in the selected list
            final OptionItem optionItem = new OptionItem(item);
            // An option is pre-marked when its name equals any incoming selected name.
            if (selectedItems != null) {
                for (String auxId : selectedItems) {
                    if (item.equals(auxId)) {
                        optionItem.setSelected(true);
                        break;
                    }
                }
            }

            items.add(optionItem);
        }



        searchLayout.setBackgroundColor(UserInfo.getInstance().getPrimaryColorHex());
        // The search field gets the primary colour adjusted by a factor of 1.8, so it stands out
        // from the bar behind it.
        searchEditText.setBackgroundColor(UiUtils.darkenColor(UserInfo.getInstance().getPrimaryColorHex(), 1.8F));
        new UiUtils(this).applyRegularFont(this.searchEditText);

        adapter = new OptionListAdapter(this, multipleOption, getApplicationContext(), items);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        setupSearchListener();
    }

    /**
     * Setup text watcher to check word by word
     * and will filter based on what is the key word.
     */
    private void setupSearchListener() {
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {

                // The filtered list is a new list, so the add-new entry inserted below is never
                // put into items.
                final List<OptionItem> filterList = filterItems(s.toString());
                if (searchEditText.getText().length() > 0) {
                    //filter list in case the user type any word.
                    final String keyword = searchEditText.getText().toString();
                    adapter.setKeyword(keyword);
                    removeAddNewItem();
                    if (allowAdd) {
                        // The add-new row has an empty name; its text is taken from the search
                        // field when it is clicked.
                        final OptionItem optionItem = new OptionItem("");
                        optionItem.setAddNew(true);
                        filterList.add(0, optionItem); // add as first element the create new option
                    }
                } else {
                    //to reset the key word settings and load all the elements in the screen
                    removeAddNewItem();
                }
                // A cleared search shows every named item again, with no add-new row.
                adapter.setItems(filterList);
            }
        });
    }


    /**
     * Only items is checked, and the add-new row goes into the filtered list, so this removes an
     * entry only if items itself starts with one.
     */
    private void removeAddNewItem() {

        if (!allowAdd) {
            return;
        }

        //check if the first element is to create a new product, in this case should be removed.
        if (items.size() > 0 && items.get(0).isAddNew()) {
            items.remove(0);
        }
    }

    /**
     * pass back the intent with the field name, id and values
     * to be updated on the profile screen
     */
    private void returnSelectedItems() {
        // Result code 105 tells the caller to read the selected names and the field name and id.
        final Intent returnIntent = new Intent(this, ActivityMyProfile.class);
        returnIntent.putStringArrayListExtra("SELECTED_ITEMS", selectedItems);
        returnIntent.putExtra("CONTENT_FIELD_NAME", fieldName);
        returnIntent.putExtra("CONTENT_FIELD_ID", fieldId);
        setResult(105, returnIntent);
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_option);
        super.setupToolbar();
        initViews();
    }


    public void setupActionBar() {
        if (getSupportActionBar() != null) {
            // Set up the action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm_btn, menu);
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.finestWhite), PorterDuff.Mode.SRC_ATOP);
            }
        }

        // The confirm button is hidden in single choice, where a click returns the result at once.
        if (!multipleOption) {
            menu.findItem(R.id.btn_toolbar_togglecheck).setVisible(false);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {

            // In single choice this button is hidden, so only multiple choice reaches this case.
            case R.id.btn_toolbar_togglecheck:
                // the selected items should already be updated in the items list, a new array should be created to be returned to the caller screen.
                returnSelectedItems();
                return true;

            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionClick(final OptionItem item) {

        if (item.isAddNew()) {
            //add a new item which should be created
            final Intent returnIntent = new Intent(this, ActivityMyProfile.class);
            //any special character is removed.
            String escapedMetatag = searchEditText.getText().toString().replaceAll("[^A-Za-z0-9 ]", "");
            // If the stripped text is empty, for example "!!", nothing is returned; "abc" gives
            // "Abc".
            if (escapedMetatag.isEmpty()) {
                return;
            }
            returnIntent.putExtra("ADDNEW", (escapedMetatag.substring(0, 1).toUpperCase() + escapedMetatag.substring(1, escapedMetatag.length())));
            returnIntent.putExtra("CONTENT_FIELD_NAME", fieldName);
            // Result code 440 tells the caller to create a new option with the given name.
            setResult(440, returnIntent);
            finish();
        } else {
            //check if not multiple because this logic should reset the control
            if (!multipleOption) {
                // in this case should reset the last selection and return directly the result
                //selected option should be cleared and the clicked object added into the list
                selectedItems = new ArrayList<>();
                // This uses the full item list rather than the filtered view, so the old choice is
                // cleared everywhere.
                for (OptionItem auxItem : items) {
                    //to unselect the objects selected
                    auxItem.setSelected(false);
                }

                //to select the object clicked
                for (OptionItem auxItem : items) {
                    // Every item with the same name is selected, so duplicate names add that name
                    // more than once.
                    if (auxItem.getName().equals(item.getName())) {
                        auxItem.setSelected(true);
                        selectedItems.add(auxItem.getName());
                    }
                }

                //return all items selected
                returnSelectedItems();

            } else {
                //multiple options
                for (OptionItem auxItem : items) {
                    // This toggles by name; with duplicate names each copy flips and the name is
                    // added or removed once per copy.
                    if (auxItem.getName().equals(item.getName())) {
                        if (auxItem.isSelected()) {
                            //to unselect if the item was selected but not selected anymore
                            auxItem.setSelected(false);
                            // List.remove(Object) drops only the first equal entry.
                            selectedItems.remove(auxItem.getName());
                        } else {
                            //to select an item which was not selected yet
                            auxItem.setSelected(true);
                            selectedItems.add(auxItem.getName());
                        }
                    }
                }
            }
        }

        //update the ui
        adapter.notifyDataSetChanged();
    }

}
