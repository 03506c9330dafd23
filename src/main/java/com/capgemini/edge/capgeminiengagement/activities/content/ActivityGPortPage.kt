/*
 * Shows one portfolio page as tabs in a view pager. createIntent puts the page id in an intent
 * extra, and onCreate reads it back and starts loading only when it is present. The id-scoped
 * PageViewModel publishes a load state, and the observer turns it into a loading indicator. On
 * LOADED, bindPortfolio fills the adapter that loadPage created with up to three tabs and attaches
 * it to the pager and tab strip, so loadPage must run before any binding.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityPortfolioFileBaseMenu
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground
import unnamed.AnalyticsConstants
import unnamed.ExternalFilesListFragment
import unnamed.FragmentTitleAdapter
import unnamed.HtmlTextFragment
import unnamed.ItemViewType
import unnamed.LoadState
import unnamed.PageViewModel
import unnamed.PortfolioDetails
import unnamed.ResourceIds
import unnamed.TeamMemberListFragment

class ActivityGPortPage : ActivityPortfolioFileBaseMenu() {

        companion object {

            /**
             * The extra key must match the one read in onCreate; a null pageId gives an activity
             * that never loads.
             */
            fun createIntent(context: Context, pageId: String?): Intent {
                return Intent(context, ActivityGPortPage::class.java)
                    .apply { putExtra("GPORT_PAGE_ID", pageId) }
            }

        }
        private var pagerAdapter: FragmentTitleAdapter? = null
        var pageId:String? = null
            private set
        // One view model per page, keyed by the page id
        val viewModel: PageViewModel by lazy {
            // Reading this before pageId is set throws; loadPage is the only caller, and onCreate
            // calls it only after storing a non-null id.
            ViewModelProviders.of(this).get(pageId!!, PageViewModel::class.java)
        }

        private fun loadPage(pageId: String) {
            pagerAdapter = FragmentTitleAdapter(supportFragmentManager)

            // The observer follows the activity lifecycle and is registered before the load
            // starts, so the LOADING status is seen; FAILED only hides the indicator and adds no
            // tabs.
            viewModel.state.observe(this, Observer { state ->
                when (state.status) {
                    LoadState.LOADING -> showLoading()
                    LoadState.LOADED -> {
                        dismissLoading()
                        bindPortfolio(viewModel.pageView)
                    }
                    LoadState.FAILED -> dismissLoading()
                    else -> {}
                }
            })
            viewModel.loadPage(pageId)
        }


        private fun bindPortfolio(model: PortfolioDetails?) {

            logAnalyticsEvent(
                AnalyticsConstants.e0,
                pageId,
                model?.name
            )
            setToolbarTitle(model?.name)

            model?.description?.let {
                // Tabs are added in order: overview, collaterals, contacts. For example, an empty
                // description with two files and one contact yields two tabs.
                if(it.isNotEmpty()) {
                    pagerAdapter?.addFragment(
                        HtmlTextFragment.newInstance(it),
                        getString(R.string.portfolio_overview)
                    )
                }
            }

            if (model?.externalFiles?.isNotEmpty() == true) {
                pagerAdapter?.addFragment(
                    ExternalFilesListFragment.newInstance(model.externalFiles!!),
                    getString(R.string.portfolio_collaterals)
                )
            }
            model?.contacts?.takeIf { it.isNotEmpty() }?.let { contacts ->

                val customAnalystContacts = ArrayList<TeamMemberCustom>()
                contacts.forEach {
                    // Each contact is converted with an empty second argument.
                    customAnalystContacts.add(TeamMemberCustom.fromContact(it,""))
                }

                pagerAdapter?.addFragment(
                    TeamMemberListFragment.newInstanceWithCardType(customAnalystContacts,ItemViewType.GportContact),
                    getString(R.string.portfolio_contacts)
                )
            }

            // The adapter is attached only after all fragments are added, and the tab strip is
            // then bound to the pager so it reads the final tab titles.
            val pager = findViewById<ViewPager>(ResourceIds.viewpager)
            pager.adapter = pagerAdapter

            val tabLayout = findViewById<CustomSmartTabLayoutWithBackground>(ResourceIds.tabs)
            tabLayout.setViewPager(pager)
        }


        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            setContentView(R.layout.activity_portfolio_page)
            super.setupToolbar()
            setupMenu()
            setupBackButton()
            initContactIcon()

            // If the extra is missing, pageId stays null, nothing loads, and no tabs are shown.
            pageId = intent.getStringExtra("GPORT_PAGE_ID")

            pageId?.let {
                loadPage(it)
            }
        }



    }
