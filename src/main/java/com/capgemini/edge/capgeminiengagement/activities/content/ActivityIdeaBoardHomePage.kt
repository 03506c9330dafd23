/*
 * Shows two idea lists, all ideas and the user's own, as tabs in a ViewPager, and forwards search
 * text and filter actions to them. onCreate sets the layout, then initFromIntent reads the extras,
 * sets the title, builds the pager and subscribes to the EventBus. Any bus event refreshes both
 * lists, and the subscription is disposed in onDestroy. Typing is debounced for one second on a
 * main-thread Handler before both lists get the text. Filter callbacks keep the latest
 * FilterOptionGroup and apply it only to the tab on screen.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.fragments.ideaboard.IdeaBoardFragment
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground
import unnamed.EventBus
import unnamed.FilterListFragment
import unnamed.FilterOptionGroup
import unnamed.FragmentTitleAdapter
import unnamed.ResourceIds
import unnamed.SearchController
import unnamed.UiUtils
import unnamed.getNonEmptyString
import java.util.HashMap

class ActivityIdeaBoardHomePage : ActivityBaseMenu(), FilterListFragment.Listener, SearchController.Listener {

    /**
     * The getters create these once, so the pager, search and bus handler all use the same
     * instances.
     */
    private var allIdeasFragment: IdeaBoardFragment? = null
    private var myIdeasFragment : IdeaBoardFragment? = null

    /**
     * Bound to the main looper, so debounced searches run on the UI thread.
     */
    private val m_handler: Handler = Handler(Looper.getMainLooper())
    /**
     * The last posted search, kept so the next keystroke can cancel it.
     */
    private var m_pendingSearch: Runnable? = null

    private var m_pagerAdapter: FragmentTitleAdapter? = null

    /**
     * Null until onGroupUpdated first delivers a group.
     */
    private var m_filterState: FilterOptionGroup? = null

    private var m_idSettingCompany: String = ""
    private var m_listHeader: String? = null
    private var m_listDescription: String? = null
    private var m_customObjectName: String? = null

    private var busSubscription : Disposable? = null

    private var viewCache : HashMap<Int, View?>? = null

    /**
     * Each result is cached per id. A null lookup is stored as null, which reads as a miss, so it
     * is looked up again next time.
     */
    fun findViewCached(id : Int) : View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    private fun getAllIdeasFragment(): IdeaBoardFragment {

        // The fragment captures the field values present at first call, so the extras must be read
        // before setupViewPager runs.
        if (allIdeasFragment == null) {
            allIdeasFragment = IdeaBoardFragment.FACTORY.create(m_idSettingCompany, m_listHeader, m_listDescription, m_customObjectName, IdeaBoardFragment.IdeaListType.ALL_IDEAS)
        }
        return allIdeasFragment!!
    }

    private fun getMyIdeasFragment(): IdeaBoardFragment {

        if (myIdeasFragment == null) {
            myIdeasFragment = IdeaBoardFragment.FACTORY.create(m_idSettingCompany, m_listHeader, m_listDescription, m_customObjectName, IdeaBoardFragment.IdeaListType.MY_IDEAS)
        }
        return myIdeasFragment!!
    }

    private fun initFromIntent() {
        super.setupToolbar()
        setupBackButton()
        setupMenu()

        setupToolbar()
        showSearchBar = true

        m_idSettingCompany = intent.extras?.getString("ID_SETTING_COMPANY") ?: ""
        m_listHeader = intent.extras?.getString("CUSTOM_LIST_HEADER")
        m_listDescription = intent.extras?.getString("CUSTOM_LIST_DESCRIPTION")
        m_customObjectName = intent.extras?.let { it.getNonEmptyString("CUSTOM_OBJECT_NAME") }

        // The object name is capitalized for the title, e.g. a custom name "project" becomes
        // "Project".
        super.setToolbarTitle(getString(R.string.idea_board_toolbar_title, (m_customObjectName ?: getString(R.string.idea)).capitalize()))
        setupViewPager()

        // The event value is ignored, and every event refreshes both tabs.
        busSubscription = EventBus.getDefault().subscribe(
                Consumer {
                    getAllIdeasFragment().refreshIdeas()
                    getMyIdeasFragment().refreshIdeas()
                }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_idea_board)
        initFromIntent()
    }

    override fun onQueryTextChange(newText: String): Boolean {
        super.onQueryTextChange(newText)

        // For example, typing "a" then "b" quickly removes the "a" runnable, so only
        // applySearch("ab") runs, 1000 ms after the last keystroke.
        m_pendingSearch?.let { m_handler.removeCallbacks(it) }
        Runnable { applySearch(newText) }.apply {
            m_pendingSearch = this
            m_handler.postDelayed(this, 1000)
        }
        return true
    }

    private fun applySearch(newText: String) {
        // The keyboard is hidden and focus cleared before both tabs get the same text.
        UiUtils.hideKeyboard(this)
        searchContainer?.clearFocus()

        getAllIdeasFragment().onSearchTextChanged(newText)
        getMyIdeasFragment().onSearchTextChanged(newText)
    }

    @SuppressLint("DefaultLocale")
    private fun setupViewPager() {
        // Adding order sets the tab indexes, 0 for all ideas and 1 for mine. The filter methods
        // use the pager's currentItem as this index.
        m_pagerAdapter = FragmentTitleAdapter(supportFragmentManager).apply {
            addFragment(getAllIdeasFragment(), getString(R.string.idea_board_list, (m_customObjectName ?: getString(R.string.idea)).capitalize()))
            addFragment(getMyIdeasFragment(), getString(R.string.idea_board_my_list, (m_customObjectName ?: getString(R.string.idea)).capitalize()))
        }

        val viewPager = findViewCached(ResourceIds.viewPager) as ViewPager
        viewPager.adapter = m_pagerAdapter
        val tabLayout = findViewCached(ResourceIds.tabs) as CustomSmartTabLayoutWithBackground
        tabLayout.setViewPager(viewPager)
    }

    override fun onGroupUpdated(filterOptions: FilterOptionGroup?) {
        // A null group is ignored and the previous state kept.
        filterOptions?.let { m_filterState = it }
    }

    override fun onFilterApplied() {
        // Only the visible tab gets the filter, and the other tab keeps its earlier options.
        m_filterState?.let {
            (m_pagerAdapter?.getItem((findViewCached(ResourceIds.viewPager) as ViewPager).currentItem) as? IdeaBoardFragment)?.applyFilterOptions(it)
        }
    }

    override fun getSearchHint(): CharSequence = resources.getString(R.string.idea_board_search_hint)

    override fun onFilterCleared() {

        // With options selected, they are cleared and each option deselected, then the emptied
        // state is reapplied to the visible tab. With none, the tab's filter dialog is just
        // dismissed.
        if (m_filterState != null && !m_filterState!!.selectedOptions.isEmpty()) {
            m_filterState!!.selectedOptions.clear()
            m_filterState!!.options.forEach { it.selected = false }

            (m_pagerAdapter?.getItem((findViewCached(ResourceIds.viewPager) as ViewPager).currentItem) as? IdeaBoardFragment)?.applyFilterOptions(m_filterState!!)
        } else
            (m_pagerAdapter?.getItem((findViewCached(ResourceIds.viewPager) as ViewPager).currentItem) as? IdeaBoardFragment)?.dismissFilterDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the bus from calling refreshIdeas after the activity is destroyed.
        busSubscription?.dispose()
    }

    companion object {
        /**
         * JvmStatic lets Java callers call createIntent on the class directly.
         */
        @JvmStatic
        fun createIntent(
                context: Context, idSettingCompany: String,
                listHeader: String?, listDescription: String?, objectName: String?): Intent {
            val intent = Intent(context, ActivityIdeaBoardHomePage::class.java)
            intent.putExtra("ID_SETTING_COMPANY", idSettingCompany)
            intent.putExtra("CUSTOM_LIST_HEADER", listHeader)
            intent.putExtra("CUSTOM_LIST_DESCRIPTION", listDescription)
            intent.putExtra("CUSTOM_OBJECT_NAME", objectName)
            return intent
        }
    }
}
