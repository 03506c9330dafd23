/*
 * Shows a sorted list of market unit sectors and sends taps on them to other screens. onCreate
 * sets up the toolbar and recycler view, then loadMarketUnitsFromIntent starts one of two RxJava
 * fetches: the sectors of one organisation when the intent carries an organisation id, otherwise
 * every sector. Each fetch runs on the io scheduler and returns to the main thread. It then
 * refills marketUnits and gives sorted rows to the shared adapter, and its subscription is kept in
 * disposable until onDestroy. Taps arrive in onSectionSelected, where one fixed title starts an
 * organisation lookup and every other title opens an offer list.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.ButterKnife
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.MarketUnitSector
import kotlinx.android.synthetic.main.activity_gport_simple_list.*
import unnamed.UiUtils
import unnamed.AnimatedAdapterFactory
import unnamed.PortfolioSectionAdapter
import unnamed.PortfolioApiRepository
import unnamed.PortfolioCommonData
import unnamed.PortfolioOrganisationRepository
import unnamed.SectionListener
import unnamed.SpacingDecoration
import unnamed.UiStyleName

class ActivityGPortMarketUnitList : ActivityBaseMenu(), SectionListener {

    /**
     * Fall-down animation loaded in onCreate and attached to the list only by loadAllMarketUnits.
     */
    private var layoutAnimation: LayoutAnimationController? = null
    /**
     * Holds the subscription of whichever load method ran, so onDestroy can dispose it.
     */
    private var disposable: Disposable? = null
    /**
     * onSectionSelected compares tapped titles against this exact text to choose the
     * organisation-menu route.
     */
    private val financialServicesName: String = "Financial Services (FS)"
    /**
     * Menu item type that navigateToOffersForMenu looks for; a matching item must also have
     * non-null groups.
     */
    private val offerPortfolioType: String = "OFFERPORTFOLIO"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_gport_simple_list)

        ButterKnife.bind(this)
        setupToolbar()
        setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_PORTFOLIOMARKETUNITS.toString()))
        layoutAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down)

        initRecyclerView()

        loadMarketUnitsFromIntent()
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    /**
     * Starts empty, with this activity as both context and SectionListener; the load methods fill
     * it through setOffers.
     */
    val adapter = PortfolioSectionAdapter(this, ArrayList(), this)
    /**
     * Raw results of the latest successful load, cleared and refilled each time, unlike the
     * adapter rows, which are sorted and mapped.
     */
    val marketUnits: MutableList<MarketUnitSector> = mutableListOf()

    private fun initRecyclerView() {
        setupMenu()
        val layoutManager = LinearLayoutManager(this)
        list_view.layoutManager = layoutManager
        list_view.addItemDecoration(SpacingDecoration())

        // The recycler view gets the wrapped adapter, while rows are still supplied by calling
        // setOffers on adapter itself.
        list_view.adapter = AnimatedAdapterFactory.wrapWithAnimation(adapter)
    }

    private fun loadMarketUnitsFromIntent() {
        // The loading indicator stays until the chosen fetch calls dismissLoading in its success
        // or error handler.
        showLoading()

        // Get data from intent
        if (intent.extras?.containsKey("MARKET_UNIT_ID_ORGANISATION_BUNDLE") == true) {
            // The id is stored as an Int and passed to the repository as its decimal text, so 42
            // becomes "42".
            val organisationCode: String = intent.extras?.getInt("MARKET_UNIT_ID_ORGANISATION_BUNDLE").toString()
            setToolbarTitle(intent.extras?.getString("MARKET_UNIT_TITLE_ORGANISATION_BUNDLE"))
            loadMarketUnitsForOrganisation(organisationCode)
        } else {
            setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_PORTFOLIOMARKETUNITS.toString()))
            loadAllMarketUnits()
        }
    }

    /**
     * Fetches every market unit sector and shows them sorted by title; on failure the error goes
     * to handleError and loading is dismissed.
     */
    @SuppressLint("CheckResult")
    private fun loadAllMarketUnits() {
        PortfolioApiRepository().fetchMarketUnitSectors()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    dismissLoading()

                    marketUnits.clear()
                    marketUnits.addAll(result)
                    // The animation is set before setOffers so that the new rows fall in.
                    list_view.layoutAnimation = layoutAnimation
                    // Sorting uses the raw title, and a null title sorts first and is shown as
                    // empty text, so titles "B", null, "A" give rows "", "A", "B". A row is
                    // inactive only when its status is exactly "Inactive".
                    adapter.setOffers(result.sortedBy { it.title?.value }
                            .map {
                                PortfolioCommonData(
                                        title = UiUtils.removeAmpInText(it.title?.value ?: ""),
                                        isInactive = it.meta.status.equals("Inactive"),
                                        idData = it.id.toString(),
                                        type = UiStyleName.Button
                                )
                            }
                    )
                }, { throwable ->
                    handleError(throwable)
                    dismissLoading()
                })
                .apply { disposable = this }
    }

    /**
     * Same flow as loadAllMarketUnits, but limited to the sectors of one organisation code and
     * with no layout animation set.
     */
    @SuppressLint("CheckResult")
    private fun loadMarketUnitsForOrganisation(organisationCode: String) {
        PortfolioApiRepository().fetchSectorsByOrganisation(organisationCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    dismissLoading()

                    marketUnits.clear()
                    marketUnits.addAll(result)
                    adapter.setOffers(result.sortedBy { it.title?.value }
                            .map {
                                PortfolioCommonData(title = UiUtils.removeAmpInText(it.title?.value
                                        ?: ""), isInactive = it.meta.status.equals("Inactive"),
                                        idData = it.id.toString(),
                                        type = UiStyleName.Button
                                )
                            }
                    )
                }, { throwable ->
                    handleError(throwable)
                    dismissLoading()
                })
                .apply { disposable = this }
    }

    /**
     * Takes the first financial organisation and searches its menu-dictionary settings for an
     * offer-portfolio item with groups; the first match opens the offers list with both objects.
     */
    @SuppressLint("CheckResult")
    private fun navigateToOffersForMenu() {
        showLoading()

        PortfolioOrganisationRepository()
                .fetchFinancialOrganisations()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ items ->
                    val first = items.first()
                    first.meta
                            ?.mobileAppSettings
                            ?.filter { it.name == "menu-dictionary" }
                            ?.forEach {
                                it.menuItems?.forEach { menuItem ->
                                    if (menuItem.type == offerPortfolioType && menuItem.groups != null) {
                                        dismissLoading()
                                        startActivity(Intent(this, ActivityGPortOffersList::class.java).apply {
                                            putExtra("PARAMETER_ORGANISATION", first)
                                            putExtra("PARAMETER_MENU", menuItem)
                                        })
                                        // Leaves the success lambda at the first match, so at most
                                        // one screen opens and the dismissLoading below is
                                        // skipped.
                                        return@subscribe
                                    }
                                }
                            }

                    // Reached when nothing matched, including when the organisation has no meta or
                    // settings.
                    dismissLoading()
                }, { throwable ->
                    handleError(throwable)
                    dismissLoading()
                })
    }

    override fun onSectionSelected(section: String?, title: String?) {
        // Kotlin's nullable equals sends a null title to the else branch, and the match is
        // case-sensitive.
        if (title.equals(financialServicesName)) {
            navigateToOffersForMenu()
        } else {
            startActivity(ActivityPortfolioMarketUnitOfferList.createIntent(this, section, title))
        }
    }

    companion object
}
