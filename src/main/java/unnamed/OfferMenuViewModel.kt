package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.MobileAppSettingMenuGroup
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOffer
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferComponent
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioTerm

/**
 * Holds one LiveData per menu group type; updateMenu fills them and getLiveDataForGroup hands them
 * out, so both must map the same type labels.
 */
internal class OfferMenuViewModel: ViewModel() {
    private val tagsLiveData = MutableLiveData<List<PortfolioCommonData>>()
    private val tagGroupLiveData = MutableLiveData<List<PortfolioCommonData>>()
    private val allOffersLiveData = MutableLiveData<List<PortfolioCommonData>>()

    /**
     * Sets the all offers live data by converting provided portfolio offers to common data.
     *
     * @param validOffers List of portfolio offers to display.
     */
    private fun addAllOffers(validOffers: List<PortfolioOffer>) {
        // Dedupe runs before sorting, so the offer kept for each title is chosen by input order,
        // not by sort order.
        allOffersLiveData.value = validOffers
            .dedupeOffersByTitle()
            .sortedWith(OfferTitleComparator())
            .map { offer ->
                PortfolioCommonData(
                    title = offer.title?.value.cleanAndFormat() ?: "",
                    idData = offer.id.toString(),
                    type = UiStyleName.Button,
                    additionalDataType = OfferType.SingleOfferFS.path
                )
            }
    }

    /**
     * Sets the tags live data by filtering offers that have matching tag IDs.
     *
     * @param group Mobile app setting menu group containing the tags.
     * @param validOffers List of portfolio offers to filter.
     */
    private fun addTagOffers(group: MobileAppSettingMenuGroup, validOffers: List<PortfolioOffer>) {
        // Offers matching several tags appear once under each matching tag's header, so the same
        // offer can show up more than once in the result.
        val result = buildList {
            group.tags?.forEach { tag ->
                val offers = validOffers.filter { offer -> tag.ids.any { id -> offer.tagsIdList?.contains(id) == true } }

                // Tags without a title or without any matching offer add nothing, not even a
                // header.
                if (offers.isNotEmpty() && tag.title != null) {
                    addAll(buildOfferItems(offers, tag.title, false))
                }
            }
        }

        // Replaced on every call, even with an empty list when no tag matches.
        tagsLiveData.value = result
    }

    /**
     * Sets the tag group live data by organizing offers by tag group and subgroups.
     * Only creates items if a term with the specified tag group as parent exists
     * and a TAGS group is among the provided groups.
     *
     * @param group Mobile app setting menu group containing the tag group.
     * @param tagGroupTerms Portfolio terms of the tag group.
     * @param allGroups All menu groups to find the TAGS group for subgroup information.
     * @param validOffers List of portfolio offers to organize.
     */
    private fun addTagGroupOffers(
        group: MobileAppSettingMenuGroup,
        tagGroupTerms: List<PortfolioTerm>,
        allGroups: List<MobileAppSettingMenuGroup>?,
        validOffers: List<PortfolioOffer>
    ) {
        // Returns without touching tagGroupLiveData, so a previous value stays visible when any of
        // these early checks fail.
        val tagGroupName = group.tagGroup ?: return

        val hasChildren = tagGroupTerms.any { it.parent == tagGroupName }
        if (!hasChildren) {
            return
        }

        // Get the TAGS group to access subgroups (tags array)
        val tagsGroup = allGroups?.firstOrNull { it.type == MenuGroupType.TAGS.label } ?: return

        // Every subTag gets a Header even if none of its offers match any term, so empty headers
        // are possible.
        val result = buildList {
            tagsGroup.tags?.forEach { subTag ->
                add(
                    PortfolioCommonData(
                        title = subTag.title.cleanAndFormat() ?: "",
                        type = UiStyleName.Header
                    )
                )

                // Get offers that match the subTag's tag IDs
                val offersForSubTag = validOffers.filter { offer -> offer.tagsIdList?.intersect(subTag.ids).orEmpty().isNotEmpty() }

                // Group by tag group terms
                tagGroupTerms.forEach { groupTerm ->
                    val offersForTerm = offersForSubTag
                        .filter { offer -> offer.tagsIdList.orEmpty().contains(groupTerm.id) }

                    if (offersForTerm.isNotEmpty()) {
                        // A term with a null name yields a header titled from an empty string.
                        addAll(buildOfferItems(offersForTerm, groupTerm.name.orEmpty(), true))
                    }
                }
            }
        }

        tagGroupLiveData.value = result
    }

