/*
 * Shows the badges passed in its arguments as a two-column grid. newInstance stores the list under
 * "BADGE_DATA", and onViewCreated reads it back before building the adapter. The list is therefore
 * set once per view creation and is not refreshed later.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.Badge

class AwardsFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(badge: ArrayList<Badge>): AwardsFragment {
            val result = AwardsFragment()
            result.arguments = Bundle().apply {
                putSerializable("BADGE_DATA", badge)
            }
            return result
        }
    }

    private var badges: ArrayList<Badge>? = null
    private var adapter: BadgeListAdapter? = null

    private fun setupRecyclerView() {
        this.adapter = BadgeListAdapter(this.badges ?: arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.list_view).apply {
            // Fixed at two columns, filled row by row.
            layoutManager = GridLayoutManager(this@AwardsFragment.context, 2)
            adapter = this@AwardsFragment.adapter
        }
        // Applies the bold font only to the section title, not to the badge rows.
        UiUtils(context).applyBoldFont(
                requireView().findViewById<TextView>(R.id.tv_awards))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_profile_awards, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast turns a missing or mistyped argument into null, and setupRecyclerView then
        // falls back to an empty list.
        this.badges = arguments?.get("BADGE_DATA") as? ArrayList<Badge>
        setupRecyclerView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
