/*
 * Lists the portfolio offers of one business priority organisation and opens an offer when it is
 * tapped. onCreate sets up the toolbar and the recycler view. loadOffers then fetches the offers
 * on an IO thread for the organisation id in the intent and hands them to adapter as button-style
 * items. The adapter reports taps through onSectionSelected, which starts ActivityGPortOfferMenu
 * with the offer id.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import unnamed.AnimatedAdapterFactory
import io.reactivex.functions.Consumer
import unnamed.HtmlUtils
import unnamed.Logger
import unnamed.PortfolioSectionAdapter
import unnamed.PortfolioCommonData
import unnamed.BusinessPrioritiesRepository
import unnamed.ResourceIds
import unnamed.SectionListener
import unnamed.SpacingDecoration
import unnamed.UiStyleName

class ActivityPortfolioBusinessPriorityOffers : ActivityBaseMenu(), SectionListener {

    private var subscription: Disposable? = null
    private var layoutAnimation: LayoutAnimationController? = null
    /**
     * Built at construction with this activity as listener. The recycler view holds an animated
     * wrapper around it, while new offers are pushed into this inner adapter.
     */
    val adapter = PortfolioSectionAdapter(this, ArrayList(), this)

    private fun setupRecyclerView() {
        setupMenu()
        setupBackButton()

        findViewById<RecyclerView>(ResourceIds.list_view).run {
            layoutManager = LinearLayoutManager(this@ActivityPortfolioBusinessPriorityOffers)
            addItemDecoration(SpacingDecoration())
            // Inside run, adapter is the RecyclerView's property, so the qualified name is needed
            // to reach the activity's field.
            adapter = AnimatedAdapterFactory.wrapWithAnimation(this@ActivityPortfolioBusinessPriorityOffers.adapter)
        }
    }

    private fun loadOffers() {
        // Without extras no request is made and the list stays empty.
        intent.extras?.let {
            val repository = BusinessPrioritiesRepository()
            showLoading()
            // Bundle.getInt yields 0 when the organisation id key is missing.
            subscription = repository.fetchPortfolio(it.getInt("BUSINESS_PRIORITY_ORGANISATION_ID"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { portfolio ->
                        dismissLoading()

                        val portfolioOffers = ArrayList<PortfolioCommonData>()
                        for (entity in portfolio) {
                            val title = entity.title
                            // Titles arrive as HTML and are turned into plain text, with an empty
                            // title when conversion gives null. The entity id becomes idData,
                            // which onSectionSelected later turns back into an Int.
                            portfolioOffers.add(PortfolioCommonData(
                                    HtmlUtils.htmlToText(title?.value) ?: "",
                                    type = UiStyleName.Button,
                                    idData = entity.id.toString()
                            ))
                        }

                        // The result is delivered through the main thread after onCreate returns,
                        // by which time layoutAnimation has been loaded.
                        findViewById<RecyclerView>(ResourceIds.list_view).layoutAnimation = layoutAnimation
                        adapter.setOffers(portfolioOffers)
                    }, Consumer { throwable ->
                        handleError(throwable)
                        dismissLoading()
                    })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_gport_simple_list)

        setupToolbar()
        setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_PORTFOLIOGROUPPRIORITIES.toString()))
        setupRecyclerView()
        loadOffers()

        layoutAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down)
    }

    override fun onDestroy() {
        super.onDestroy()
        subscription?.dispose()
    }

    override fun onSectionSelected(itemId: String?, itemName: String?) {
        // A null id is ignored.
        itemId ?: return
        Logger.log("item clicked: $itemId")

        Intent(this, ActivityGPortOfferMenu::class.java).run {
            // Non-numeric ids throw here; the ids built in loadOffers come from entity ids.
            putExtra("PARAMETER_ID_OFFER", itemId.toInt())
            startActivity(this)
        }
    }

    companion object
}
