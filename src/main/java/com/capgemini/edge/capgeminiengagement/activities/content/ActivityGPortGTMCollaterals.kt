/*
 * Loads portfolio collaterals on the io scheduler, then on the main thread builds one pager tab
 * per collateral entity that has second-level entries or a description, each titled by the entity
 * name. The toolbar title is the string createIntent put under nameKey. The single subscription is
 * kept so onDestroy can dispose it before the superclass teardown.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityPortfolioFileBaseMenu
import unnamed.GtmCollateralFragment
import unnamed.GtmCollateralTabsFragment
import unnamed.GtmCollateralsBinding
import unnamed.Logger
import unnamed.PortfolioCollateralRepository
import unnamed.FragmentListPagerAdapter

class ActivityGPortGTMCollaterals : ActivityPortfolioFileBaseMenu() {

    companion object {
        /**
         * Shared by createIntent to write the title and by onCreate to read it.
         */
        val nameKey = "NAME_BUNDLE"

        fun createIntent(context: Context, title: String): Intent {
            val intent = Intent(context, ActivityGPortGTMCollaterals::class.java)
            intent.putExtra(nameKey, title)
            return intent
        }
    }

    /**
     * Set in onCreate; reading binding before that throws from the !!.
     */
    private var _binding: GtmCollateralsBinding? = null
    val binding: GtmCollateralsBinding
        get() = _binding!!

    private val collateralFragments = ArrayList<GtmCollateralFragment>()

    private var disposable: Disposable? = null

    /**
     * The subscription is kept and disposed in onDestroy, so no result arrives after the activity is gone.
     */
    @SuppressLint("CheckResult")
    fun loadCollaterals() {
        val repository = PortfolioCollateralRepository()
        showLoading()
        disposable = repository.getPortfolioCollaterals()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mGTMCollateralEntities ->
                dismissLoading()
                // A new adapter is made on each success and replaces any earlier one on the pager.
                val pagerAdapter = FragmentListPagerAdapter(supportFragmentManager)
                for (entity in mGTMCollateralEntities) {
                    // An entity with null or empty lists in both fields gets no tab, so an empty
                    // result leaves a pager with no pages.
                    if (entity.collateralSecondLevelList?.isNotEmpty() == true || entity.description?.isNotEmpty() == true) {
                        pagerAdapter.addFragment(GtmCollateralTabsFragment.newInstance(entity), entity.name)
                    }
                }
                binding.viewpager.adapter = pagerAdapter
                // Keeps every page alive offscreen, for example three tabs give a limit of three.
                binding.viewpager.offscreenPageLimit = pagerAdapter.count
                binding.tabLayout.setViewPager(binding.viewpager)
            }, { error ->
                dismissLoading()
                // On failure the error is only logged; the loading indicator is dismissed and the
                // pager keeps no adapter.
                Logger.error("Error in getting gtm collaterals: $error")
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before loadCollaterals, since its success handler uses
        // binding.viewpager and binding.tabLayout.
        _binding = GtmCollateralsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        super.setupMenu()
        super.setToolbarTitle(intent.getStringExtra(nameKey))
        setupToolbar()
        setupMenu()
        setupBackButton()

        loadCollaterals()
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
