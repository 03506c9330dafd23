/*
 * Shows a vertical list of strings passed in the "SETTING_COMPANY" extra, under a toolbar title
 * from the "TITLE" extra. Both values are read once in onCreate and handed straight to
 * AdapterString and the toolbar.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.adapters.AdapterString;

import java.util.List;

public class ActivityStringList extends ActivityBaseMenu {

    @BindView(R.id.rc_details)
    RecyclerView listDetails;

    private AdapterString adapter;
    private LinearLayoutManager layoutManager;
    private String title;
    private List<String> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio_offer_details_list);
        // Binding must follow setContentView so that the rc_details view exists to be looked up.
        ButterKnife.bind(this);
        super.setupMenu();

        // With no extras or a missing key, items and title stay null and are passed on as null.
        Bundle b = getIntent().getExtras();

        if (b != null) {

            if(b.containsKey("SETTING_COMPANY")) {
                items = b.getStringArrayList("SETTING_COMPANY");
            }

            if(b.containsKey("TITLE")) {
                title = b.getString("TITLE");
            }
        }

        setupToolbar();
        setupMenu();
        setToolbarTitle(title);

        adapter = new AdapterString(items);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Tells RecyclerView that changes to the adapter's contents do not change its own size.
        listDetails.setHasFixedSize(true);
        listDetails.setLayoutManager(layoutManager);
        listDetails.setAdapter(adapter);
    }
}
