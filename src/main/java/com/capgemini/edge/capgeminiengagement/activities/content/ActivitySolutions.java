/*
 * Lists the solutions of one section, or of the default solutions section when no section id is
 * passed. onCreate sets the layout and calls setupSolutions. setupSolutions picks the toolbar
 * title, prepares the RecyclerView with an animated adapter wrapper and subscribes to the
 * repository. Results are delivered on the main thread and replace the adapter's items. The
 * subscription is disposed in onDestroy, and onResume redraws the list.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.repository.SolutionRepository;

import unnamed.AnimatedAdapterFactory;
import unnamed.Logger;
import unnamed.SolutionAdapter;
import unnamed.SpacingDecoration;

/**
 * Activity to show the list of solutions
 */
public class ActivitySolutions extends ActivityBaseMenu
{

    /**
     * Package-visible and created in setupSolutions; onResume checks it for null before
     * refreshing.
     */
    SolutionAdapter solutionAdapter;

    private Disposable disposable;

    /**
     * Activity private methods
     */

    private void setupSolutions()
    {
        // Stays null when the intent has no extras or no section id. In that case the default
        // section title is used and null is passed to the repository.
        String idSection = null;

        Bundle b = getIntent().getExtras();

        if(b != null)
            idSection = b.getString("SOLUTIONS_IDSECTION");

        if (idSection == null)
            setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_SOLUTIONSFORYOU.toString()));
        else
        {
            SettingCompany sectionName = SettingCompanyCustom.getSectionById(idSection);
            // An unknown section id falls back to an empty title instead of failing.
            setToolbarTitle(sectionName != null ? sectionName.getValue() : "");
        }


        setupBackButton();
        setupMenu();
        // The fall-down animation is loaded now but attached only when data arrives, so it plays
        // over the loaded rows.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this,
                R.anim.layout_animation_fall_down);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.solutions);
        recyclerView.setHasFixedSize(true);


        solutionAdapter = new SolutionAdapter(this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);


        recyclerView.addItemDecoration(new SpacingDecoration());

        // The adapter is wrapped for item animations, but items are later set through the
        // unwrapped solutionAdapter reference.
        recyclerView.setAdapter(AnimatedAdapterFactory.Companion.wrapWithAnimation(solutionAdapter));

        SolutionRepository repository = new SolutionRepository();
        showLoading();

        final String idSectionF = idSection;

        // Load the solutions
        disposable = repository.getSolutionList(idSectionF).observeOn(AndroidSchedulers.mainThread()).subscribe((list, e) -> {
            dismissLoading();

            if (e != null)
                handleError(e);
            else
            {
                if (list == null)
                    return;

                recyclerView.setLayoutAnimation(controller);
                solutionAdapter.setItems(list);

            }
        });
    }

    /*
        Creates the Intent with the solution section
     */
    public static Intent createIntent(Context packageContext, String idSection)
    {
        // The section extra is added only for a non-null id, so an intent without it shows the
        // default section.
        Intent intent = new Intent(packageContext, ActivitySolutions.class);
        if (idSection != null)
            intent.putExtra("SOLUTIONS_IDSECTION", idSection);

        return intent;
    }


    /**
     * Activity called methods
     */


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solutions);
        super.setupToolbar();

        setupSolutions();
    }

    @Override
    protected void onDestroy() {

        // Disposing before super.onDestroy stops a late result from reaching the views of a
        // destroyed activity.
        if (disposable != null)
            disposable.dispose();

        super.onDestroy();
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Skips the refresh if setupSolutions has not created the adapter.
        if (solutionAdapter == null)
            return;

        Logger.log("refresh");
        // Redraws every row from the current items whenever the screen resumes, without reloading
        // from the repository.
        solutionAdapter.notifyDataSetChanged();
    }
}
