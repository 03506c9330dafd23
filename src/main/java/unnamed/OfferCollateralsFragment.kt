/*
 * Shows a list of collateral groups as headers and file buttons, and opens a file when one of its
 * buttons is selected. newInstance puts the groups and an optional template name into the
 * arguments. onCreateView reads them back, may show a header, connects a RecyclerView adapter that
 * reports selections to this fragment, and fills it from buildItems. buildItems flattens up to
 * three levels of groups and records every file in entities, so onSectionSelected can find a file
 * by its numeric id.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.PortfolioHelper
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.GPortExternalFileEntity
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioCollateralGroup
import java.io.Serializable

class OfferCollateralsFragment : Fragment(), SectionListener {

    private var binding: OfferCollateralsBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because binding is null outside
     * that span.
     */
    private val requireBinding get() = binding!!
    private lateinit var collateralsGroup: List<PortfolioCollateralGroup>
    /**
     * Filled by addFileItems while buildItems runs. onSectionSelected searches it by id and takes
     * the first match.
     */
    private val entities = mutableListOf<GPortExternalFileEntity>()

    companion object Factory {
        fun newInstance(
            offerCollaterals: List<PortfolioCollateralGroup>,
            template: String?
        ): Fragment =
            OfferCollateralsFragment().apply {
                arguments = Bundle().apply {
                    // The list must be a Serializable implementation, or this cast throws
                    // ClassCastException.
                    putSerializable("OFFER_COLLATERALS", offerCollaterals as Serializable)
                    putString("TEMPLATE_TYPE", template)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = OfferCollateralsBinding.inflate(inflater, container, false)
        val root = requireBinding.root
        arguments?.let {
            // Set only when arguments exist, and used only inside this block.
            collateralsGroup = it.getSerializable("OFFER_COLLATERALS")
                    as List<PortfolioCollateralGroup>
            val templateType = it.getString("TEMPLATE_TYPE")
            // Unless the template matches the SingleOfferFS path, the header keeps the visibility
            // set in its layout.
            if (templateType != null && templateType == OfferType.SingleOfferFS.path) {
                requireBinding.header.apply {
                    setText(getString(R.string.portfolio_goToMarketTools))
                    setIcon(R.drawable.ic_go_to_market)
                    visibility = View.VISIBLE
                }
            }
            // Throws if the fragment has no parent container.
            val context = container!!.context
            val offersList = ArrayList<PortfolioCommonData>()
            // Passing this fragment as the listener sends the adapter's selections to
            // onSectionSelected. The list starts empty and is filled by setOffers below.
            val adapter = PortfolioSectionAdapter(context, offersList, this@OfferCollateralsFragment)
            requireBinding.recyclerView.apply {
                layoutManager = LinearLayoutManager(this.context)
                addItemDecoration(SpacingDecoration())
                this.adapter = adapter
            }
            adapter.setOffers(buildItems(collateralsGroup))
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * A group's files come after all of its subgroups. For example, group A with file f1 and
     * subgroup B with file f2 gives: Header A, HeaderSecondary B, button f2, button f1. A group
     * with an empty name gets no header, but its files are still added.
     */
    private fun buildItems(collaterals: List<PortfolioCollateralGroup>): List<PortfolioMenuItem> {
        val result = mutableListOf<PortfolioMenuItem>()
        collaterals.forEach { collateral ->
            if (!collateral.name.isNullOrEmpty())
                result.add(
                    PortfolioMenuItem(
                        title = collateral.name!!, type = UiStyleName.Header
                    )
                )
            collateral.subGroups?.forEach { subCollateral ->
                if (!subCollateral.name.isNullOrEmpty())
                    result.add(
                        PortfolioMenuItem(
                            title = subCollateral.name!!, type = UiStyleName.HeaderSecondary
                        )
                    )
                subCollateral.subGroups?.forEach { subSubCollateral ->
                    if (!subSubCollateral.name.isNullOrEmpty())
                        result.add(
                            PortfolioMenuItem(
                                title = subSubCollateral.name!!, type = UiStyleName.HeaderTertiary
                            )
                        )
                    result.addFileItems(subSubCollateral)
                }
                result.addFileItems(subCollateral)
            }
            result.addFileItems(collateral)
        }
        return result
    }

    // Remembers each file of the group and appends it as an external file button.
    private fun MutableList<PortfolioMenuItem>.addFileItems(collateral: PortfolioCollateralGroup) {
        collateral.files?.forEach { file ->
            entities += file
            // A missing title, or a null result from unescape, becomes an empty string.
            val title = HtmlUtils.unescape(file.title?.value ?: "") ?: ""
            add(
                PortfolioFileItem(
                    title = title,
                    feedId = file.id.toString(),
                    style = UiStyleName.ButtonExternalFile,
                    extension = file.meta?.ext,
                    externalFileUrl = file.meta?.fileURL,
                    fileLink = file.fileLink,
                    mimeType = file.meta?.mime,
                    fileSize = file.meta?.filesize?.toInt()
                )
            )
        }
    }

    // The section id is the id of the file to open.
    override fun onSectionSelected(section: String?, feedRef: String?) {
        // A section that isn't numeric throws NumberFormatException. An id with no matching entity
        // does nothing.
        section?.let { sectionId ->
            entities.find { entity -> entity.id == sectionId.toInt() }?.let { entity ->
                PortfolioHelper.openFile(activity, PortfolioFileCoreData(entity))
            }
        }
    }
}
