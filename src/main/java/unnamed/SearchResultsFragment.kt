/*
 * Shows the search results passed in as a fragment argument: a map from section key to group key
 * to companies is flattened into a list of OfferListItem rows for an OfferAdapter in a
 * RecyclerView. Section and group keys are turned into titles by looking them up in UserInfo's
 * content field options. Clicks come back through the adapter's clickSubject and go to
 * handleEvent, which opens an offer or starts ActivityPortfolioOfferMenu depending on the item's
 * type. Instances are meant to be made with newInstance, which writes the arguments that
 * onCreateView reads back.
 */
package unnamed

import io.reactivex.functions.Consumer
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioOfferMenu
import com.capgemini.edge.capgeminiengagement.api.ContentFieldOption
import com.capgemini.edge.capgeminiengagement.api.PortfolioHelper
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.google.firebase.crashlytics.FirebaseCrashlytics

class SearchResultsFragment : Fragment() {
    private var searchResults: HashMap<String, HashMap<String, java.util.ArrayList<SettingCompany>>>?= null
    private var adapter: OfferAdapter?= null

    /**
     * Only types 203 and 204 react to a click; any other type does nothing.
     */
    private fun handleEvent(item: OfferListItem) {
        if (item.type == 203) {
            PortfolioHelper.openOffer(context, item.settingCompany)
        }
        if (item.type == 204) {
            val intent = Intent(context, ActivityPortfolioOfferMenu::class.java)
            intent.putExtra("section", item.settingCompany)
            activity?.startActivity(intent)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_search_results_list, group, false)
        val arguments = arguments
        // With no arguments, searchResults stays null and the inflated layout is returned with no
        // adapter attached.
        if (arguments != null) {
            val serializable = arguments.getSerializable(SEARCH_RESULTS_KEY)
            // This cast is unchecked, so the map's inner types are not verified when the argument
            // is read.
            searchResults = serializable as HashMap<String, HashMap<String, java.util.ArrayList<SettingCompany>>>
            val key = arguments.getSerializable(KEY_ARG) as String
        }

        if (searchResults != null) {
            val searchResultsList: RecyclerView = view.findViewById(R.id.search_results_list)
            searchResultsList.layoutManager = LinearLayoutManager(activity)
            searchResultsList.addItemDecoration(SpacingDecoration())
            val items = java.util.ArrayList<OfferListItem>()
            // Rows come out in the HashMap's iteration order. For example {"_": {"g1": [c1, c2]},
            // "s1": {"g2": [c3]}} could give g1 title (101), c1 and c2 (203), s1 title (101), g2
            // title (102), c3 (203).
            for ((sectionKey, value) in searchResults!!) {
                // The "_" key marks groups with no section, so no section title row is added for
                // it and its group titles use type 101 instead of 102.
                if (sectionKey != "_") {
                    val contentFieldOptions: List<ContentFieldOption> = UserInfo.getInstance().contentFieldOptions
                    val matchingOptions = java.util.ArrayList<ContentFieldOption>()
                    for (option in contentFieldOptions) {
                        if (option.idContentFieldOption == sectionKey) {
                            matchingOptions.add(option)
                        }
                    }
                    // Every section key must match at least one content field option, otherwise
                    // first() throws NoSuchElementException; if several match, the first one's
                    // value is used.
                    val sectionTitle = matchingOptions.first().value
                    items.add(OfferListItem(sectionTitle, null, 101))
                }
                for ((groupKey, companies) in value) {
                    val groupFieldOptions = UserInfo.getInstance().contentFieldOptions
                    val matchingGroupOptions = java.util.ArrayList<ContentFieldOption>()
                    for (option in groupFieldOptions) {
                        if (option.idContentFieldOption == groupKey) {
                            matchingGroupOptions.add(option)
                        }
                    }
                    // The same rule applies to group keys: an unmatched key makes first() throw.
                    val groupTitle = matchingGroupOptions.first().value
                    if (sectionKey == "_") {
                        items.add(OfferListItem(groupTitle, null, 101))
                    } else {
                        items.add(OfferListItem(groupTitle, null, 102))
                    }
                    for (company in companies) {
                        items.add(OfferListItem(null, company, 203))
                    }
                }
            }
            adapter = OfferAdapter(requireContext()).also { it.replaceOffers(items) }
            // Click events go to handleEvent; any error on the stream is recorded in Crashlytics.
            adapter?.clickSubject?.subscribe(
                Consumer<OfferListItem> { handleEvent(it) }, Consumer<Throwable>(FirebaseCrashlytics.getInstance()::recordException)
            )
            searchResultsList.adapter = adapter
        }
        return view
    }

    companion object {
        private val SEARCH_RESULTS_KEY = "searchResults"
        private val KEY_ARG = "key"

        @JvmStatic
        fun newInstance(searchResults: HashMap<String, HashMap<String, java.util.ArrayList<SettingCompany>>>, key: String): SearchResultsFragment {
            val fragment = SearchResultsFragment()
            val bundle = Bundle()
            bundle.putSerializable(SEARCH_RESULTS_KEY, searchResults)
            bundle.putString(KEY_ARG, key)
            fragment.arguments = bundle

            return fragment
        }
    }
}
