/*
 * Shows the user's available companies in a horizontal list and reacts when an entry is picked.
 * onViewCreated styles the header in the user's primary colour and builds the entries with
 * loadCompanyList. It hands them to a CompanyListAdapter, subscribes to its selections and scrolls
 * near the current company. Picking a company posts it to the HomeMenuViewModel scoped to the
 * hosting ActivityBaseMenu, while the other entry kinds open the about or request-access screens.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityAboutApp
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityRequestEngageAccess
import com.capgemini.edge.capgeminiengagement.api.Company
import com.capgemini.edge.capgeminiengagement.api.SettingGlobalCustom
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.api.repository.RequestAccessRepository

class FragmentSelectCompanyVertical : BaseFragment() {

    private var _binding: FragmentSelectCompanyVerticalBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the hosting activity, so every fragment of that activity gets the same instance;
     * the cast fails if the host is not an ActivityBaseMenu.
     */
    private val viewModel by lazy { ViewModelProviders.of(activity as ActivityBaseMenu).get(HomeMenuViewModel::class.java) }
    /**
     * Holds the subscription for requested access instances started in loadCompanyList.
     */
    private val disposables by lazy { CompositeDisposable() }

    companion object {
        private var TAG = "FragmentSelectCompanyVertical"
        fun getTag(): String? = TAG
        fun newInstance() = FragmentSelectCompanyVertical()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentSelectCompanyVerticalBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        styleHeader()

        binding.companySwitchLayout.setBackgroundColor(UserInfo.getInstance().primaryColorHex)

        val verticalLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.companiesList.layoutManager = verticalLayoutManager

        val groupAdapter = CompanyListAdapter()

        val companyList = loadCompanyList()
        groupAdapter.setItems(companyList)
        binding.companiesList.adapter = groupAdapter
        subscribeToSelections(groupAdapter)

        scrollToCurrentCompany(companyList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun styleHeader() {
        UiUtils(context).applyMediumFont(binding.yourInstancesTextView)
        binding.yourInstancesTextView.setTextColor(UserInfo.getInstance().primaryColorHex)
        val background = binding.yourInstancesTextView.getBackground() as GradientDrawable
        // setStroke takes its width in pixels, so the outline is 4 px regardless of screen
        // density.
        background.setStroke(4, UserInfo.getInstance().primaryColorHex)

        // The switch layout starts halfway down the header text, once it has been measured
        binding.yourInstancesTextView.post {
            // Runs after layout, when the measured height is known; a 60 px header gives a 30 px
            // top margin.
            val params = binding.companySwitchLayout.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, binding.yourInstancesTextView.getMeasuredHeight() / 2, 0, 0)
            binding.companySwitchLayout.layoutParams = params
            binding.companySwitchLayout.background = UserInfo.getInstance().primaryColor
        }
    }

    @SuppressLint("CheckResult")
    private fun subscribeToSelections(adapter: CompanyListAdapter) {
        // Only the three item kinds below are handled; any other selected type is ignored.
        adapter.selections().subscribe { item ->
            when (item) {
                is DefaultViewModel -> {
                    // Without the about-platform setting the tap does nothing.
                    val p = SettingGlobalCustom.getSettingGlobalByCode(SettingGlobalCustom.Code.ABOUT_PLATFORM_ENGAGE.toString()) ?: return@subscribe
                    (activity as ActivityBaseMenu).launchActivity(ActivityAboutApp.createIntent(context!!, getString(R.string.menu_engage_for_business), p.value!!))
                }
                is DefaultPlaceholder -> {
                    // A null context, for example after detaching, skips the launch.
                    context?.let {
                        (activity as ActivityBaseMenu).launchActivity(ActivityRequestEngageAccess.createIntent(it, getString(R.string.menu_request_access_instance)))
                    }
                }
                is CompanySelectItem -> {
                    // Other observers of the activity-scoped view model see the posted company.
                    viewModel.postCompany(item.company)
                }
            }
        }
    }

    private fun loadCompanyList(): MutableList<UtilityBase> {
        val companies = UserInfo.getInstance().availableCompanies
        // compareValues sorts by name in natural order, with null names first.
        if (companies.size > 1) {
            companies.sortWith(Comparator { o1, o2 ->
                compareValues(o1.name, o2.name)
            })
        }

        // Each company becomes a CompanySelectItem in the sorted order.
        val data = companies.map<Company, UtilityBase> { company -> CompanySelectItem(company) }.toMutableList()
        if (UiUtils.isEngageFlavor()) {
            // The about entry always follows the companies in this flavour.
            data.add(DefaultViewModel())

            // The request-access entry is only shown when access instances have been requested
            disposables.addAll(RequestAccessRepository().getRequestedAccessInstances()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { t: List<Company>?, u: Throwable? ->
                        if (u != null) return@subscribe
                        // An error, a null result or an empty result leaves the entries unchanged.
                        if (t == null || t.isEmpty()) return@subscribe
                        // Arrives asynchronously, so in the final order the companies come first,
                        // then the about entry, then the request-access entry.
                        data.add(DefaultPlaceholder())
                        // Refreshes the whole list, since this runs after setItems has already
                        // been called.
                        binding.companiesList.adapter?.notifyDataSetChanged()
                    }
            )
        }
        return data
    }


    private fun scrollToCurrentCompany(companyList: MutableList<UtilityBase>) {
         // indexOfFirst gives -1 when the current company is absent. Index 3 scrolls to 2, while 0
         // or -1 scrolls to 0 through the max.
         val companyIndex = companyList.indexOfFirst { i ->
            i is CompanySelectItem && i.company.idCompany == UserInfo.getInstance().company.idCompany
        }
        // Keep the entry before the current company in view
        binding.companiesList.scrollToPosition(Math.max(0, companyIndex - 1))
    }
}
