/*
 * Shows a list of server statuses with an optional description above it. The description is put in
 * the arguments by newInstance and read back in onCreate. Once the view exists, bindObservers
 * styles the text views and mirrors the view model's network state onto the host activity's
 * loading indicator and error handling. It also fills a RecyclerView whenever fetchStatuses emits.
 * Tapping a row opens the status details screen.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBase
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityServerStatusDetails
import com.capgemini.edge.capgeminiengagement.api.AirbusStatus

class ServerStatusFragment : BaseFragment() {

  /**
   * Created on first access and scoped to this fragment, so the same instance is returned for the
   * fragment's lifetime.
   */
  val viewModel: ViewModelServerStatus by lazy {
    ViewModelProviders.of(this).get(ViewModelServerStatus::class.java)
  }
  private var description: String? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    description = arguments?.getString(EXTRA_DESCRIPTION)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_server_status, container, false)
  }

  /**
   * Disposables are cleared in onDestroy rather than onDestroyView, so pending work outlives a
   * view rebuild but not the fragment.
   */
  override fun onDestroy() {
    super.onDestroy()
    viewModel.clearDisposables()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    bindObservers()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  private fun bindObservers() {
    // Copied to a local so the null check can smart-cast the mutable property.
    val description = this.description

    if (description != null) {
      val contentTextView = requireView().findViewById<TextView>(R.id.content_text_view)
      contentTextView.text = description
      contentTextView.visibility = View.VISIBLE
    }

    val uiUtils = UiUtils(context)
    uiUtils.applyBoldFont(requireView().findViewById(R.id.subtitle_text_view))
    uiUtils.applyRegularFont(requireView().findViewById(R.id.content_text_view))

    // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and a
    // recreated view registers fresh ones.
    viewModel.getNetworkStateLiveData().observe(viewLifecycleOwner, Observer { networkState ->
      when (networkState.status) {

        // Loading and errors are shown only when the host is an ActivityBase; any other host
        // ignores these states.
        LoadState.LOADING -> (activity as? ActivityBase)?.showLoading()
        LoadState.LOADED -> {
          (activity as? ActivityBase)?.dismissLoading()
        }
        LoadState.FAILED -> {
          (activity as? ActivityBase)?.dismissLoading()
          (activity as? ActivityBase)?.handleError(networkState.error)
        }
      }
    })

    viewModel.fetchStatuses().observe(viewLifecycleOwner, Observer<List<AirbusStatus>> {
      this.showStatuses(it)
    })
  }

  /**
   * Each emitted list gets a new adapter; a row tap builds the details intent from the current
   * context and launches it through the host as ActivityBaseMenu, and loading is dismissed once
   * the list is set.
   */
  private fun showStatuses(statusList: List<AirbusStatus>) {
    val adapter = ServerStatusAdapter(statusList) { airbusStatus ->
      (activity as ActivityBaseMenu).launchActivity(context?.let {
        ActivityServerStatusDetails.createIntent(it, airbusStatus)
      })
    }

    val recyclerView = requireView().findViewById<RecyclerView>(R.id.server_status_list_view)
    recyclerView.layoutManager = LinearLayoutManager(context)
    recyclerView.adapter = adapter

    (activity as? ActivityBase)?.dismissLoading()
  }

  companion object {

    private const val EXTRA_DESCRIPTION = "DESCRIPTION"

    /**
     * description may be null, in which case bindObservers leaves the description view untouched.
     */
    fun newInstance(description: String?): ServerStatusFragment {
      val fragment = ServerStatusFragment()
      val args = Bundle()
      args.putString(EXTRA_DESCRIPTION, description)
      fragment.arguments = args
      return fragment
    }
  }

}
