/*
 * Runs a four-step form flow (company setting, wishlist, resource status, summary), showing one
 * form fragment at a time in a single container. currentStep picks the fragment, and
 * pursuitHubData is the one data object handed to every step's fragment. Both are saved in
 * onSaveInstanceState and restored in onCreate. Fragments drive navigation through the
 * DialogActions callbacks, which change the step and call showFragment. Steps never go on the
 * fragment back stack, so onBackPressed moves between them itself.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import android.os.Bundle
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import unnamed.AvailabilitySummaryFragment
import unnamed.BaseFormFragment
import unnamed.DialogActions
import unnamed.ResourceStatusFragment
import unnamed.SettingCompanyFragment
import unnamed.WishlistData
import unnamed.WishlistFragment

class ActivityAvailabilityWorkflow : ActivityBaseMenu(), DialogActions {

    /**
     * label is the fragment tag for the step, and index is the value currentStep holds for it.
     */
    enum class WorkflowStep(val label: String?, val index: Int) {

        INFO("availabilityWorkflowInfo", 0),
        WHISHLIST("availabilityWorkflowWishlist", 1),
        RESOURCESTATUS("availabilityWorkflowResourceStatus", 2),
        SUMMARY("availabilityWorkflowSummary", 3)

    }

    private var currentStep = 0
    lateinit var pursuitHubData: WishlistData
    lateinit var idSettingCompany: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_avaibility_workflow)
        super.setupToolbar()
        super.setToolbarTitle(intent.getStringExtra(PARAMETER_TITLE))

        // A missing extra becomes an empty id, which is passed to the first step's fragment.
        idSettingCompany = intent.getStringExtra(ID_SETTING_COMPANY) ?: ""

        setupViews()

        //Start with a new wishlist by default; after a recreation, go on with the saved step and data
        currentStep = savedInstanceState?.getInt(CURRENT_STEP) ?: currentStep
        pursuitHubData = savedInstanceState?.getSerializable(PURSUIT_HUB_DATA) as? WishlistData ?: WishlistData()

        showFragment()
    }

    private fun setupViews() {
        setupMenu()
        setupBackButton()
    }

    /**
     * Returns null for any step outside 0 to 3.
     */
    private fun getFragmentTag(step: Int): String? {
        var result: String? = null
        if (WorkflowStep.INFO.index == step) result = WorkflowStep.INFO.label
        else if (WorkflowStep.WHISHLIST.index == step) result = WorkflowStep.WHISHLIST.label
        else if (WorkflowStep.RESOURCESTATUS.index == step) result = WorkflowStep.RESOURCESTATUS.label
        else if (WorkflowStep.SUMMARY.index == step) result = WorkflowStep.SUMMARY.label
        return result
    }

    /**
     * Used by the else branch of getCurrentFragment for a step outside 0 to 3, such as 4 after
     * onNext on SUMMARY or -1 after onPrevious on INFO. It starts over at INFO with fresh data.
     */
    private fun createDefaultFragment(): BaseFormFragment {
        pursuitHubData = WishlistData()
        currentStep = WorkflowStep.INFO.index
        return SettingCompanyFragment.newInstance(idSettingCompany)

    }

    private fun getCurrentFragment(): BaseFormFragment {
        // A fragment already in the manager under the step tag, such as one restored after a
        // recreation, is reused and wired to this activity and its data again.
        var frag =
            supportFragmentManager.findFragmentByTag(getFragmentTag(currentStep)) as? BaseFormFragment
        if (frag == null) {
            when (currentStep) {
                WorkflowStep.INFO.index -> frag = SettingCompanyFragment.newInstance(idSettingCompany)
                WorkflowStep.WHISHLIST.index -> frag = WishlistFragment.create()
                WorkflowStep.RESOURCESTATUS.index -> frag = ResourceStatusFragment.newInstance()
                WorkflowStep.SUMMARY.index -> frag = AvailabilitySummaryFragment.create()
                else -> frag = createDefaultFragment()
            }
        }
        frag.setDialogActions(this)
        frag.setPursuitHubData(pursuitHubData)
        return frag
    }

    private fun showFragment() {
        // getCurrentFragment runs before the tag argument is read. So when it falls back to
        // createDefaultFragment, the reset step 0 yields the INFO tag. commitAllowingStateLoss
        // lets the switch go through even after the state has been saved.
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.fragment_container,
                getCurrentFragment(),
                getFragmentTag(currentStep))
            .commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        // From INFO or SUMMARY the default back handling runs. From WHISHLIST or RESOURCESTATUS
        // the current form is reset and the step goes back one, for example from 2 to 1.
        if (this.currentStep == WorkflowStep.INFO.index || this.currentStep == WorkflowStep.SUMMARY.index) super.onBackPressed()
        else {
            getCurrentFragment().onReset()
            this.currentStep--
            showFragment()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(CURRENT_STEP, currentStep)
        outState.putSerializable(PURSUIT_HUB_DATA, pursuitHubData)
    }

    override fun onClose() = finish()

    override fun onPrevious() {
        // Unlike a back press, this does not reset the current fragment first, and neither this
        // nor onNext checks the step range.
        this.currentStep--
        showFragment()
    }

    override fun onNext() {
        this.currentStep++
        showFragment()
    }

    companion object {
        private const val PARAMETER_TITLE = "PARAMETER_TITLE"
        private const val ID_SETTING_COMPANY = "ID_SETTING_COMPANY"
        private const val CURRENT_STEP = "CURRENT_STEP"
        private const val PURSUIT_HUB_DATA = "PURSUIT_HUB_DATA"
    }
}
