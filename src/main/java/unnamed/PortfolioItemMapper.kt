/*
 * Flattens a list of portfolio assets into display rows, keeping the input order. Each asset's
 * type string picks one of three shapes: a single link button, or a header row followed by one
 * button row per child file or per child asset. An asset whose type matches none of the three
 * paths adds no rows. Every title passes through the ampersand cleanup and must be non-null, or
 * the !! throws.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioAsset

object PortfolioItemMapper {

    fun toListItems(list: List<PortfolioAsset>): List<PortfolioCommonData> {
        val listItems = mutableListOf<PortfolioCommonData>()
        list.forEach { data ->
            when {
                // A link becomes one button row that carries its URL in additionalInfo.
                data.type == PortfolioApiRepository.PortfolioSection.LINK.path -> listItems.add(
                    PortfolioCommonData(
                        title = UiUtils.removeAmpInText(data.title!!),
                        idData = data.id.toString(),
                        type = UiStyleName.ButtonOfferDetails,
                        additionalInfo = data.link,
                        additionalDataType = data.type
                    )
                )
                // Example: a files section with two files yields three rows, the header and then
                // two buttons. A null files list leaves only the header.
                data.type == PortfolioApiRepository.PortfolioSection.FILES.path -> {
                    listItems.add(
                        PortfolioCommonData(
                            title = UiUtils.removeAmpInText(data.title!!),
                            type = UiStyleName.Header,
                            idData = data.id.toString()
                        )
                    )
                    // Child rows take their id from the child but their additionalDataType from
                    // the parent section's type.
                    data.files?.forEach {
                        listItems.add(
                            PortfolioCommonData(
                                title = UiUtils.removeAmpInText(it.title!!),
                                idData = it.id.toString(),
                                type = UiStyleName.ButtonOfferDetails,
                                additionalDataType = data.type
                            )
                        )
                    }
                }
                // Uses the same header-plus-children shape as files, reading from the assets list
                // instead.
                data.type == PortfolioApiRepository.PortfolioSection.ASSETS.path ->
                {
                    listItems.add(
                        PortfolioCommonData(
                            title = UiUtils.removeAmpInText(data.title!!),
                            type = UiStyleName.Header,
                            idData = data.id.toString()
                        )
                    )
                    data.assets?.forEach {
                        listItems.add(
                            PortfolioCommonData(
                                title = UiUtils.removeAmpInText(it.title!!),
                                idData = it.id.toString(),
                                type = UiStyleName.ButtonOfferDetails,
                                additionalDataType = data.type
                            )
                        )
                    }
                }
            }
        }
        return listItems
    }
}
