/*
 * Shows a list of team members under a header row and mirrors the view model's loading state on
 * the host activity's spinner and an error dialog. onCreateView inflates the binding, and
 * onViewCreated sets up the list and then starts both observers. The observers are tied to the
 * view lifecycle owner, so they stop when the view is destroyed. The plain adapter is kept for
 * item updates, while the list shows an animated wrapper around it.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBase
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import androidx.lifecycle.Observer

class AnniversaryFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): AnniversaryFragment { return AnniversaryFragment() }
    }

    private var _binding: AnniversaryBinding? = null

    /**
     * Throws if read before onCreateView assigns _binding or after it is cleared, so use it only
     * while the view exists.
     */
    private val binding: AnniversaryBinding get() = _binding!!
    /**
     * Resolved on first use and scoped to this fragment, so the same view model instance survives
     * configuration changes.
     */
    private val viewModel: TeamMemberViewModel by lazy { ViewModelProviders.of(this).get(TeamMemberViewModel::class.java) }

    private fun observeTeamMembers(adapter: TeamListAdapter) {
        // Each emission rebuilds the whole list: one title row, then one row per member in order.
        // An empty team shows only the header, and notifyDataSetChanged redraws every row.
        viewModel.loadTeamMembers()
                .observe(viewLifecycleOwner, Observer<List<TeamMemberCustom>> { team ->
                    val list = ArrayList<TeamMemberHolder>().apply {
                        add(TeamMemberHolder(getString(R.string.anniversary_header), CardType.Title))
                        team.forEach {
                            add(TeamMemberHolder(member = it, role = CardType.TeamMember))
                        }
                    }
                    adapter.items = list
                    adapter.notifyDataSetChanged()
                })
    }

    private fun observeLoadState() {
        viewModel.loadingState.observe(viewLifecycleOwner, Observer<Resource<Boolean>> { state ->
            val base: ActivityBase = activity as ActivityBaseMenu
            if (state is Resource.Loading) {
                base.showLoading()
            }
            if (state is Resource.Success) {
                base.dismissLoading()
            }
            // An error both hides the spinner and shows a dialog; states other than these three
            // change nothing.
            if (state is Resource.Error) {
                base.dismissLoading()
                UiUtils(base).getDialogBuilder(
                        getString(R.string.error_title),
                        getString(R.string.error_loadingprocessdescription)
                ).build().show()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = AnniversaryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(activity)
        with(binding.anniversaryList) {
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            addItemDecoration(SpacingDecoration())
        }
        val adapter = TeamListAdapter()
        // Items are set on the inner adapter passed to observeTeamMembers, and the wrapper
        // displays them.
        binding.anniversaryList.adapter = AnimatedAdapterFactory.wrapWithAnimation(adapter)
        observeTeamMembers(adapter)
        observeLoadState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
