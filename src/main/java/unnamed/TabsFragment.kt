/*
 * Builds a pager of sub-tabs for one company setting. Each content child of that setting becomes a
 * page, chosen by its intValue1 (HTML content, data table, file list or solution list) and titled
 * with its valueDescription. The pages are nested fragments owned by the child fragment manager,
 * and a tab strip is bound to the pager to switch between them. newInstance puts the parent
 * setting id in the arguments, and onCreateView reads it.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.helpers.DataKey
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground

/**
 * Sub-tabs of a content section tab: one tab per content child of the setting, shown by its type
 * (HTML, table, files or solutions) like the section's own tabs.
 */
class TabsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_content_subtabs, container, false)
        // Without the argument the id is an empty string, and the lookup below runs with it.
        val idSettingCompany = requireArguments().getString(ARG_ID_SETTING_COMPANY, "")
        val adapter = FragmentListPagerAdapter(childFragmentManager)
        for (child in SettingCompanyCustom.getSettingsCompanyListByIdParentSettingCompanyType(idSettingCompany, DataKey.SETTINGCOMPANYCONTENT.toString())) {
            // A child whose intValue1 matches none of the four tab types is skipped, so it adds
            // neither a page nor a tab title.
            val fragment: Fragment = when (child.intValue1) {
                SettingCompanyCustom.CustomTab.HTMLCONTENT.value -> VisitUsefulInfoFragment.create(child.value, child.idSettingCompany)
                SettingCompanyCustom.CustomTab.TABLE.value -> DataTableFragment().apply {
                    arguments = Bundle().apply { putString("PARAMETER_IDSETTINGCOMPANY", child.idSettingCompany) }
                }
                SettingCompanyCustom.CustomTab.FILES.value -> FileListFragment.newInstance(child.idSettingCompany)
                SettingCompanyCustom.CustomTab.SOLUTIONS.value -> SolutionListFragment.newInstanceForCompany(child.idSettingCompany)
                else -> continue
            }
            adapter.addFragment(fragment, child.valueDescription)
        }
        val pager = view.findViewById<ViewPager>(R.id.subtabs_pager)
        pager.adapter = adapter
        // Keeping every page alive means switching tabs never rebuilds a page. ViewPager raises
        // any value under 1 to 1, as when no child matched.
        pager.offscreenPageLimit = adapter.count
        view.findViewById<CustomSmartTabLayoutWithBackground>(R.id.subtabs).setViewPager(pager)
        return view
    }

    companion object {
        private const val ARG_ID_SETTING_COMPANY = "ID_SETTING_COMPANY"

        fun newInstance(idSettingCompany: String): Fragment = TabsFragment().apply {
            arguments = Bundle().apply { putString(ARG_ID_SETTING_COMPANY, idSettingCompany) }
        }
    }
}
