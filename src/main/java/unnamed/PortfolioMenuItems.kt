/*
 * Turns portfolio matrix data into an ordered list of OfferMenuItem rows for a menu. The rows are
 * a Header, then for each group a HeaderSecondary row followed by that group's button rows. Both
 * functions use the same rule for a group: if it has no offers it becomes one button that opens
 * its own offer menu (GPORT_OFFER_MENU), and if it has offers each offer becomes a button that
 * opens component details. Every title goes through unescapeHtml4, so HTML entities in the data
 * show as plain characters. Row order follows the iteration order of the header maps.
 */
package unnamed

import android.annotation.SuppressLint
import org.apache.commons.text.StringEscapeUtils
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioMarketUnitMatrix
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioMatrixOfferData

@SuppressLint("CheckResult")
fun marketUnitMenuItems(portfolioMarketUnitMatrix: PortfolioMarketUnitMatrix): List<OfferMenuItem> =
    arrayListOf<OfferMenuItem>().apply {
        // Looking the key up in orgNames again returns header.value, so a header whose name is
        // empty is skipped.
        portfolioMarketUnitMatrix.orgNames?.forEach { header ->
            if (portfolioMarketUnitMatrix.orgNames?.get(header.key)?.isNotEmpty() == true) {
                // The rows for this header are gathered first. This way the Header row is written
                // only when at least one row exists, and a header whose matrix entry is missing or
                // empty adds nothing.
                val items: MutableList<OfferMenuItem> = arrayListOf()
                portfolioMarketUnitMatrix.matrix?.get(header.key)
                    ?.forEach { group ->
                        group.apply {
                            items.add(
                                OfferMenuItem(
                                    title = StringEscapeUtils.unescapeHtml4(name.toString()),
                                    styleName = UiStyleName.HeaderSecondary
                                )
                            )
                            // Example: group "Cloud" with offers [A, B] gives HeaderSecondary
                            // "Cloud", button A, button B. With no offers it gives HeaderSecondary
                            // "Cloud", then a button "Cloud" carrying the group's id.
                            if (group.offers.isNullOrEmpty()) {
                                items.add(
                                    OfferMenuItem(
                                        title = StringEscapeUtils.unescapeHtml4(group.name.toString()),
                                        id = group.id.toString(),
                                        styleName = UiStyleName.ButtonOfferDetails,
                                        screenType = OfferMenuItem.OfferScreenType.GPORT_OFFER_MENU
                                    )
                                )
                            } else {
                                offers!!.forEach { offer ->
                                    items.add(
                                        OfferMenuItem(
                                            id = offer.id.toString(),
                                            title = StringEscapeUtils.unescapeHtml4(offer.postTitle.toString()),
                                            styleName = UiStyleName.ButtonOfferDetails,
                                            screenType = OfferMenuItem.OfferScreenType.GPORT_OFFER_COMPONENT_DETAILS
                                        )
                                    )
                                }
                            }
                        }
                    }

                // The Header row goes in before its collected rows, so every header sits directly
                // above its own groups.
                if (items.isNotEmpty()) {
                    add(
                        OfferMenuItem(
                            title = StringEscapeUtils.unescapeHtml4(header.value),
                            styleName = UiStyleName.Header
                        )
                    )
                    addAll(items)
                }
            }
        }
    }

/**
 * newPriority 0 keeps every header. Any other value keeps only the header whose key equals its
 * decimal string: for example, 2 keeps key "2".
 */
fun groupPriorityMenuItems(portfolioCommonDataOffer: PortfolioMatrixOfferData, newPriority: Int): List<OfferMenuItem> =
    arrayListOf<OfferMenuItem>().apply {
        portfolioCommonDataOffer.groupPrioritiesHeaders?.forEach { entry ->
            if (portfolioCommonDataOffer.groupPrioritiesMatrix?.get(entry.key).isNullOrEmpty()) {
                return@forEach
            }
            if (newPriority != 0 && entry.key != newPriority.toString()) {
                return@forEach
            }
            add(
                OfferMenuItem(
                    title = StringEscapeUtils.unescapeHtml4(entry.value),
                    styleName = UiStyleName.Header
                )
            )
            // Rows are added straight to the result here, because emptiness was already checked
            // above.
            portfolioCommonDataOffer.groupPrioritiesMatrix?.get(entry.key)?.forEach { offer ->
                add(
                    OfferMenuItem(
                        title = StringEscapeUtils.unescapeHtml4(offer.name.toString()),
                        styleName = UiStyleName.HeaderSecondary
                    )
                )
                offer.apply {
                    if (offers.isNullOrEmpty()) {
                        add(
                            OfferMenuItem(
                                title = StringEscapeUtils.unescapeHtml4(offer.name.toString()),
                                id = offer.id.toString(),
                                styleName = UiStyleName.ButtonOfferDetails,
                                screenType = OfferMenuItem.OfferScreenType.GPORT_OFFER_MENU
                            )
                        )
                    } else {
                        offers!!.forEach {
                            add(
                                OfferMenuItem(
                                    id = it.id.toString(),
                                    title = StringEscapeUtils.unescapeHtml4(it.postTitle.toString()),
                                    styleName = UiStyleName.ButtonOfferDetails,
                                    screenType = OfferMenuItem.OfferScreenType.GPORT_OFFER_COMPONENT_DETAILS
                                )
                            )
                        }
                    }
                }
            }
        }
    }
