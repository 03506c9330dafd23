/*
 * Shows a paged agenda list whose query parameters and ViewModel key come from the arguments built
 * by newInstance. onCreate reads those arguments, onViewCreated styles the empty-list text and
 * wires the RecyclerView, and the lazily created AgendaViewModel then feeds pages to AgendaAdapter
 * and load states to the views. The load state decides whether the progress bar or the empty-list
 * container is visible, and a failure is passed on to a hosting ActivityBaseMenu. Taps on agenda
 * rows arrive through the adapter's click subject and open the details screen, and that
 * subscription lives until onDestroyView.
 */
package unnamed

import io.reactivex.disposables.Disposable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityAgendaDetails
import com.capgemini.edge.capgeminiengagement.api.Agenda
import io.reactivex.functions.Consumer
import androidx.paging.PagedList

class AgendaListFragment : BaseFragment() {
    /**
     * Set in onCreate from the arguments, falling back to "FragmentAgendaList" when the key is
     * absent; it is also the key under which the ViewModel is stored.
     */
    lateinit var TAG: String
    /**
     * Created on first access, so TAG must already be set; the first access is in initAgendaList,
     * which runs after onCreate.
     */
    private val viewModel by lazy { ViewModelProviders.of(this).get(TAG, AgendaViewModel::class.java) }
    private var subscription: Disposable? = null
    private var adapter: AgendaAdapter? = null
    /**
     * Stays empty unless onCreate finds arguments, which replace it with the map stored under
     * ARG_PARAMETERS.
     */
    private var params = HashMap<String, String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_agenda_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupEmptyText()
        initAgendaList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Retrieve parameter
        val bundle = arguments
        if (bundle != null) {
            TAG = bundle.getString(AgendaListFragment.ARG_TAG, "FragmentAgendaList")
            params = bundle.getSerializable(AgendaListFragment.ARG_PARAMETERS) as HashMap<String, String>
        }
    }

    override fun onDestroyView() {
        subscription?.dispose()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // If there are already items in the list, dismiss the empty text
        if (adapter != null && adapter!!.getItemCount() > 0) {
            if (requireView().findViewById<ConstraintLayout>(R.id.empty_list_container) != null &&
                requireView().findViewById<ConstraintLayout>(R.id.empty_list_container).visibility == View.VISIBLE) {
                requireView().findViewById<ConstraintLayout>(R.id.empty_list_container).visibility = View.GONE
            }
        }
    }

    /**
     * Keys in the given map override same-named keys from the arguments, e.g. base {a=1, b=2} plus
     * {b=3} sends {a=1, b=3}; this.params is not changed, so each later call merges over the
     * original arguments again.
     */
    fun updateParams(params: HashMap<String, String>) {
        viewModel.updateParameters((this.params + params) as HashMap<String, String>)
    }

    private fun initAgendaList() {
        adapter = AgendaAdapter()
        requireView().findViewById<RecyclerView>(R.id.agenda_list_view).setLayoutManager(LinearLayoutManager(activity))
        requireView().findViewById<RecyclerView>(R.id.agenda_list_view).addItemDecoration(SpacingDecoration())
        requireView().findViewById<RecyclerView>(R.id.agenda_list_view).setAdapter(adapter)
        // Passes a copy of params, so the ViewModel does not share this fragment's map; both
        // observers are tied to the view lifecycle and stop when the view is destroyed.
        viewModel.getPagedList(HashMap(params)).observe(viewLifecycleOwner, Observer<PagedList<Agenda>> { adapter?.submitList(it) })
        viewModel.getNetworkState().observe(viewLifecycleOwner, Observer {
            // Loading shows the progress bar, loaded settles the empty state from the adapter
            // count, and failed asks the activity to show its connection error; any other status
            // changes nothing.
            when (it.status) {
                LoadState.LOADING -> showProgress()
                LoadState.LOADED -> updateEmptyState()
                LoadState.FAILED -> notifyActivityRetry()
                else -> {
                }
            }
        })
        // Each emitted agenda opens its details screen, while null items and taps arriving when
        // there is no context are ignored; the subscription is disposed in onDestroyView.
        subscription = adapter?.clickSubject?.subscribe(object : Consumer<Agenda?> {
            @Throws(Exception::class)
            override fun accept(agenda: Agenda?) {
                if (agenda != null && context != null) {
                    startActivity(ActivityAgendaDetails.createIntent(requireContext(), agenda))
                }
            }
        })
    }

    /**
     * Needs the inflated view, so it is called from onViewCreated.
     */
    private fun setupEmptyText() {
        val uiUtils: UiUtils = UiUtils(context)
        uiUtils.applyRegularFont(requireView().findViewById<TextView>(R.id.news_empty_list_text_content))
        uiUtils.applyBoldFont(requireView().findViewById<TextView>(R.id.news_empty_list_text_title))
    }

    /**
     * Hide the empty list message and show the progress bar
     */
    private fun showProgress() {
        requireView().findViewById<ConstraintLayout>(R.id.empty_list_container)?.setVisibility(View.GONE)
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.setVisibility(View.VISIBLE)
    }

    /**
     * Notify the parent activity that loading the list failed
     */
    private fun notifyActivityRetry() {
        // Host activities of any other type get no notice of the failure.
        if (getActivity() is ActivityBaseMenu) {
            (getActivity() as ActivityBaseMenu?)?.showConnectionError()
        }
    }

    /**
     * Update the visibility of the content views
     */
    private fun updateEmptyState() {
        // Runs once loading finishes: the progress bar is hidden, and the empty container is shown
        // only when the adapter exists and holds zero rows; a missing adapter or any rows hide it.
        if (requireView().findViewById<ProgressBar>(R.id.progress_bar) != null) {
            requireView().findViewById<ProgressBar>(R.id.progress_bar).setVisibility(View.GONE)
        }
        if (adapter != null && adapter!!.getItemCount() == 0) {
            if (requireView().findViewById<ConstraintLayout>(R.id.empty_list_container) != null) {
                requireView().findViewById<ConstraintLayout>(R.id.empty_list_container).setVisibility(View.VISIBLE)
            }
        } else {
            if (requireView().findViewById<ConstraintLayout>(R.id.empty_list_container) != null) {
                requireView().findViewById<ConstraintLayout>(R.id.empty_list_container).setVisibility(View.GONE)
            }
        }
    }

    companion object {
        /**
         * Shared by newInstance and onCreate; the parameter map must be a HashMap because onCreate
         * casts it back to one.
         */
        private val ARG_TAG = "ARG_TAG"
        private val ARG_PARAMETERS = "PARAMETERS"

        /**
         * Creates the fragment with the given tag and parameters
         *
         * @param tag
         * @param parameters
         * @return the fragment
         */
        @JvmStatic
        fun newInstance(tag: String, parameters: HashMap<String, String>): AgendaListFragment {
            val fragment = AgendaListFragment()
            val bundle = Bundle()
            bundle.putSerializable(ARG_PARAMETERS, parameters)
            bundle.putString(ARG_TAG, tag)
            fragment.arguments = bundle
            return fragment
        }
    }
}
