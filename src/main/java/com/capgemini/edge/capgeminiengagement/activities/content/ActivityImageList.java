package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.repository.FileCompanyRepository;

import unnamed.ImageListAdapter;
import unnamed.Logger;
import unnamed.SpacingDecoration;

/***
 * This activity displays a gallery of image files
 */
public class ActivityImageList extends ActivityBaseMenu {
    ImageListAdapter adapter;
    private String section;
    private Disposable loadSubscription;

    /**
     * Initiate the dynamic title, header and menu. Placing the gallery view with related images.
     */
    private void initImageList() {

        // Without extras, section stays null: the default title is kept and the list is requested
        // with a null section.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            section = extras.getString("PARAMETER_SECTION");
            //Dynamic setting of the title
            setToolbarTitle(SettingCompanyCustom.getSectionNameByCodeAndDescription(SettingCompanyCustom.Sections.SECTION_IMAGELIST.toString(), section));
        }

        setupToolbar();
        setupMenu();

        //Uses images as gallery view
        final RecyclerView images = (RecyclerView) findViewById(R.id.images);
        // The null checks allow a layout without the images view. In that case data still loads
        // but is never shown.
        if (images != null) {
            images.setHasFixedSize(true);
            images.setLayoutManager(new LinearLayoutManager(this));
            images.addItemDecoration(new SpacingDecoration());
        }
        // Fetching data from the API
        showLoading();
        loadSubscription = new FileCompanyRepository().getFileCompanyList(section)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((data, e) -> {

                    dismissLoading();
                    if (e != null) {
                        handleError(e);
                        return;
                    }
                    adapter = new ImageListAdapter(ActivityImageList.this, data );

                    if (images != null) {
                        images.setAdapter(adapter);
                    }
                });
    }

    /**
     * Basic onCreate method to set up the initial layout and views
     * @param savedInstanceState
     */
    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Inflate the layout file using the setContentView() method
        setContentView( R.layout.activity_imagelist );
        super.setupToolbar();
        //Initialize the activity fields
        initImageList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadSubscription != null) loadSubscription.dispose();
    }

    /**
     * Refreshes the image list when the activity resumes
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Only refreshes the existing data, and only if a load has already completed. No new
        // request is made.
        if(adapter != null){
            Logger.debug("refresh");
            adapter.notifyDataSetChanged();
        }
    }

}
