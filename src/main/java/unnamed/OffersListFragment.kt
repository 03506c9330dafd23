/*
 * Shows a list of company settings as offer rows and opens a screen when a row is clicked.
 * newInstance stores the settings list in the arguments as a Serializable. onCreateView reads the
 * list back, flattens it into OfferListItem rows, hands them to OfferAdapter and subscribes to the
 * adapter's click stream. A setting whose code matches PL0 becomes a header row followed by its
 * child settings, and any other setting becomes one card row. openOffer chooses the destination
 * activity from the clicked setting's intValue2.
 */
package unnamed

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
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortOfferMenu
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityStringList
import com.capgemini.edge.capgeminiengagement.api.PortfolioHelper
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom.CompanySettings.PL0
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom.getSettingsCompanyListByParentId
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.Serializable

/**
 * A simple [Fragment] subclass to present the user with the list of Offers.
 * Use the [OffersListFragment.newInstance] method to
 * create an instance of this fragment.
 */
class OffersListFragment : Fragment() {
    private var adapter: OfferAdapter? = null
    private var offers: List<SettingCompany>? = null
    private var items = arrayListOf<OfferListItem>()

    private var cachedViews: HashMap<*, *>? = null

    fun clearCachedViews() {
        cachedViews?.clear()
    }

    @SuppressLint("CheckResult")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView =
            inflater.inflate(
                R.layout.fragment_offers_list,
                container, false
            )

        arguments?.let {
            offers =
                it.getSerializable(ARG_OFFERS) as List<SettingCompany>
        }

        // Without an offers argument the inflated layout is returned with no layout manager or
        // adapter set.
        if (offers != null) {
            rootView.findViewById<RecyclerView>(R.id.offers_list).apply {
                layoutManager = LinearLayoutManager(activity)
                addItemDecoration(SpacingDecoration())

                // Reset before filling, so a second onCreateView, for example after returning from
                // the back stack, does not append to rows built earlier.
                items = arrayListOf()
                offers?.forEach {
                    when (it.code) {
                        PL0.toString() -> {
                            // section header row, followed by its subsections
                            items.add(OfferListItem(it.value, null, 101))

                            // Children come from a lookup by the header's idSettingCompany, not
                            // from the offers list itself, and go through addSettingItems, so they
                            // get the same highlight rule as top-level settings.
                            getSettingsCompanyListByParentId(it.idSettingCompany).forEach { child ->
                                addSettingItems(
                                    items,
                                    child
                                )
                            }
                        }
                        else -> {
                            addSettingItems(items, it)
                        }
                    }
                }

                this@OffersListFragment.adapter = OfferAdapter(requireContext()).apply {
                    replaceOffers(items)

                    // With a null clickSubject no click handler is attached, and errors reaching
                    // the subscriber are recorded with Crashlytics.
                    clickSubject?.subscribe({
                        openOffer(it)
                    }, FirebaseCrashlytics.getInstance()::recordException)
                }
                setAdapter(this@OffersListFragment.adapter)
            }
        }

        return rootView
    }

    /**
     * A setting becomes one card row: highlighted (401) when its third value is "highlight", else
     * plain (201).
     */
    private fun addSettingItems(items: ArrayList<OfferListItem>, setting: SettingCompany) {
        items.add(OfferListItem(null, setting, if (setting.value3 == PortfolioHelper.HIGHLIGHT) 401 else 201))
    }

    private fun openOffer(item: OfferListItem) {
        // When intValue2 is 1 the child settings open as a string list, and any other value opens
        // the offer menu with the whole setting.
        if (item.settingCompany.intValue2 == 1) {
            //String list screen
            Intent(activity, ActivityStringList::class.java).apply {
                val settingsList =
                    getSettingsCompanyListByParentId(item.settingCompany.idSettingCompany).map {
                        // A child with no value becomes an empty string, so the list keeps one
                        // entry per child.
                        it.value ?: ""
                    }

                // Copied into an ArrayList so the list can be put into the Intent as a
                // Serializable extra.
                putExtra("SETTING_COMPANY", ArrayList(settingsList))
                putExtra("TITLE", item.settingCompany.value)
                activity?.startActivity(this)
            }

        } else {
            //Default offers menu screen
            Intent(activity, ActivityPortOfferMenu::class.java).apply {
                putExtra(ActivityPortOfferMenu.sectionKey, item.settingCompany)
                activity?.startActivity(this)
            }
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    companion object {
        private const val ARG_OFFERS = "offers"

        fun getArgumentKey(): String {
            return ARG_OFFERS
        }

        /**
         * The list is cast to Serializable, so the caller must pass a serializable list, which
         * onCreateView later reads back with getSerializable.
         */
        fun newInstance(offers: List<SettingCompany>): OffersListFragment {
            return OffersListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(getArgumentKey(), offers as Serializable)
                }
            }
        }
    }
}
