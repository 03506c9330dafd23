/*
 * Shows an idea board screen with a header, a pager of featured ideas, a pager of active
 * challenges and a paged list of ideas whose query lives in queryParams. The sort, filter and
 * search handlers edit queryParams. Sort and filter then post on the event bus, whose subscriber
 * calls loadIdeas to hand the map to the view model, while search calls loadIdeas directly. All
 * LiveData is observed with the view lifecycle as owner. The event-bus subscription is kept in
 * sharedState and cleared in onDestroyView. initViews runs from onViewCreated, after onCreateView
 * has set the binding that every setup step reads.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioIdeaBoardAddIdea
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioIdeaPreview
import com.capgemini.edge.capgeminiengagement.api.IdeaBoardChallenge
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdea
import com.capgemini.edge.capgeminiengagement.api.Post
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.views.ui.IdeaBoardActiveChallengeView
import com.capgemini.edge.capgeminiengagement.views.ui.PortfolioIdeaBoardFeaturedView
import java.util.ArrayList
import kotlin.collections.HashMap

class PortfolioIdeaBoardFragment : BaseFragment(), PostActionListener {

    /**
     * Set in onCreateView; reading it through binding throws while it is null.
     */
    private var _binding: PortfolioIdeaBoardBinding? = null

    /**
     * These are the pages currently in the featured pager. FeaturedIdeasObserver rebuilds them,
     * and onDestroyView walks them to clear each page's disposables.
     */
    private val featuredViews = ArrayList<PortfolioIdeaBoardFeaturedView>()
    private val challengeViews = ArrayList<IdeaBoardActiveChallengeView>()

    /**
     * Holds the event-bus subscription made in initViews. onDestroyView calls clear rather than
     * dispose, so the container stays usable and the next view's initViews can add a new
     * subscription to it.
     */
    private val sharedState by lazy { CompositeDisposable() }

    val binding get() = _binding!!
    /**
     * This is the query the view model receives. order and order_by come from setupIdeasList and
     * the sort dialog, categories from applyFilters, and search from onSearchQueryChanged. It
     * belongs to the fragment, so its entries outlive a destroyed view.
     */
    val queryParams = HashMap<String, String>()
    private val viewModel by lazy { ViewModelProvider(this)[IdeaBoardViewModel::class.java] }

    /**
     * Built on the first filter click that finds categories loaded, and reset to null in
     * onDestroyView so a new view builds it again.
     */
    private var filterDialog: FilterDialogFragment? = null

    /**
     * Stays null until observeCategories gets its first result, and filter clicks do nothing until
     * then.
     */
    private var categories: List<FilterOption>? = null

    private val filterOptions = FilterOptionGroup("Filter")

    private fun collapseAppBar() {
        binding.appBar.setExpanded(false)
    }

    private fun setupFilterButton(button: Button?) {
        button?.setOnClickListener {
            if (categories == null) {
                return@setOnClickListener
            }
            if (filterDialog == null) {
                // The shared group is refilled from categories only when the dialog is created, so
                // later category emissions do not reach an existing dialog.
                filterOptions.options.clear()
                filterOptions.options.addAll(categories!!)
                filterDialog = FilterDialogFragment.newInstance(ArrayList(listOf(filterOptions)))
            }
            if (!filterDialog?.isShowing()!!) {
                filterDialog?.show(childFragmentManager, "FILTER_DIALOG")
            }
        }
    }

    private fun setupAddIdeaButton() {
        binding.addIdeaButton.apply {
            text = getString(R.string.idea_board_add_new, getString(R.string.idea))
            setOnClickListener {
                startActivity(
                    ActivityPortfolioIdeaBoardAddIdea.buildIntent(requireContext())
                )
            }
        }
    }

    private fun observeChallenges() {
        // Observed with the view lifecycle as owner, so the observer ends with this view; onChanged
        // touches binding, which only exists while the view does.
        viewModel.loadChallenges().observe(viewLifecycleOwner, ChallengesObserver(this))
    }

    private fun observeFeaturedIdeas() {
        (activity as ActivityBaseMenu).showLoading()
        // Loading is shown here and dismissed by FeaturedIdeasObserver on every emission, empty or
        // not. The host activity must be an ActivityBaseMenu, or the cast throws.
        viewModel.loadFeaturedIdeas().observe(viewLifecycleOwner, FeaturedIdeasObserver(this))
    }

    private fun setupStickyControls() {
        setupSortButton(binding.stickyLayoutScrolling.sortButton)
        setupFilterButton(binding.stickyLayoutScrolling.filterButton)
    }

    private fun setupIdeasList() {
        // These defaults are written before getPagedIdeas receives queryParams, so the first load
        // sorts by date, newest first. A recreated view resets both values, which matches the Date
        // label that setupSortButton sets.
        queryParams["order"] = "DESC"
        queryParams["order_by"] = "date"

        val layoutManager = LinearLayoutManager(activity)
        binding.ideasList.layoutManager = layoutManager
        binding.ideasList.addItemDecoration(SpacingDecoration())

        val ideaAdapter = IdeaAdapter(this)
        binding.ideasList.adapter = ideaAdapter

        // Observes only while attached to an activity; each emitted page list replaces the
        // adapter's items.
        activity?.let { activity ->
            viewModel.getPagedIdeas(queryParams).observe(viewLifecycleOwner, Observer {
                ideaAdapter.setItems(it)
            })
        }
    }

    private fun initViews() {
        setHeaderColors()
        applyFonts()
        setupAddIdeaButton()
        binding.featuredIdeasViewPager.setBackgroundColor(UserInfo.getInstance().primaryColorHex)
        observeFeaturedIdeas()
        observeChallenges()
        setupIdeasList()
        setupStickyControls()
        observeCategories()

        // event bus subscription
        val rxEventSubscription = EventBus.getDefault().subscribe {
            loadIdeas()
        }

        sharedState.addAll(rxEventSubscription)
    }

    private fun observeCategories() {
        viewModel.loadCategories().observe(viewLifecycleOwner, Observer { result ->
            categories = result.map {
                FilterOption(it.name, it.id.toString())
            }
        })
    }

    private fun applyFonts() {
        UiUtils(context).apply {
            applyBoldFont(binding.headerTitle)
            applyRegularFont(binding.activeChallengesTitle)
            applyRegularFont(binding.headerSubtitle)
            applyRegularFont(binding.addIdeaButton)
            applyRegularFont(binding.featuredIdeasTitle)
            applyRegularFont(binding.ideasListTitle)
            applyRegularFont(binding.stickyLayoutScrolling.filterButton)
            applyRegularFont(binding.stickyLayoutScrolling.sortButton)
        }
    }

    private fun setHeaderColors() {
        binding.headerTitle.setBackgroundColor(UserInfo.getInstance().primaryColorHex)
        binding.headerSubtitle.setBackgroundColor(UserInfo.getInstance().primaryColorHex)
    }

    private fun setupSortButton(button: Button?) {
        // The label starts at Date to match the default order_by from setupIdeasList.
        button?.text = getString(R.string.sort_by, "Date")

        button?.setOnClickListener {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Sort Ideas by")
                .setItems(
                    R.array.dialogPortfolioIdeaBoardSortBy
                ) { dialog, which ->
                    binding.stickyLayoutScrolling.sortButton.text =
                        getString(
                            R.string.sort_by,
                            resources.getStringArray(R.array.dialogPortfolioIdeaBoardSortBy)[which]
                        )

                    // which indexes both the label array and the values array, so the two
                    // resources must list options in the same order. For example, picking the
                    // second label stores the second value.
                    queryParams["order_by"] =
                        resources.getStringArray(R.array.dialogPortfolioIdeaBoardSortByValues)[which]

                    // The reload runs through the event-bus subscriber in initViews, which calls
                    // loadIdeas with the changed map.
                    EventBus.getDefault().notifyUpdate()
                    dialog.dismiss()
                }
                .setNegativeButton("Cancel") { dialog, which ->
                    dialog.dismiss()
                }
            val dialog = builder.create()
            dialog.show()
        }
    }

    override fun onPostSelected(post: Post?) {
        TODO("Not yet implemented")
    }

    override fun onTextSelected(idPost: String?) {
        TODO("Not yet implemented")
    }

    fun applyFilters(filterOptionGroup: FilterOptionGroup) {
        dismissFilterDialog()

        // Clearing every selection removes the key, so no category restriction is sent.
        if (filterOptionGroup.selectedOptions.isEmpty()) {
            this.queryParams.remove("categories")
        } else {
            // Joins the selected ids with a trailing comma, which dropLast then removes: ids 3 and
            // 7 give "3,7," and then "3,7".
            val categoriesParams = filterOptionGroup.selectedOptions.fold("") { acc, filterOption ->
                "$acc${filterOption.id},"
            }
            this.queryParams["categories"] = categoriesParams.dropLast(1)
        }

        EventBus.getDefault().notifyUpdate()

        // The suffix shows the selection count. Two selected options give the filter label
        // followed by " (2)", and none gives the bare label.
        val filterId = when {
            filterOptionGroup.selectedOptions.size > 0 -> {
                " (${filterOptionGroup.selectedOptions.size})"
            }
            else -> ""
        }

        binding.stickyLayoutScrolling.filterButton.text = getString(R.string.app_filter) + filterId
    }

    companion object Factory {
        fun newInstance() = PortfolioIdeaBoardFragment()
    }

    fun dismissFilterDialog() {
        filterDialog?.dismiss()
    }

    fun loadIdeas() {
        // Sort, filter and search all end here; the reload itself depends on the view model's
        // updateParameters.
        this.viewModel.updateParameters(this.queryParams)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PortfolioIdeaBoardBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the event-bus subscription so that no reload is triggered after the view is gone;
        // featured pages then drop their own disposables.
        sharedState.clear()
        featuredViews.forEach {
            it.clearDisposables()
        }
        filterDialog = null
    }

    override fun onPause() {
        super.onPause()
        // Auto-scroll runs only between onResume and onPause.
        binding.featuredIdeasViewPager.stopAutoScroll()
        binding.activeChallengeViewPager.stopAutoScroll()
    }

    override fun onResume() {
        super.onResume()
        binding.featuredIdeasViewPager.startAutoScroll()
        binding.activeChallengeViewPager.startAutoScroll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.initViews()
    }

    fun onSearchQueryChanged(query: String) {
        // Unlike sort and filter, search calls loadIdeas directly instead of going through the
        // event bus, then collapses the app bar.
        this.queryParams["search"] = query
        this@PortfolioIdeaBoardFragment.loadIdeas()
        this@PortfolioIdeaBoardFragment.collapseAppBar()
    }

    /**
     * Rebuilds the challenge pager from each emission, and the pager is made visible even when the
     * list is empty.
     */
    private class ChallengesObserver(private val fragment: PortfolioIdeaBoardFragment) : Observer<List<IdeaBoardChallenge>> {
        override fun onChanged(challenges: List<IdeaBoardChallenge>) {
            fragment.binding.activeChallengeViewPager.visibility = View.VISIBLE
            // challengeViews is cleared first, so each new emission replaces the earlier pages.
            fragment.challengeViews.clear()
            // A click opens the preview as a challenge and passes the challenge object along with
            // its id and title. Nothing happens if the fragment has no context.
            challenges.forEach { challenge ->
                val view = IdeaBoardActiveChallengeView(
                    fragment.requireContext(),
                    onClickListener = {
                        fragment.context?.let { ctx ->
                            ctx.startActivity(
                                ActivityPortfolioIdeaPreview.newIntent(
                                    ctx,
                                    challenge.id,
                                    challenge.title,
                                    ActivityPortfolioIdeaPreview.PreviewType.Challenge,
                                    challenge
                                )
                            )
                        }
                    }
                )
                view.setData(challenge)
                fragment.challengeViews.add(view)
            }

            @Suppress("UNCHECKED_CAST")
            fragment.binding.activeChallengeViewPager.setTabs(fragment.challengeViews as ArrayList<View>, true, true)
        }
    }

    /**
     * Turns each featured-ideas emission into pager pages and dismisses the loading that
     * observeFeaturedIdeas showed.
     */
    private class FeaturedIdeasObserver(private val fragment: PortfolioIdeaBoardFragment) : Observer<List<PortfolioIdea>> {
        override fun onChanged(ideas: List<PortfolioIdea>?) {
            // A null or empty emission leaves the pager and its old pages as they are and only
            // dismisses loading.
            if (ideas.isNullOrEmpty()) {
                (fragment.activity as ActivityBaseMenu).dismissLoading()
                return
            }
            fragment.binding.featuredIdeasViewPager.visibility = View.VISIBLE
            // Old pages release their disposables before the list is cleared, since onDestroyView
            // reaches only the pages still in the list.
            fragment.featuredViews.forEach { it.clearDisposables() }
            fragment.featuredViews.clear()
            ideas.forEach { idea ->
                val view = PortfolioIdeaBoardFeaturedView(
                    fragment.requireContext(),
                    onClickListener = {
                        fragment.context?.let {
                            // Ideas open as the Idea preview type with only their id and title.
                            it.startActivity(
                                ActivityPortfolioIdeaPreview.newIntent(
                                    context = it,
                                    ideaId = idea.id,
                                    title = idea.title,
                                    type = ActivityPortfolioIdeaPreview.PreviewType.Idea
                                )
                            )
                        }
                    }
                )
                view.setData(idea)
                // Rebuilt per emission like challengeViews; featuredViews is also what onDestroyView
                // clears disposables on.
                fragment.featuredViews.add(view)
            }

            // The cast is unchecked because type arguments are erased at runtime, so the same list
            // instance is handed to the pager.
            @Suppress("UNCHECKED_CAST")
            fragment.binding.featuredIdeasViewPager.setTabs(fragment.featuredViews as ArrayList<View>, true, true)
            (fragment.activity as ActivityBaseMenu).dismissLoading()
        }
    }
}
