package unnamed

import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.Company

/**
 * The URL of a company's logo at a size: image URL + idLogo + "_width_height_0_0", as the start
 * screen asks for it.
 */
object CompanyLogoUrl {
    /**
     * For example, idLogo "42" at 120 × 60 gives imageURL + "42_120_60_0_0".
     */
    @JvmStatic
    fun build(company: Company, width: Int, height: Int): String =
            APIConnection.getInstance().imageURL + company.idLogo + "_" + width + "_" + height + "_0_0"
}
