/*
 * Shows a paged, animated list of partners whose content depends on a PartnersType read from the
 * launching intent, and moves the user one level deeper on each selection. onCreate sets up the
 * layout, menu and animation, then initViews reads the toolbar name, ids and type from the intent
 * extras and calls loadData only when a type is present. loadData gets a LiveData of paged items
 * for that type from the view model and hands each list to the adapter, while a second observer
 * maps network state to loading, error or dismissal. onSectionSelected either relaunches this
 * screen with a narrower type or opens the details screen.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import kotlinx.android.synthetic.main.activity_gport_simple_list.list_view
import unnamed.AnimatedAdapterFactory
import androidx.paging.PagedList
import unnamed.ItemDiffCallback
import unnamed.LoadState
import unnamed.PortfolioCommonData
import unnamed.PortfolioItemAdapter
import unnamed.PortfolioPagedViewModel
import unnamed.SectionListener
import unnamed.SpacingDecoration
import unnamed.StatusResult

class ActivityPortfolioPartners : ActivityBaseMenu(), SectionListener
{

  // The modes this screen can run in, passed between launches as a Serializable extra under
  // "PARTNERS_TYPE".
  enum class PartnersType
  {
    PartnersInOrganisation, PartnersGrouped, PartnersInGroup, PartnersAll
  }

  private var viewModel: PortfolioPagedViewModel? = null
  private var partnersType: PartnersType? = null
  private var organisationId = 0
  // Built with this activity as both context and SectionListener, so taps on rows come back to
  // onSectionSelected.
  private val adapter = PortfolioItemAdapter(this, this, ItemDiffCallback())
  // Stays empty unless the intent carries "PARTNERS_ID"; loadData passes it for every type except
  // PartnersGrouped.
  private var partnersId = ""
  private var layoutAnimation: LayoutAnimationController? = null

  override fun onCreate(bundle: Bundle?)
  {
    super.onCreate(bundle)
    setContentView(R.layout
      .activity_gport_simple_list)
    super.setupMenu()
    layoutAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim
      .layout_animation_fall_down)
    initViews()
  }

  // Called when an item of the list is selected
  override fun onSectionSelected(sectionId: String?, sectionName: String?)
  {
    // In grouped mode, a tap with a null or empty section id opens this screen again in
    // PartnersAll mode instead of a single group.
    if (sectionId.isNullOrEmpty() && partnersType ==
      PartnersType.PartnersGrouped)
    {
      startActivity(Intent(this, ActivityPortfolioPartners::class.java)
      .apply {
          putExtra("PARTNERS_ID", sectionId)
          putExtra("PARTNERS_TOOLBAR_NAME", sectionName)
          putExtra("PARTNERS_TYPE", PartnersType.PartnersAll)
        })
    }
    else
    {
      // partnersType is null when the intent had no "PARTNERS_TYPE", and then the else branch
      // makes taps do nothing.
      when (partnersType)
      {
      // Open partners of the selected group
        PartnersType.PartnersGrouped ->
          startActivity(Intent(this, ActivityPortfolioPartners::class.java)
          .apply {
              putExtra("PARTNERS_ID", sectionId)
              putExtra("PARTNERS_TOOLBAR_NAME", sectionName)
              putExtra("PARTNERS_TYPE",
                PartnersType.PartnersInGroup)
            })

      // Open partner details
        PartnersType.PartnersInGroup, PartnersType.PartnersAll ->
          startActivity(Intent(this, ActivityPortfolioPartnersDetails::class
            .java).apply {
            putExtra("PARTNERS_ID", sectionId)
            putExtra("PARTNERS_TOOLBAR_NAME", sectionName)
          })

      // Open partners details from specific organisation
        PartnersType.PartnersInOrganisation ->
          startActivity(Intent(this, ActivityPortfolioPartnersDetails::class.java)
          .apply {
              putExtra("PARTNERS_ID", sectionId)
              putExtra("PARTNERS_TOOLBAR_NAME", sectionName)
              putExtra("PARTNERS_ORGANISATION_ID", organisationId)
            })
        else ->
        {
        }
      }
    }
  }

  private fun initViews()
  {
    setupToolbar()
    list_view.layoutManager = LinearLayoutManager(this)
    list_view.addItemDecoration(SpacingDecoration())
    list_view.adapter = AnimatedAdapterFactory.wrapWithAnimation(adapter)

    if (intent.hasExtra("PARTNERS_TOOLBAR_NAME"))
    {
      setToolbarTitle(intent.getStringExtra("PARTNERS_TOOLBAR_NAME"))
    }
    if (intent.hasExtra("PARTNERS_ID"))
    {
      partnersId = intent.getStringExtra("PARTNERS_ID") ?: ""
    }
    if (intent.hasExtra("ORGANISATION_ID"))
    {
      organisationId = intent.getIntExtra("ORGANISATION_ID", 0)
    }
    if (intent.hasExtra("PARTNERS_TYPE"))
    {
      // The cast throws if the extra exists but is not a PartnersType; since loadData runs only
      // here, a missing type leaves the list empty.
      partnersType = intent.getSerializableExtra("PARTNERS_TYPE") as PartnersType
      loadData()
    }
  }

  private fun loadData()
  {
    showLoading()

    // The view model is scoped to this activity, so a configuration change reuses the same
    // instance.
    viewModel = ViewModelProviders.of(this).get(PortfolioPagedViewModel::
    class.java)
    var liveData: LiveData<PagedList<PortfolioCommonData>>? = null

    if (partnersType != null && viewModel != null)
    {
      liveData = when (partnersType)
      {
        PartnersType.PartnersGrouped -> viewModel!!.loadPartners(PartnersType.PartnersGrouped)
        PartnersType.PartnersInGroup -> viewModel!!.loadPartners(PartnersType.PartnersInGroup, partnersId)
        PartnersType.PartnersAll -> viewModel!!.loadPartners(PartnersType.PartnersAll, partnersId)
        PartnersType.PartnersInOrganisation -> viewModel!!.loadPartners(PartnersType.PartnersInOrganisation,
          partnersId)
        else -> null
      }
    }

    // Each new PagedList is shown 300 ms later, and setting the layout animation just before
    // submitList makes the rows fall into place.
    liveData?.observe(this, Observer<PagedList<PortfolioCommonData>> {
      // Show the new list after a short delay, using the fall-down layout animation
      list_view.postDelayed({
        list_view.setLayoutAnimation(layoutAnimation)
        adapter.submitList(it)
      }, 300L)
    })

    // Null or unlisted states are ignored, leaving the loading indicator as it was.
    viewModel?.getNetworkState()?.observe(this, Observer<StatusResult> {
      when (it?.status)
      {
        LoadState.LOADED -> dismissLoading()
        LoadState.FAILED -> showConnectionError()
        LoadState.LOADING -> showLoading()
        else ->
        {
        }
      }
    })
  }

  companion object
  {
    // Top-level entry point that always starts in PartnersGrouped mode and uses the
    // global_partners string when no toolbar name is given.
    fun createIntent(context: Context, toolbarName: String?): Intent
    {
      return Intent(context, ActivityPortfolioPartners::class.java)
        .apply {
          putExtra("PARTNERS_TYPE", PartnersType.PartnersGrouped)
          putExtra("PARTNERS_TOOLBAR_NAME",
            toolbarName ?: context.getString(R.string
              .global_partners))
        }
    }
  }
}
