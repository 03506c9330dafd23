/*
 * Turns a serialized list of files from the fragment arguments into one flat list of rows for
 * ExternalFilesAdapter and shows it in a RecyclerView. newInstance stores the list in a Bundle,
 * and onCreateView reads it back. The rows are one fixed header row, then one row per distinct
 * category, an optional row per subcategory, and the file rows. Clicks from the adapter's
 * itemClicks stream call openFile, which passes the row's SettingCompany to PortfolioHelper. An
 * empty list shows the coming-soon text in place of the list.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.PortfolioHelper
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.Serializable

class ExternalFilesFragment : Fragment() {

    /**
     * Read in onCreateView from the arguments; stays null when the fragment has no arguments.
     */
    private var collaterals: List<SettingCompany>? = null
    /**
     * Only created when the list has at least one file; the empty and no-argument paths never set
     * it.
     */
    private var collateralsAdapter: ExternalFilesAdapter? = null

    /**
     * Only the SettingCompany wrapped by the clicked row is handed on, together with the host
     * activity.
     */
    private fun openFile(s : OfferListItem) {
        PortfolioHelper.openFile(activity, s.settingCompany)
    }

    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_external_files_list, container, false)
        val args = arguments

        // Without arguments, the inflated layout is returned as is, and neither the list nor the
        // coming-soon text has its visibility changed.
        if (args != null) {
            // Needs the Serializable list that newInstance stored under collateralsKey.
            this.collaterals = args.getSerializable(collateralsKey) as List<SettingCompany>
            args.getBoolean(showTitlesKey)

            val collateralsList = view.findViewById<RecyclerView>(R.id.files_list)
            val collateralsComingSoon = view.findViewById<TextView>(R.id.tv_collateralsComingSoon)

            // A null list and an empty list both end here, before any layout manager or adapter is
            // attached.
            if (collaterals.isNullOrEmpty()) {

                collateralsList.visibility = View.GONE
                collateralsComingSoon.visibility = View.VISIBLE
                return view
            }

            val collateralsLayoutManager = LinearLayoutManager(activity)

            collateralsList.layoutManager = collateralsLayoutManager
            collateralsList.addItemDecoration(SpacingDecoration())

            // Transfer the data to the structure which will be handled by the adapter
            val enrichedCollaterals = ArrayList<OfferListItem>()

            // go to market
            enrichedCollaterals.add(OfferListItem(getString(R.string.portfolio_goToMarketTools), R.drawable.ic_go_to_market, 103))

            val handledCategories = ArrayList<String?>()

            // Categories come out in first-seen order: files f1(A,x), f2(B,y), f3(A,x) give rows
            // header, A, x, f1, f3, B, y, f2, and f3 is skipped when the outer loop reaches it.
            for (collateral in collaterals!!) {
                if (handledCategories.contains(collateral.value4)) continue

                // A null category is recorded as null, so files without a category are grouped
                // once.
                handledCategories.add(collateral.value4)

                // collateral category row
                enrichedCollaterals.add(OfferListItem(collateral.value4, null, 101))

                val seenSubCategories = ArrayList<String?>()
                // Takes every file of this category in one pass, so the handledCategories check
                // skips its later files.
                val subCategories = collaterals!!.filter { c -> c.value4 == collateral.value4 }

                if (subCategories.isEmpty()) continue

                for (subCategory in subCategories) {
                    if (seenSubCategories.contains(subCategory.value5)) continue

                    seenSubCategories.add(subCategory.value5)

                    // subcategory row
                    val subCategoryTitle = subCategory.value5?.trim()
                    // A null or blank subcategory gets no title row, but its files are still
                    // listed, directly under the category row.
                    if (!subCategoryTitle.isNullOrBlank()) {
                        enrichedCollaterals.add(OfferListItem(subCategoryTitle, null, 102))
                    }

                    // Files keep the order of the input list; comparing value5 with == also groups
                    // all null subcategories together.
                    val filesForCurrentSubcategory = subCategories.filter { c -> c.value5 == subCategory.value5 }

                    for (file in filesForCurrentSubcategory) {
                        // actual file row
                        enrichedCollaterals.add(OfferListItem(null, file, 202))
                    }
                }
            }

            collateralsAdapter = ExternalFilesAdapter(context, enrichedCollaterals)

            // Errors from the click stream go to Crashlytics' recordException; the returned
            // Disposable is not stored.
            collateralsAdapter?.itemClicks?.subscribe({ file ->
                 openFile(file)
            }, FirebaseCrashlytics.getInstance()::recordException)

            collateralsList.adapter = collateralsAdapter
            collateralsComingSoon.visibility = View.GONE
            collateralsList.visibility = View.VISIBLE
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        val collateralsKey = "collaterals"
        val showTitlesKey = "showtitles"

        /**
         * The list must be Serializable at runtime, or the cast throws ClassCastException.
         */
        fun newInstance(showTitles: Boolean, collaterals: List<SettingCompany>): ExternalFilesFragment {
            val fragment = ExternalFilesFragment()

            val args = Bundle()
            args.putBoolean(showTitlesKey, showTitles)
            args.putSerializable(collateralsKey, collaterals as Serializable)

            fragment.arguments = args

            return fragment
        }
    }
}
