/*
 * Turns a portfolio offer into the tabs of a pager by adding one fragment per content section to
 * the given adapter. bind chooses the sections by template type. Each private bind method checks
 * its own data and adds nothing when that data is missing or empty, so only sections the offer
 * actually has become tabs. Tabs appear in the order the bind methods are called, because each
 * adds to the end of the adapter. Tab titles are read from string resources through the
 * application context.
 */
package unnamed

import android.os.Bundle
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.OfferContactConnection
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.OfferContactOwnerConnection
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioAnalystRelation
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioCollateralGroup
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOffer
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferComponent
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferComponentsTabs
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferMeta
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferPartners
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferPartnersData
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioTerm
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.RenderedString
import com.capgemini.edge.capgeminiengagement.application.CGApplication

class OfferSectionsBinder(private val adapter: FragmentListPagerAdapter) {

    /**
     * Builds a map from each top-level relation's name to the child whose term id matches one of
     * the offer's taxonomy ids, and copies the parent's external URL onto that child. Ids are
     * tried in list order, and a later match under the same name replaces an earlier one. For
     * example, with ids [3, 7] and a parent whose children have term ids 7 and 3, the entry ends
     * up holding the child with term 7.
     */
    private fun bindAnalystRelations(taxonomyIds: List<Int>?, analystRelations: List<PortfolioAnalystRelation>?) {
        if (taxonomyIds.isNullOrEmpty() || analystRelations.isNullOrEmpty()) {
            return
        }

        val singleCategoryMap = HashMap<String, PortfolioAnalystRelation>()
        for (id in taxonomyIds!!) {
            for (main in analystRelations!!) {
                var child: PortfolioAnalystRelation? = null

                // Only the first child with a matching term id is taken; children without a term
                // id are skipped.
                if (main.childrens != null) {
                    for (childItem in main.childrens!!) {
                        if (childItem.termId != null && id == childItem.termId!!.toInt()) {
                            child = childItem
                            break
                        }
                    }
                }

                // A parent without a name cannot be a key, so its match is dropped. The URL is
                // written onto the child object itself, so the change stays visible wherever that
                // child is referenced.
                if (!main.name.isNullOrBlank() && child != null){
                    child.externalUrl = main.externalUrl
                    singleCategoryMap[main.name!!] = child
                }
            }
        }

        adapter.addFragment(AnalystRelationsFragment.newInstance(singleCategoryMap),
                CGApplication.getAppContext().getString(R.string.portfolio_analyst_relationships))
    }

    private fun bindCollaterals(collateralGroupObjectList: List<PortfolioCollateralGroup>?, type: String) {
        if (collateralGroupObjectList.isNullOrEmpty())
            return

        // The whole group list goes into a single collateral tab, together with the template type.
        adapter.addFragment(OfferCollateralsFragment.newInstance(collateralGroupObjectList!!, type),
                CGApplication.getAppContext().getString(R.string.portfolio_collateral))
    }

    private fun bindOverview(content: RenderedString?) {
        // A present but empty HTML value yields no overview tab. The HTML is passed under the
        // HTML_VIEW_CONTENT argument key.
        if (content != null && content!!.value.isNotEmpty()) {
            val fragment = HtmlContentFragment()
            val bundle = Bundle()
            bundle.putString("HTML_VIEW_CONTENT", content!!.value)
            fragment.arguments = bundle
            adapter.addFragment(fragment, CGApplication.getAppContext().getString(R.string.portfolio_overview))
        }
    }

    /**
     * displaySubOffersType selects the layout. The name of FLAT_LIST uses componentsList, the name
     * of TABS uses componentsTabs, and any other value adds nothing. When subOffersTabTitle is
     * true the tab gets the sub-offers title, otherwise the service-offerings title.
     */
    private fun bindSubOffers(
            displaySubOffersType: String?,
            componentsList: List<PortfolioOfferComponent>?, componentsTabs: List<PortfolioOfferComponentsTabs>?,
            subOffersTabTitle : Boolean
    ) {
        if (displaySubOffersType.isNullOrEmpty())
            return

        val title = if (subOffersTabTitle) CGApplication.getAppContext().getString(R.string.portfolio_offer_sub_offers)
            else CGApplication.getAppContext().getString(R.string.portfolio_offer_service_offerings)
        when (displaySubOffersType) {
            ListLayoutType.FLAT_LIST.toString() -> {
                if (componentsList.isNullOrEmpty())
                    return

                adapter.addFragment(OfferComponentsFragment.newInstance(componentsList!!), title)
            }
            ListLayoutType.TABS.toString() -> {
                if (componentsTabs.isNullOrEmpty())
                    return

                adapter.addFragment(OfferTabsFragment.newInstance(componentsTabs!!), title)
            }
        }
    }

