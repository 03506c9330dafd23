/*
 * Shows one idea in two tabs, an overview and a status history, over a ViewPager with a tab strip.
 * The activity loads the post through the IdeaViewModel scoped to itself. Fragments that ask the
 * provider for this activity's model get that same instance and can read what loadPost produces.
 * Callers build the intent with createIntent, whose extra keys are private to this class.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground
import unnamed.FragmentTitleAdapter
import unnamed.IdeaBoardOverviewFragment
import unnamed.IdeaViewModel
import unnamed.StatusHistoryFragment

/**
 * One idea of the idea board: loads the post into the activity-scoped IdeaViewModel, which its
 * pages (the overview and the status history) render.
 */
class ActivityIdeaPreview : ActivityBaseMenu() {

    /**
     * Lazy, so the provider is asked only once the activity exists; ViewModelProviders.of(this)
     * ties the instance to this activity and keeps it across configuration changes.
     */
    private val viewModel: IdeaViewModel by lazy { ViewModelProviders.of(this).get(IdeaViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_idea_board)
        setupToolbar()
        setupBackButton()
        setupMenu()
        setToolbarTitle(getString(R.string.idea).capitalize())

        val pagerAdapter = FragmentTitleAdapter(supportFragmentManager).apply {
            // A missing company id is passed to the overview as an empty string instead of null.
            addFragment(IdeaBoardOverviewFragment.newInstance(intent.getStringExtra(ID_SETTING_COMPANY) ?: ""), getString(R.string.idea_preview_overview))
            addFragment(StatusHistoryFragment.create(null), getString(R.string.idea_preview_status_history))
        }
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = pagerAdapter
        findViewById<CustomSmartTabLayoutWithBackground>(R.id.tabs).setViewPager(viewPager)

        showLoading()
        // The loading indicator is shown before the request starts; a missing post id is sent as
        // an empty string.
        viewModel.loadPost(intent.getStringExtra(ID_POST) ?: "")
    }

    companion object {
        private const val ID_POST = "ID_POST"
        private const val ID_SETTING_GROUP = "ID_SETTING_GROUP"
        private const val ID_SETTING_COMPANY = "ID_SETTING_COMPANY"

        /**
         * JvmStatic lets Java callers use ActivityIdeaPreview.createIntent directly; null ids are
         * stored as null extras and read back as empty strings.
         */
        @JvmStatic
        fun createIntent(context: Context, idPost: String?, idSettingGroup: String?, idSettingCompany: String?): Intent =
                Intent(context, ActivityIdeaPreview::class.java)
                        .putExtra(ID_POST, idPost)
                        .putExtra(ID_SETTING_GROUP, idSettingGroup)
                        .putExtra(ID_SETTING_COMPANY, idSettingCompany)
    }
}
