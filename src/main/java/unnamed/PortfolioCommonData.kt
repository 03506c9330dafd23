/*
 * Serializable, open holder for one portfolio row; only title is required, and the rest default to
 * null, false or the Button style.
 */
package unnamed

import java.io.Serializable

open class PortfolioCommonData(
        val title: String,
        val additionalLabel: String? = null,
        val isInactive: Boolean = false,
        val idData: String? = null,
        val type: UiStyleName = UiStyleName.Button,
        val tag: String? = null,
        val additionalInfo: String? = null,
        val additionalDataType: String? = null
) : Serializable
