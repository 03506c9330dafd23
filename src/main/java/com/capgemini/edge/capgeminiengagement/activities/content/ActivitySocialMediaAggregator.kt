/*
 * Hosts the social media aggregator fragment and owns its filter state. One FilterOptionGroup is
 * created here, given to the fragment when it is created, and replaced whenever the filter list
 * reports an updated group. The FilterListFragment callbacks forward the group's selectedOptions
 * to the fragment. Clearing resets every option, reapplies the filter and closes the fragment's
 * filter dialog. The toolbar title comes from the "PARAMETER_TITLE" extra set by createIntent.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import unnamed.FilterListFragment
import unnamed.FilterOptionGroup
import unnamed.SocialMediaAggregatorFragment

class ActivitySocialMediaAggregator : ActivityBaseMenu(), FilterListFragment.Listener
{
    // Null until showAggregatorFragment creates it; the filter callbacks use safe calls, so they
    // do nothing before then.
    private var aggregatorFragment: SocialMediaAggregatorFragment? = null
    private var filterGroup: FilterOptionGroup = FilterOptionGroup("Filter")

    //region - Overrides
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_social_media_aggregator)
        super.setupToolbar()

        super.setToolbarTitle(intent.getStringExtra("PARAMETER_TITLE"))

        showAggregatorFragment()
    }

    //region - Interfaces
    override fun onFilterApplied()
    {
        aggregatorFragment?.applyFilter(filterGroup.selectedOptions)
    }

    override fun onFilterCleared()
    {
        // Both the selection list and each option's selected flag are reset, so the two stay in
        // step before the emptied list is applied.
        filterGroup.selectedOptions.clear()
        filterGroup.options.forEach {
            it.selected = false
        }

        aggregatorFragment?.applyFilter(filterGroup.selectedOptions)
        aggregatorFragment?.filterDialog?.dismiss()
    }

    override fun onGroupUpdated(group: FilterOptionGroup?)
    {
        // A null group is ignored and the current group is kept.
        group?.let {
            filterGroup = it
        }
    }
    //endregion

    //region - Helpers
    private fun showAggregatorFragment()
    {
        // The fragment is created only once per activity instance, so later calls reuse the same
        // one.
        if (aggregatorFragment == null)
        {
            aggregatorFragment = SocialMediaAggregatorFragment.newInstance(filterGroup)
        }

        aggregatorFragment?.let {
            // commitAllowingStateLoss lets the transaction run even after the activity's state has
            // been saved, but the change can be lost if the activity is recreated.
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fragment_container, it, "FRAGMENT_SOCIAL_MEDIA_AGGREGATOR")
                    .commitAllowingStateLoss()
        }

        setupMenu()
        setupBackButton()
        setupToolbar()
    }
    //endregion

    //region - Launcher
    companion object Launcher
    {
        fun createIntent(context: Context, title: String?): Intent
        {
            val i = Intent(context, ActivitySocialMediaAggregator::class.java)
            i.putExtra("PARAMETER_TITLE", title)
            return i
        }
    }
    //endregion
}
