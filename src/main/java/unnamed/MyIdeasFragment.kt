/*
 * Shows the user's own ideas and drafts in two lists, and lets the user filter them by category
 * and sort them, searching again after each change. filterParams holds the query. It starts with
 * own_ideas=true, and the filter and sort handlers edit it and then call notifyUpdate on the same
 * EventBus that onViewCreated subscribes to with refreshIdeas. The view model sends results
 * through three LiveData streams: the search state drives the activity's spinner, active ideas
 * fill one list and draft ideas fill the other. Categories load asynchronously, and the filter
 * button ignores taps until they arrive.
 */
package unnamed

import androidx.lifecycle.Observer
import io.reactivex.disposables.CompositeDisposable
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBase
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.Post
import com.capgemini.edge.capgeminiengage.R

class MyIdeasFragment : BaseFragment(), PostActionListener {

    /**
     * Set in onCreateView; requireBinding throws if it is read before that.
     */
    private var binding: MyIdeasBinding? = null
    val requireBinding get() = binding!!

    /**
     * Created on the first filter tap after categories have loaded, then kept, so later taps
     * reopen the same dialog with its selections.
     */
    private var filterDialog: FilterDialogFragment? = null
    private var categories: List<FilterOption>? = null
    /**
     * The group passed to the dialog; categories are added to it only once, when the dialog is
     * first created.
     */
    private var filterOptionGroup = FilterOptionGroup("Filter")

    var myIdeasAdapter: MyIdeasAdapter? = null
        private set
    var myDraftsAdapter: MyIdeasAdapter? = null
        private set

    /**
     * Sent with every search; own_ideas stays fixed, while "categories" and "order_by" are added,
     * replaced or removed by the filter and sort handlers.
     */
    private val filterParams: HashMap<String, String> = hashMapOf("own_ideas" to "true")
    /**
     * Holds the EventBus subscription; clear() in onDestroyView disposes it but leaves the
     * container usable for the next onViewCreated.
     */
    private val disposablesHolder by lazy { CompositeDisposable() }

    private val viewModel: PortfolioIdeaBoardViewModel by lazy {
        ViewModelProvider(this).get(PortfolioIdeaBoardViewModel::class.java)
    }

