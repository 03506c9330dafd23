/*
 * Shows the portfolio organisations as a list grouped under section headers and routes a tap to
 * either a group priority detail or the organisation detail screen. onCreate wires the views, then
 * loadOrganisations fetches the list on the main thread and keeps it in organisations before
 * showGroupedList turns it into header and row items for the adapter. onSectionSelected later
 * searches that same stored list by the id string the adapter hands back, so it depends on a load
 * having completed first. Loading indicators are shown before each fetch and dismissed on both
 * success and error.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioGroupPriority
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOrganisation
import unnamed.FeedType
import unnamed.GroupPrioritiesRepository
import unnamed.HtmlUtils
import unnamed.Logger
import unnamed.PortfolioSectionAdapter
import unnamed.PortfolioCommonData
import unnamed.PortfolioOrganisationRepository
import unnamed.ResourceIds
import unnamed.SectionListener
import unnamed.SpacingDecoration
import unnamed.UiStyleName

class ActivityPortfolioOrganisationList : ActivityBaseMenu(), SectionListener {
    /**
     * Created at construction with this as both context and SectionListener, so row taps come back
     * to onSectionSelected; it starts empty until showGroupedList calls setOffers.
     */
    private val adapter = PortfolioSectionAdapter(this,ArrayList<PortfolioCommonData>(), this)
    /**
     * Replaced on each successful load; onSectionSelected looks organisations up here, so a tap
     * before the first load finds nothing to match.
     */
    private var organisations: List<PortfolioOrganisation> = ArrayList()

    /**
     * The returned subscription is not stored, so it is not disposed with the activity.
     */
    @SuppressLint("CheckResult")
    private fun loadOrganisations() {
        showLoading()
        PortfolioOrganisationRepository()
                .fetchOrganisations()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer { list ->
                            dismissLoading()

                            // A null list only dismisses the loader, leaving the previous
                            // organisations and adapter contents in place.
                            if (list == null) {
                                return@Consumer
                            }
                            organisations = list
                            showGroupedList(list)
                        },
                        Consumer { throwable ->
                            handleError(throwable)
                            dismissLoading()
                        }
                )
    }

    private fun initViews() {

        // The section name is looked up by the code of the organisation section rather than
        // hard-coded.
        setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_PORTFOLIOORGANISATION.toString()))
        setupToolbar()
        setupMenu()

        with(findViewById<RecyclerView>(ResourceIds.organisations_list)) {
            layoutManager = LinearLayoutManager(this@ActivityPortfolioOrganisationList)
            addItemDecoration(
                    SpacingDecoration()
            )
            adapter = this@ActivityPortfolioOrganisationList.adapter
        }
    }

    /**
     * Builds the flat adapter list: one Header item per non-empty group, followed by one
     * ButtonWithoutArrow row per organisation in that group.
     */
    private fun showGroupedList(orgList: List<PortfolioOrganisation>) {

        val items = mutableListOf<PortfolioCommonData>()

        // mapOf keeps insertion order, so sections always appear in this order; keys are matched
        // against meta.type and values are the displayed header text, which differs from the key
        // only for the last entry. Organisations whose type is none of these keys, or whose meta
        // is null, are never shown.
        val groupsOrder = mapOf(
            "Strategic Business Units" to "Strategic Business Units" ,
              "Global Business Lines" to "Global Business Lines" ,
               "Application Business Lines"  to "Application Business Lines",
             "Sogeti"  to "Brightwell")

        for ((groupType, sectionTitle) in groupsOrder) {
            // Filtramos los organismos de este tipo
            val groupOrgs = orgList.filter { it.meta?.type == groupType }

            // Empty groups get no header.
            if (groupOrgs.isNotEmpty()) {

                items.add(
                        PortfolioCommonData(
                                title = sectionTitle,

                                type= UiStyleName.Header,

                        )
                )


                val rows = groupOrgs.map { org ->
                    val inactive = org.meta?.active == "Inactive" ||
                            org.meta?.mobileAppSettings.orEmpty().isEmpty()

                    val redirectDisabled =
                            org.meta?.redirect?.redirectId.isNullOrBlank()
                    // The organisation id travels as idData, and onSectionSelected compares it
                    // against the id it receives.
                    PortfolioCommonData(
                               title= org.title?.value ?: "",
                                     additionalLabel = org.excerpt?.value,
                                        isInactive =  inactive && redirectDisabled,
                                        idData= org.id.toString(),
                                        type = UiStyleName.ButtonWithoutArrow,


                            )
                }

                items.addAll(rows)
            }
        }


        // Replaces the adapter content in one call after all groups are built.
        adapter.setOffers(items)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_portfolio_organistions)
        super.setupMenu()
        initViews()
        loadOrganisations()
    }

    /**
     * The id must equal the toString of an organisation loaded earlier, since first picks the
     * first one whose id string matches.
     */
    override fun onSectionSelected(id: String?, path: String?) {
        id?.let {
            Logger.log("item clicked: $it")
            organisations.first { org ->
                org.id.toString() == it
            }.let { mOrg ->
                mOrg.meta?.redirect?.let { redirect ->
                    val type = redirect.redirectType
                    // The redirect branch is taken only when both redirectType and redirectId are
                    // non-blank; otherwise the code falls through to the organisation detail
                    // screen.
                    if (!type.isNullOrBlank()) {
                        redirect.redirectId?.let { redirectId ->
                            if (redirectId.isNotBlank()) {
                                // FeedType.fromValue maps the raw redirect type string; only
                                // GroupPriority triggers any action.
                                val redirectType = FeedType.fromValue(type)
                                when (redirectType) {
                                    FeedType.GroupPriority -> {
                                        showLoading()
                                        // The redirect id is fetched and the group priority detail
                                        // is opened with its plain-text title and content, 0 as
                                        // the fourth argument, and the hideOffersByOrganisation
                                        // flag.
                                        GroupPrioritiesRepository()
                                                .fetchGroupPriority(mOrg.meta!!.redirect!!.redirectId!!)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(
                                                        Consumer<PortfolioGroupPriority> { data ->
                                                            startActivity(
                                                                    ActivityGPortGroupPriorityDetails.createIntent(
                                                                            this,
                                                                            redirectId,
                                                                            HtmlUtils.toPlainText(data.title?.value),
                                                                            0,
                                                                            HtmlUtils.toPlainText(data.content?.value),
                                                                            data.meta?.hideOffersByOrganisation
                                                                    )
                                                            )
                                                            // The loader is dismissed after startActivity has
                                                            // been called.
                                                            dismissLoading()
                                                        },
                                                        Consumer<Throwable> { e ->
                                                            handleError(e)
                                                            dismissLoading()
                                                        }
                                                )
                                    }
                                    else -> {}

                                }
                                // Returns for every non-blank type and id, so a redirect whose
                                // type is not GroupPriority opens neither screen.
                                return
                            }
                        }
                    }
                }
                val intent = Intent(this, ActivityPortfolioOrganisationDetail::class.java)
                // The whole organisation object travels as the PARAMETER_ORGANISATION extra, so
                // the detail screen does not need to reload it.
                intent.putExtra("PARAMETER_ORGANISATION", mOrg)
                startActivity(intent)
            }
        }
    }
}
