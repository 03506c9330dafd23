/*
 * Shows team members in tabs, one per TabbedTeamListData entry. An entry with sub-tabs becomes a
 * nested TabbedTeamListFragment; any other entry becomes a TeamMemberListFragment. onCreate reads
 * the list and two flags written by newInstance, and onViewCreated styles the tab strip before
 * calling setupViewPager. When videos are included, setupViewPager fetches the video list off the
 * main thread and adds a videos tab first. populateTabs then adds the member tabs and dismisses
 * the host's loading indicator. setCurrentPosition shifts its index past the videos tab when that
 * tab exists.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.api.repository.VideoRepository
import kotlinx.android.synthetic.main.fragment_tabbed_team_list.*
import java.io.Serializable

class TabbedTeamListFragment : BaseFragment() {
    private lateinit var teamMemberTabData: List<TabbedTeamListData>
    private var includeTeamVideos: Boolean = false
    private var nestedStyle: Boolean = false
    private lateinit var adapter: FragmentTitleAdapter
    private var videosLoaded = false
    private var videoRequest: Disposable? = null

    /**
     * A nested tab answers for its own current tab recursively, a member list answers with
     * isTeamMemberListEmpty, and any other page, such as videos, allows the move.
     */
    private fun canPopCurrentTab(): Boolean {
        val position = viewPager.currentItem
        val item = adapter.getItem(position)
        return when (item) {
            is TabbedTeamListFragment -> item.canPopCurrentTab()
            is TeamMemberListFragment -> item.isTeamMemberListEmpty()
            else -> true
        }
    }

    private fun setupViewPager() {
        adapter = FragmentTitleAdapter(childFragmentManager)
        viewPager.adapter = adapter
        if (includeTeamVideos) {
            val videosFragment = TeamVideosFragment()
            // Kept so onDestroyView can dispose it, stopping the callbacks from touching the view
            // after it is gone.
            videoRequest = VideoRepository().getVideoList(SettingCompanyCustom.CompanySettings.MEETYOURTEAMVIDEOS.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data.isNotEmpty()) {
                        videosFragment.arguments = Bundle().apply {
                            putSerializable(TeamVideosFragment.ARG_VIDEOS, data as Serializable)
                        }
                        adapter.addFragment(videosFragment, resources.getString(R.string.team_welcomevideos))
                        viewPager.adapter = adapter
                        videosLoaded = true
                    }
                    // populateTabs runs on success and on error alike, so the member tabs always
                    // appear and the loading indicator is always dismissed.
                    populateTabs()
                },
                    { populateTabs() })
        } else {
            populateTabs()
        }

    }

    private fun populateTabs() {
        teamMemberTabData.forEach { item ->
            if (item.subTabs.isNotEmpty())
                // Sub-tabs become a nested fragment with no videos and the grey nested tab style.
                adapter.addFragment(newInstance(item.subTabs, false, true), item.title)
            else
                adapter.addFragment(
                    TeamMemberListFragment.newInstanceWithGrouping(
                        item.teamMemberList,
                        item.engagementId,
                        item.useTeamGrouping
                    )
                        .apply { setHintVisible(item.isFirst) },
                    item.title
                )
        }
        // Reattaching and notifying makes the pager show tabs added after it was first attached.
        // The tab strip is then rebound to it. The cast below requires the host to be an
        // ActivityBaseMenu.
        viewPager.adapter = adapter
        adapter.notifyDataSetChanged()
        tabs.setViewPager(viewPager)
        (activity as ActivityBaseMenu).dismissLoading()
    }

    private fun applyGreyTabBackground() {
        tabs.setCustomGreyBackground()
    }

    fun getAdapter(): FragmentTitleAdapter {
        return adapter
    }

    fun getCurrentPosition(): Pair<Int, Int> {
        // A second value of -1 means no nested tab is selected.
        return Pair(viewPager.currentItem, -1)
    }

    fun setCurrentPosition(pair: Pair<Int, Int>) {
        // For example, with the videos tab present, pair (2, -1) selects page 3, because videos
        // occupies page 0.
        val firstVal = if (videosLoaded) pair.first + 1 else pair.first
        // The tab stays where it is when the current tab reports it cannot be left.
        if (!canPopCurrentTab()) return
        viewPager.setCurrentItem(firstVal, true)
        // A second index selects a tab inside the nested fragment; the cast requires the newly
        // selected page to be a TabbedTeamListFragment.
        if (pair.second != -1) {
            val currentFragment = adapter.getItem(viewPager.currentItem) as TabbedTeamListFragment
            currentFragment.viewPager.setCurrentItem(pair.second, true)
        }
    }

    companion object {
        fun newInstance(
            teamMembersTabData: List<TabbedTeamListData>,
            includeTeamVideos: Boolean = false,
            nestedStyle: Boolean = false
        ): TabbedTeamListFragment {
            val fragment = TabbedTeamListFragment()
            val args = Bundle()
            // These keys must match the ones read back in onCreate.
            args.putSerializable("TABBED_TEAM_LIST", teamMembersTabData as Serializable)
            args.putBoolean("INCLUDE_TEAM_VIDEOS", includeTeamVideos)
            args.putBoolean("NESTED_STYLE", nestedStyle)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_tabbed_team_list, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = arguments?.get("TABBED_TEAM_LIST")
        // Relies on the arguments set by newInstance; without them data is null and this cast
        // throws.
        teamMemberTabData = data as List<TabbedTeamListData>
        includeTeamVideos = arguments?.getBoolean("INCLUDE_TEAM_VIDEOS") ?: false
        nestedStyle = arguments?.getBoolean("NESTED_STYLE") ?: false
    }

    override fun onDestroyView() {
        // Disposed before the view goes away, since the video callbacks update the pager and tabs.
        videoRequest?.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nested instances use the grey strip, while top-level ones take the user's primary
        // colour.
        if (nestedStyle) applyGreyTabBackground() else tabs.background = UserInfo.getInstance().primaryColor
        setupViewPager()
    }
}
