/*
 * Shows the file list screen: onCreate sets the layout, toolbar and menu, picks the title, and
 * places a FileListFragment in the filesView container.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.os.Bundle;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;

import unnamed.FileListFragment;

/**
 * This {@link ActivityBaseMenu} is where the list of files is shown
 */
public class ActivityFiles extends ActivityBaseMenu {

    /**
     * Uses replace, so any fragment already in filesView is swapped out for the new list.
     */
    private void showFilesFragment() {
        FileListFragment fragment = new FileListFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.filesView, fragment)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);

        setupToolbar();

        setupToolbar();

        setupMenu();

        String title = getResources().getString(R.string.menu_files);
        Bundle extras = getIntent().getExtras();
        // The menu title is kept only when the intent has no extras; if extras exist without the
        // name key, getString returns null and that becomes the title.
        if (extras != null) {
            title = extras.getString("PARAMETER_NAME");
        }

        super.setToolbarTitle(title);

        showFilesFragment();
    }
}
