/*
 * Shows a dialog listing badges. newInstance stores the list in the argument bundle, onViewCreated
 * reads it back, and setupBadgeList binds it to the RecyclerView through BadgeAdapter.
 * setupBadgeList also styles the title and close button, and wires the close button to dismiss the
 * dialog. The badges field is filled only when arguments exist; otherwise an empty list is shown.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.Badge
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import kotlinx.android.synthetic.main.view_badge_popup.*
import java.io.Serializable

class BadgePopupFragment : DialogFragment() {

    companion object {
        val BADGES_ARG_KEY = "BADGES"

        fun newInstance(badges: List<Badge>): BadgePopupFragment {
            val badgePopupFragment = BadgePopupFragment()

            val bundle = Bundle()
            // The list is copied into an ArrayList, which is Serializable.
            bundle.putSerializable(BADGES_ARG_KEY, ArrayList(badges))

            badgePopupFragment.arguments = bundle
            return badgePopupFragment
        }
    }

    /**
     * Null until onViewCreated reads the arguments, and stays null when there are none.
     */
    private var badges: ArrayList<Badge>? = null

    private fun applyColors() {
        UiUtils(context).apply {
            applyMediumFont(badgePopupTitleTextView)
            applyMediumFont(closeBtn)
        }

        badgePopupTitleTextView.setTextColor(UserInfo.getInstance().primaryColorHex)
        closeBtn.setTextColor(UserInfo.getInstance().primaryColorHex)
    }

    private fun setupBadgeList() {
        // A null badges field falls back to an empty list, so the adapter always gets a list.
        val badgeAdapter = BadgeAdapter(badges ?: ArrayList())
        badgePopupList.layoutManager = LinearLayoutManager(context)
        badgePopupList.adapter = badgeAdapter

        applyColors()

        closeBtn.setOnClickListener { dismiss() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent the attach flag has no effect, and the inflated layout root is
        // returned.
        return inflater.inflate(R.layout.view_badge_popup, null, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            // Relies on newInstance having stored an ArrayList under BADGES_ARG_KEY, which the
            // unchecked cast expects.
            badges = arguments?.getSerializable(BADGES_ARG_KEY) as ArrayList<Badge>
        }

        setupBadgeList()
    }

    /**
     * The dialog window takes this custom style instead of the default dialog theme.
     */
    override fun getTheme() = R.style.dialog_fragment_style

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