    private var viewCache: HashMap<Int, View>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MyIdeasBinding.inflate(inflater)
        return requireBinding.root
    }

    /**
     * Must run after onCreateView, since every step reads the binding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupStickyLayout()
        showStickyButtons()
        observeCategories()
        setupRecyclerViews()
        // Each event makes refreshIdeas search again with the current filterParams.
        disposablesHolder.addAll(EventBus.getDefault().subscribe {
            refreshIdeas()
        })
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the EventBus subscription so events stop refreshing lists that no longer have a
        // view.
        disposablesHolder.clear()
        clearViewCache()
    }

    private fun setupRecyclerViews() {
        binding!!.myIdeasList.layoutManager = LinearLayoutManager(activity)
        requireBinding.myIdeasList.addItemDecoration(SpacingDecoration())
        binding!!.myDraftsList.layoutManager = LinearLayoutManager(activity)
        requireBinding.myDraftsList.addItemDecoration(SpacingDecoration())

        myIdeasAdapter = MyIdeasAdapter()
        requireBinding.myIdeasList.adapter = myIdeasAdapter

        myDraftsAdapter = MyIdeasAdapter()
        requireBinding.myDraftsList.adapter = myDraftsAdapter

        // The first search uses only own_ideas=true, as no filter or sort has been chosen yet.
        viewModel.searchIdeas(filterParams)
        // Loading shows the activity's spinner; Success and Error both dismiss it, and Error also
        // shows an error dialog.
        viewModel.getSearchState().observe(viewLifecycleOwner, Observer { result: Resource<Boolean> ->
            val activity: ActivityBase = activity as ActivityBaseMenu
            if (result is Resource.Loading) {
                activity.showLoading()
            }
            if (result is Resource.Success) {
                activity.dismissLoading()
            }
            if (result is Resource.Error) {
                activity.dismissLoading()
                UiUtils(activity).getDialogBuilder(
                        getString(R.string.error_title),
                        getString(R.string.error_loadingprocessdescription)
                ).build().show()
            }
        })

        // Each emission replaces the whole contents of the active list.
        viewModel.getActiveIdeas().observe(viewLifecycleOwner, Observer { myIdeasAdapter?.replaceIdeas(it) })
        // Only a non-empty draft list reaches the adapter; an empty emission leaves the previous
        // drafts and the message visibility as they were.
        viewModel.getDraftIdeas().observe(viewLifecycleOwner, Observer {
            if (it.isNotEmpty()) {
                val emptyMessage = requireBinding.emptyMessage
                emptyMessage.visibility = View.VISIBLE
                UiUtils(emptyMessage.context).applyRegularFont(emptyMessage)
                myDraftsAdapter?.replaceIdeas(it)
            }
        })
    }

    override fun onPostSelected(post: Post?) {
        TODO("Not yet implemented")
    }

    override fun onTextSelected(idPost: String?) {
        TODO("Not yet implemented")
    }

    private fun setupStickyLayout() {
        setupStickyButtons()
    }

    private fun setupStickyButtons() {
        val uiUtils = UiUtils(context)
        val filterButton = requireBinding.stickyLayoutScrolling.filterButton
        val sortButton = requireBinding.stickyLayoutScrolling.sortButton

        uiUtils.applyBoldFont(sortButton)
        setupSortButton(sortButton)

        uiUtils.applyBoldFont(filterButton)
        setupFilterButton(filterButton)
    }

    private fun setupFilterButton(filterButton: Button?) {
        filterButton?.setOnClickListener {
            // Taps that come before observeCategories has delivered any categories do nothing.
            val categories = categories ?: return@setOnClickListener

            if (filterDialog == null) {
                filterOptionGroup.options.addAll(categories)
                filterDialog = FilterDialogFragment.newInstance(
                    ArrayList(
                        listOf(
                            filterOptionGroup
                        )
                    ))
            }

            // Keeps the dialog from being shown twice while it is already up.
            if (!filterDialog?.isShowing()!!) {
                filterDialog?.show(childFragmentManager, "FILTER_DIALOG")
            }
        }
    }

    /**
     * Example: selected options with ids 3 and 7 fold into "3,7,", and dropLast(1) stores "3,7".
     * An empty selection removes the key, so the search is no longer narrowed by category.
     */
    fun applyFilter(filterOptionGroup: FilterOptionGroup) {
        dismissFilterDialog()

        if (filterOptionGroup.selectedOptions.isEmpty()) {
            filterParams.remove("categories")
        } else {
            // Comma-separated category ids; the trailing comma is dropped
            val ids = filterOptionGroup.selectedOptions.fold(String(),{s, cat -> "$s${cat.id},"})
            filterParams["categories"] = ids.dropLast(1)
        }

        // Reaches refreshIdeas through the subscription made in onViewCreated.
        EventBus.getDefault().notifyUpdate()
        // With two options selected, the button reads the filter label followed by " (2)"; with
        // none, it reads the plain label.
        val countText =  if(filterOptionGroup.selectedOptions.size > 0) " (${filterOptionGroup.selectedOptions.size})" else ""
        requireBinding.stickyLayoutScrolling.filterButton.text = "${getString(R.string.app_filter)}${countText}"
    }



    fun dismissFilterDialog() {
        filterDialog?.dismiss()
    }

    /** Unticks the options of the filter this list keeps. */
    fun clearFilterSelection() {
        filterOptionGroup.clearSelection()
    }

    private fun setupSortButton(sortButton: Button?) {
        // Shows Date before the user has picked any sort order.
        sortButton?.text = getString(R.string.sort_by, "Date")
        sortButton?.setOnClickListener {
            val dialog = AlertDialog.Builder(context)
                    .setTitle("Sort Ideas by")
                    .setItems(R.array.dialogPortfolioIdeaBoardSortBy) { di, i ->
                        requireBinding.stickyLayoutScrolling.sortButton.text = getString(R.string.sort_by, resources.getStringArray(R.array.dialogPortfolioIdeaBoardSortBy)[i])
                        // The label and value arrays are read at the same index i, so both must
                        // keep the same order and length.
                        filterParams["order_by"] = resources.getStringArray(R.array.dialogPortfolioIdeaBoardSortByValues)[i]
                        EventBus.getDefault().notifyUpdate()
                        di.dismiss()
                    }
                    .setNegativeButton("Cancel", DismissDialogListener)
            dialog.create().show()
        }
    }

    private fun showStickyButtons() {
        val uiUtils = UiUtils(context)
        uiUtils.applyRegularFont(requireBinding.stickyLayoutScrolling.filterButton)
        uiUtils.applyRegularFont(requireBinding.stickyLayoutScrolling.sortButton)
    }

    /**
     * A single shared listener; Cancel only closes the sort dialog.
     */
    private object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }

    private fun observeCategories() {
        // Each emission replaces the stored list, and ids become strings for FilterOption.
        viewModel.loadCategories().observe(viewLifecycleOwner, Observer {
            categories = it.map { cat ->
                FilterOption(cat.name, cat.id.toString())
            }
        })
    }

    /**
     * Both lists are emptied before the search, so rows from the old query do not stay visible
     * while the new results load.
     */
    fun refreshIdeas() {
        myDraftsAdapter?.clearIdeas()
        myIdeasAdapter?.clearIdeas()
        viewModel.searchIdeas(filterParams)
    }

    companion object {

        fun newInstance(): MyIdeasFragment {
            return MyIdeasFragment()
        }
    }
}