    /**
     * Builds a list of PortfolioCommonData items from a list of offers.
     * Adds a header item followed by offer buttons sorted alphabetically by title.
     * If includeComponents is true, expands offer components as indented sub-items.
     *
     * @param offers List of portfolio offers to convert to common data.
     * @param headerTitle Title for the header item.
     * @param includeComponents Whether to include offer components as child items.
     * @return Mutable list of common data items for display.
     */
    private fun buildOfferItems(
        offers: List<PortfolioOffer>,
        headerTitle: String,
        includeComponents: Boolean
    ): ArrayList<PortfolioCommonData> {
        val itemsList = arrayListOf<PortfolioCommonData>()

        itemsList.add(
            PortfolioCommonData(
                title = headerTitle.cleanAndFormat() ?: "",
                type = UiStyleName.HeaderSecondary
            )
        )

        // Sorts by raw title value with nulls first, while the shown title is the cleaned value,
        // so display order can differ from the visible text.
        val sortedOffers = offers.sortedWith(OfferTitleOrderComparator())

        sortedOffers.forEach { offer ->
            val hasRedirect = offer.meta?.redirect?.id.orEmpty().isNotEmpty() &&
                offer.meta?.redirect?.postType.orEmpty().isNotEmpty()

            itemsList.add(
                PortfolioCommonData(
                    title = offer.title?.value.cleanAndFormat() ?: "",
                    type = UiStyleName.Button,
                    idData = if (hasRedirect) offer.meta?.redirect?.id else offer.id.toString(),
                    additionalInfo = if (hasRedirect) offer.meta?.redirect?.postType else "",
                    additionalDataType = OfferType.SingleOfferFS.path
                )
            )

            if (includeComponents) {
                // Components sort by their raw title; a null offerComponents list adds nothing.
                offer.meta?.offerComponents?.sortedWith(OfferComponentTitleComparator())?.forEach { component ->
                    val hasRedirect = component.redirect?.id.orEmpty().isNotEmpty() &&
                        component.redirect?.postType.orEmpty().isNotEmpty()
                    itemsList.add(
                        PortfolioCommonData(
                            title = component.title.cleanAndFormat() ?: "",
                            idData = if (hasRedirect) component.redirect?.id else component.id.toString(),
                            type = UiStyleName.ButtonWithIndentation,
                            additionalInfo = if (hasRedirect) component.redirect?.postType else "",
                            additionalDataType = OfferType.SingleOfferFS.path
                        )
                    )
                }
            }
        }

        // Remove non-indented items that have the same title as an indented component
        return dropShadowedComponents(itemsList)
    }

    /**
     * Filters out non-indented items when there's a ButtonWithIndentation item with the same title.
     *
     * @param items List of common data items to filter.
     * @return Filtered list with shadowed items removed.
     */
    private fun dropShadowedComponents(items: ArrayList<PortfolioCommonData>): ArrayList<PortfolioCommonData> {
        val result = arrayListOf<PortfolioCommonData>()

        // Quadratic in the list size: each non-indented item scans the whole list. Headers are
        // also dropped when a component shares their cleaned title.
        items.forEach { item ->
            val shouldSkip = item.type != UiStyleName.ButtonWithIndentation &&
                items.any { other ->
                    other.title == item.title && other.type == UiStyleName.ButtonWithIndentation
                }

            if (!shouldSkip) {
                result.add(item)
            }
        }

        return result
    }

    /**
     * Groups offers by title and selects the best offer for each title.
     * Prioritizes the offer without redirect; falls back to first offer if none exist.
     *
     * @receiver List of portfolio offers to deduplicate by title.
     * @return ArrayList of unique offers, one per title.
     */
    private fun List<PortfolioOffer>.dedupeOffersByTitle(): ArrayList<PortfolioOffer> {
        val result = arrayListOf<PortfolioOffer>()
        // Insertion-ordered so groups keep the order of first appearance; null titles form a
        // single group.
        val groupedOffers = linkedMapOf<String?, ArrayList<PortfolioOffer>>()
        forEach { offer ->
            groupedOffers.getOrPut(offer.title?.value) { arrayListOf() }.add(offer)
        }
        groupedOffers.forEach { (_, offersWithSameName) ->
            val validOffer = offersWithSameName.firstOrNull {
                // Prefers an offer with neither redirect field set; e.g. titles [A with redirect,
                // A plain] keep the plain one. first() is safe because every group holds at least
                // one offer.
                it.meta?.redirect?.postType.isNullOrEmpty() && it.meta?.redirect?.id.isNullOrEmpty()
            } ?: offersWithSameName.first()

            result.add(validOffer)
        }
        return result
    }

    /**
     * Filters portfolio offers to display based on menu groups.
     * Populates the all offers, tags or tag group live data according to each group's type.
     *
     * @param validOffers List of portfolio offers to filter.
     * @param groups List of menu groups to determine which offers to include.
     * @param tagGroupTerms Portfolio terms for the tag group.
     */
    fun updateMenu(validOffers: List<PortfolioOffer>, groups: List<MobileAppSettingMenuGroup>, tagGroupTerms: List<PortfolioTerm>) {
        // Groups of unknown type are ignored; repeated groups of the same type overwrite the
        // earlier result, so the last one wins.
        groups.forEach { group ->
            when (group.type) {
                MenuGroupType.ALL.label -> addAllOffers(validOffers)
                MenuGroupType.TAGS.label -> addTagOffers(group, validOffers)
                MenuGroupType.TAG_GROUP.label -> {
                    addTagGroupOffers(group, tagGroupTerms, groups, validOffers)
                }
            }
        }
    }

    /**
     * Returns the appropriate live data for the given menu group type.
     *
     * @param clickedGroup The menu group for which to get live data.
     * @return LiveData for the specific group type (all, tags, or tag group).
     */
    fun getLiveDataForGroup(clickedGroup: MobileAppSettingMenuGroup) = when (clickedGroup.type) {
        // Unknown types fall back to the all-offers data rather than failing.
        MenuGroupType.ALL.label -> allOffersLiveData
        MenuGroupType.TAGS.label -> tagsLiveData
        MenuGroupType.TAG_GROUP.label -> tagGroupLiveData
        else -> allOffersLiveData
    }

    enum class MenuGroupType(val label: String) {
        ALL("All"),
        TAGS("Tags"),
        TAG_GROUP("TagGroup"),
    }

    /**
     * The unchecked cast throws ClassCastException if used on anything but PortfolioOffer.
     */
    private class OfferTitleComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            return compareValues((a as PortfolioOffer).title?.value, (b as PortfolioOffer).title?.value)
        }
    }

    /**
     * Same ordering as OfferTitleComparator: null titles first, then natural String order.
     */
    private class OfferTitleOrderComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            return compareValues((a as PortfolioOffer).title?.value, (b as PortfolioOffer).title?.value)
        }
    }

    private class OfferComponentTitleComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            return compareValues((a as PortfolioOfferComponent).title, (b as PortfolioOfferComponent).title)
        }
    }
}