    private fun bindDetails(offerMeta: PortfolioOfferMeta?) {
        // The details tab needs meta with at least one of its six text fields non-empty. For
        // example, with only clientBenefits filled the tab is still added, and the other fields
        // are passed through as they are.
        if (offerMeta == null || !(
                        offerMeta.offerDetails.length > 0  ||
                                offerMeta.targetAudienceMarkets.length > 0  ||
                                offerMeta.clientBenefits.length > 0  ||
                                offerMeta.servicesAssets.length > 0  ||
                                offerMeta.clientProfiles.length > 0 ||
                                offerMeta.capgeminiAdvantage.length > 0
                                )
                                )
            return

        adapter.addFragment(
                OfferDetailsFragment.newInstance(offerMeta.offerDetails, offerMeta.targetAudienceMarkets,
                        offerMeta.clientBenefits, offerMeta.servicesAssets, offerMeta.clientProfiles,
                        offerMeta.capgeminiAdvantage),
                CGApplication.getAppContext().getString(R.string.portfolio_details)
        )
    }

    private fun bindVision(offerMeta: PortfolioOfferMeta?, offerTitlesTags: List<PortfolioTerm>?) {
        // Skipped when meta is null. It is also skipped when vision and pain point are both empty,
        // there are no owner connections and there are no tag sections. Any one of those four
        // being present is enough to show the tab.
        if (offerMeta == null
                || (!(offerMeta.offerVision.length > 0) && !(offerMeta.businessPainPoint.length > 0)
                        && offerMeta.contactOwnerConnections.isNullOrEmpty()) && offerTitlesTags.isNullOrEmpty() )
            return

        val fragment = OfferOverviewFragment.newInstance(offerMeta.offerVision, offerMeta.businessPainPoint,
                offerMeta.contactOwnerConnections, offerTitlesTags)
        // Shares the overview title with bindOverview, but bind never calls both for the same
        // template.
        adapter.addFragment(fragment, CGApplication.getAppContext().getString(R.string.portfolio_overview))
    }

    @Suppress("CheckResult")
    private fun bindPartners(partners: List<PortfolioOfferPartners>?) {
        if (partners.isNullOrEmpty()) return

        // A missing partner name becomes an empty title, and the numeric id is turned into a
        // string for idData.
        var partnersDataList =
                partners!!
                        .map{
                            PortfolioOfferPartnersData(
                                    title = if (it.name == null) "" else it.name!!,
                                    idData = it.id.toString(),
                                    logo = it.logo
                            )
                        }

        adapter.addFragment(
                AnalystRelationsListFragment.newInstance(partnersDataList),
                CGApplication.getAppContext().getString(R.string.portfolio_offer_partners)

        )

    }

    /**
     * Owner connections are added before plain contacts, so owners head the list. The tab is added
     * only when at least one member was collected from either list.
     */
    private fun bindContacts(contactsConnections: List<OfferContactConnection>?,
                             contactOwnerConnections: List<OfferContactOwnerConnection>?) {

        val members = ArrayList<TeamMemberCustom>()

        contactOwnerConnections?.map {
            members.add(TeamMemberCustom.fromContact(
                    it.contact,
                    it.text
            ))
        }

        contactsConnections?.map {
            members.add(TeamMemberCustom.fromContact(
                    it.contact,
                    it.text
            ))
        }

        if (members.size <= 0) return

        adapter.addFragment(
                TeamMemberListFragment.newInstanceWithCardType(
                        members,
                        ItemViewType.GportContact
                ),
                CGApplication.getAppContext().getString(R.string.portfolio_contacts)
        )
    }

    /**
     * Regular offers (the SingleOffer path) get overview, collaterals, sub-offers, contacts,
     * analyst relations and partners, in that order. SingleOfferFS offers get vision, details,
     * collaterals, contacts and sub-offers, with the sub-offers tab always using the sub-offers
     * title. Any other template type adds no tabs.
     */
    fun bind(offer: PortfolioOffer, templateType: String, viewAsServiceOfferings: Boolean) {
        val isRegular = templateType == OfferType.SingleOffer.path
        if (isRegular) {
            bindOverview(offer.content)
            bindCollaterals(offer.collaterals, templateType)
            // For regular offers only, the caller's flag decides the sub-offers tab title.
            bindSubOffers(offer.meta?.displaySubOffers, offer.componentsList, offer.componentsTabs, viewAsServiceOfferings)
            bindContacts(offer.meta?.contactConnections, offer.meta?.contactOwnerConnections)
            bindAnalystRelations(offer.analystRelationsTaxonomy, offer.meta?.analystRelations)
            bindPartners(offer.meta?.partners)
        } else if (templateType == OfferType.SingleOfferFS.path){
            bindVision(offer.meta, offer.tagsSections)
            bindDetails(offer.meta)
            bindCollaterals(offer.collaterals, templateType)
            bindContacts(offer.meta?.contactConnections, offer.meta?.contactOwnerConnections)
            bindSubOffers(offer.meta?.displaySubOffers, offer.componentsList, offer.componentsTabs, true)
        }
    }
}
