/*
 * When the view is created, it fires one availability request built from the shared pursuit hub
 * data. When the answer comes back on the main thread, it rebuilds the availability container from
 * it. The host activity's loading indicator is shown before the request and dismissed on an answer
 * or an error. On reset or view destruction it is dismissed only while the request is still live.
 * The two navigation buttons forward to dialogActions.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBase
import com.capgemini.edge.capgeminiengagement.api.AvailabilityRequestUserData
import com.capgemini.edge.capgeminiengagement.api.AvailabilityResourcesStatus
import com.capgemini.edge.capgeminiengagement.api.repository.AvailabilityWorkflowRepository
import com.capgemini.edge.capgeminiengagement.views.ui.AvailabilityWorkflowProgressBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The resource status step of the availability workflow: sends the info and wish list entered so
 * far as an availability request and shows, per period, how booked each matching team is.
 */
class ResourceStatusFragment : BaseFormFragment() {

    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_avaibility_workflow_resource_status, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val uiUtils = UiUtils(context)
        uiUtils.applyBoldFont(view.findViewById(R.id.header_text_view))
        uiUtils.applyRegularFont(view.findViewById(R.id.subheader_text_view))
        view.findViewById<Button>(R.id.left_button).apply {
            uiUtils.applyMediumFont(this)
            setOnClickListener { dialogActions?.onPrevious() }
        }
        view.findViewById<Button>(R.id.right_button).apply {
            uiUtils.applyMediumFont(this)
            setOnClickListener { dialogActions?.onNext() }
        }
        requestStatus()
    }

    private fun requestStatus() {
        // Without pursuit hub data no request is sent, the loading indicator is not shown, and the
        // screen keeps its layout as inflated.
        val data = pursuitHubData ?: return
        // The wish list's other entries are sent together with the form fields, and the wish list
        // itself is sent separately.
        val userData = AvailabilityRequestUserData(data.nonEmptyFields + data.nonEmptyWishlistOther, data.nonEmptyWishlist)
        val host = activity as? ActivityBase
        host?.showLoading()
        // The request is held so that onReset and onDestroyView can cancel it.
        request = AvailabilityWorkflowRepository().requestForAvailableResources(userData, AvailabilityWorkflowRepository.entityName)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ status ->
                host?.dismissLoading()
                showStatus(status)
            }, { error ->
                host?.dismissLoading()
                host?.handleError(error)
            })
    }

    private fun showStatus(status: AvailabilityResourcesStatus?) {
        // An answer that arrives when there is no view is dropped here.
        val root = view ?: return
        val container = root.findViewById<LinearLayout>(R.id.availability_container)
        // Clearing first makes a repeated answer replace the rows rather than append to them.
        container.removeAllViews()
        // A null status or a null availability list gives no periods, and the empty text is shown.
        val periods = status?.availability ?: emptyList()
        root.findViewById<View>(R.id.availability_empty_text_view).visibility = if (periods.isEmpty()) View.VISIBLE else View.GONE
        val uiUtils = UiUtils(context)
        for (period in periods) {
            val periodView = layoutInflater.inflate(R.layout.list_row_availability_period, container, false) as TextView
            periodView.text = period.period
            uiUtils.applyMediumFont(periodView)
            container.addView(periodView)
            // The period's values follow the order of the teams of the answer.
            period.teams?.forEachIndexed { index, booked ->
                val team = status!!.teams.getOrNull(index) ?: return@forEachIndexed
                val bar = AvailabilityWorkflowProgressBar(requireContext())
                bar.setDescription(team.name)
                team.idImage?.let { bar.setImage(it) }
                // The period's value for this team is the bar's progress.
                bar.setProgress(booked)
                container.addView(bar)
            }
        }
    }

    override fun onReset() {
        // A null request compares as not equal to false, so then nothing is dismissed; the request
        // is disposed of either way.
        if (request?.isDisposed == false) (activity as? ActivityBase)?.dismissLoading()
        request?.dispose()
    }

    override fun onDestroyView() {
        if (request?.isDisposed == false) (activity as? ActivityBase)?.dismissLoading()
        request?.dispose()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): ResourceStatusFragment = ResourceStatusFragment()
    }
}
