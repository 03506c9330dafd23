/*
 * Arguments are read in onCreateView. onViewCreated then fills parameters with the board id, the
 * user id for MY_IDEAS and the first sort value before the list starts observing
 * viewModel.getPosts. Search text, the category filter and the sort dialog each change that shared
 * map and call refreshIdeas. refreshIdeas hands the map to the view model and reloads the featured
 * cards from a copy without the search term. Adding or editing goes through
 * ActivityIdeaBoardAddNewIdea for a result, and onActivityResult refreshes after a save;
 * onDestroyView releases the adapter's, the cards' and the fragment's subscriptions.
 */
package com.capgemini.edge.capgeminiengagement.fragments.ideaboard

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityIdeaBoardAddNewIdea
import com.capgemini.edge.capgeminiengagement.api.APIRequest
import com.capgemini.edge.capgeminiengagement.api.Post
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.api.repository.PostRepository
import com.capgemini.edge.capgeminiengagement.helpers.DataKey
import com.capgemini.edge.capgeminiengagement.views.ui.CGPagerView
import com.capgemini.edge.capgeminiengagement.views.ui.IdeaBoardFeaturedView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import unnamed.BaseFragment
import unnamed.DialogListener
import unnamed.FilterDialogFragment
import unnamed.FilterOption
import unnamed.FilterOptionGroup
import unnamed.IdeaBoardAdapter
import unnamed.Logger
import unnamed.PostActionListener
import unnamed.PostListViewModel
import unnamed.SpacingDecoration
import unnamed.UiUtils

/**
 * One tab of the idea board: the board's header, its featured ideas and the paged list of its ideas
 * (all of them, or the user's own), searchable, filterable by category and sortable. The user's own
 * ideas can be edited or deleted from the list.
 */
class IdeaBoardFragment : BaseFragment(), PostActionListener {

    /**
     * Travels in the arguments as its name and is read back with valueOf.
     */
    enum class IdeaListType { ALL_IDEAS, MY_IDEAS }

    private var idSettingCompany = ""
    private var listHeader: String? = null
    private var listDescription: String? = null
    private var customObjectName: String? = null
    private var listType = IdeaListType.ALL_IDEAS

    /**
     * Created on first use, which is the getPosts call in onViewCreated, after the fragment is
     * attached.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(PostListViewModel::class.java) }
    private val adapter = IdeaBoardAdapter(this)
    /**
     * Holds the featured loads and the deletes; cleared in onDestroyView.
     */
    private val disposables = CompositeDisposable()
    /**
     * Kept so the old cards' subscriptions can be cleared when the cards are replaced or the view
     * is destroyed.
     */
    private val featuredViews = ArrayList<IdeaBoardFeaturedView>()

    /** The list's request: the board, the user for my ideas, then search, filter and sort. */
    private val parameters = HashMap<String, String>()

    /**
     * Built on the first filter click and reused until onDestroyView sets it back to null.
     */
    private var filterDialog: FilterDialogFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let {
            idSettingCompany = it.getString(ID_SETTING_COMPANY) ?: ""
            listHeader = it.getString(CUSTOM_LIST_HEADER)
            listDescription = it.getString(CUSTOM_LIST_DESCRIPTION)
            customObjectName = it.getString(CUSTOM_OBJECT_NAME)
            // A missing type falls back to ALL_IDEAS; a name that is not an enum constant makes
            // valueOf throw IllegalArgumentException.
            listType = IdeaListType.valueOf(it.getString(LIST_TYPE) ?: IdeaListType.ALL_IDEAS.name)
        }
        rootView = inflater.inflate(R.layout.fragment_idea_board, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before getPosts so the first page is already limited to the board and, for MY_IDEAS,
        // to the user.
        parameters[PostRepository.ID_TYPE] = idSettingCompany
        if (listType == IdeaListType.MY_IDEAS) {
            parameters[PostRepository.ID_USER] = UserInfo.getInstance().user.idUser
        }
        // Index 0 of the values array pairs with index 0 of the labels array shown by
        // setupSortButton, so both arrays must keep the same order.
        parameters[SORT] = resources.getStringArray(R.array.dialogIdeaBoardSortByValues)[0]

        setupHeader(view)
        setupSortButton(view.findViewById(R.id.sort_button))
        setupFilterButton(view.findViewById(R.id.filter_button))

        view.findViewById<RecyclerView>(R.id.ideas_list).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpacingDecoration())
            adapter = this@IdeaBoardFragment.adapter
        }
        // Set before the list is observed, so the adapter holds this board's id and no engagement
        // when the first page arrives.
        adapter.engagementId = null
        adapter.sourceScreen = idSettingCompany
        adapter.initCounters()
        // Observed with viewLifecycleOwner so the observer goes away with the view; each new list
        // replaces the shown one through submitList.
        viewModel.getPosts(parameters).observe(viewLifecycleOwner, Observer { adapter.submitList(it) })
        loadFeaturedIdeas()
    }

    private fun setupHeader(view: View) {
        // Defaults to the idea string; only the add button uses it capitalised, while the dialogs
        // and toasts use it as given.
        val objectName = (customObjectName ?: getString(R.string.idea)).capitalize()
        val uiUtils = UiUtils(context)
        view.findViewById<TextView>(R.id.headerTitle).apply {
            text = listHeader
            visibility = if (listHeader.isNullOrBlank()) View.GONE else View.VISIBLE
            setBackgroundColor(UserInfo.getInstance().primaryColorHex)
            uiUtils.applyBoldFont(this)
        }
        view.findViewById<TextView>(R.id.header_subtitle).apply {
            text = listDescription
            visibility = if (listDescription.isNullOrBlank()) View.GONE else View.VISIBLE
            setBackgroundColor(UserInfo.getInstance().primaryColorHex)
            uiUtils.applyRegularFont(this)
        }
        view.findViewById<Button>(R.id.add_idea_button).apply {
            text = getString(R.string.idea_board_add_new, objectName)
            uiUtils.applyBoldFont(this)
            setOnClickListener {
                // Started from the fragment so the result comes back to this fragment's
                // onActivityResult under REQUEST_ADD.
                this@IdeaBoardFragment.startActivityForResult(ActivityIdeaBoardAddNewIdea.createIntent(requireContext(), idSettingCompany, customObjectName), REQUEST_ADD)
            }
        }
    }

    /** The featured ideas of the board (of the list's user for my ideas), as cards in a pager. */
    @SuppressLint("CheckResult")
    private fun loadFeaturedIdeas() {
        // A copy, so dropping the search term here leaves the list's own parameters untouched;
        // featured ideas follow board, user, sort and category but not the search text.
        val featuredParameters = HashMap(parameters)
        featuredParameters.remove(PostRepository.SEARCH_PARAMETER)
        disposables.add(viewModel.getFeaturedPosts(featuredParameters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ posts ->
                    val pager = view?.findViewById<CGPagerView>(R.id.featured_ideas_viewPager) ?: return@subscribe
                    featuredViews.forEach { it.clearSubscriptions() }
                    featuredViews.clear()
                    posts.forEach { post ->
                        featuredViews.add(IdeaBoardFeaturedView(requireContext()).apply { setData(post, idSettingCompany, null) })
                    }
                    // With no featured posts both the header and the pager are hidden.
                    view?.findViewById<View>(R.id.featured_header)?.visibility = if (posts.isEmpty()) View.GONE else View.VISIBLE
                    pager.visibility = if (posts.isEmpty()) View.GONE else View.VISIBLE
                    @Suppress("UNCHECKED_CAST")
                    pager.setTabs(ArrayList<View>(featuredViews), true, false)
                }, { Logger.error(it.localizedMessage) }))
    }

    private fun setupSortButton(button: Button) {
        val labels = resources.getStringArray(R.array.dialogIdeaBoardSortBy)
        // Starts on the first label, matching the first sort value set in onViewCreated.
        button.text = getString(R.string.sort_by, labels[0])
        button.setOnClickListener {
            AlertDialog.Builder(context)
                    .setTitle(R.string.idea_board_sort_title)
                    .setItems(R.array.dialogIdeaBoardSortBy) { dialog, which ->
                        button.text = getString(R.string.sort_by, labels[which])
                        // which picks the label and the value at the same index, so tapping the
                        // third item sets both from index 2.
                        parameters[SORT] = resources.getStringArray(R.array.dialogIdeaBoardSortByValues)[which]
                        refreshIdeas()
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.app_cancel) { dialog, _ -> dialog.dismiss() }
                    .create()
                    .show()
        }
    }

    /** The categories of the board's ideas (POSTCATEGORIES settings) as one filter group. */
    private fun setupFilterButton(button: Button) {
        button.setOnClickListener {
            if (filterDialog == null) {
                // The categories are read from UserInfo only when the dialog is first built,
                // ordered by their order field, each option showing its value and carrying its
                // idSettingCompany.
                val group = FilterOptionGroup(getString(R.string.idea_board_add_category))
                val type = UserInfo.getInstance().getSettingTypeByCode(DataKey.POSTCATEGORIES.toString())
                UserInfo.getInstance().getSettingCompanyByIdType(type?.idSettingType).sortedBy { it.order }.forEach {
                    group.options.add(FilterOption(it.value, it.idSettingCompany))
                }
                filterDialog = FilterDialogFragment.newInstance(ArrayList(listOf(group)))
            }
            // Skips a second show while the dialog is already up.
            if (filterDialog?.isShowing() == false) {
                filterDialog?.show(childFragmentManager, "FILTER_DIALOG")
            }
        }
    }

    /** Shows only the ideas of the chosen categories (all with none chosen). */
    fun applyFilterOptions(filterOptions: FilterOptionGroup) {
        dismissFilterDialog()
        val selected = filterOptions.selectedOptions
        if (selected.isEmpty()) {
            parameters.remove(ID_CATEGORY)
        } else {
            // For chosen ids a and b this gives "in,a,b"; the button then shows the filter label
            // with (2) after it.
            parameters[ID_CATEGORY] = "in," + selected.joinToString(",") { it.id }
        }
        view?.findViewById<Button>(R.id.filter_button)?.text =
                getString(R.string.app_filter) + if (selected.isEmpty()) "" else " (${selected.size})"
        refreshIdeas()
    }

    fun dismissFilterDialog() {
        filterDialog?.dismiss()
    }

    fun onSearchTextChanged(text: String) {
        // A blank search removes the key, so the list is no longer searched.
        if (text.isBlank()) {
            parameters.remove(PostRepository.SEARCH_PARAMETER)
        } else {
            parameters[PostRepository.SEARCH_PARAMETER] = text
        }
        refreshIdeas()
    }

    /**
     * Loads the list again from its first page with the current parameters, and the featured ideas;
     * the cached pages of the board's posts are dropped first, as ideas may have been added, edited
     * or deleted.
     */
    fun refreshIdeas() {
        // Public, so it can run when no view exists (before onViewCreated or after onDestroyView);
        // then nothing is reloaded.
        if (view == null) {
            return
        }
        APIRequest().clearCacheForUrl(POSTS_URL, null, null)
        viewModel.refreshParameters(parameters)
        loadFeaturedIdeas()
    }

    /** Edit an own idea. */
    override fun onPostSelected(post: Post?) {
        // A null post opens nothing.
        post ?: return
        startActivityForResult(ActivityIdeaBoardAddNewIdea.createIntent(requireContext(), idSettingCompany, customObjectName, post), REQUEST_EDIT)
    }

    /** Delete an own idea, once confirmed. */
    override fun onTextSelected(text: String?) {
        // The text carries the id of the post to delete.
        val idPost = text ?: return
        val objectName = customObjectName ?: getString(R.string.idea)
        UiUtils(context).buildConfirmDialog(
                getString(R.string.idea_board_delete_title, objectName),
                getString(R.string.idea_board_delete_info, objectName),
                getString(R.string.yes),
                getString(R.string.app_cancel),
                object : DialogListener {
                    override fun onDialogShown(dialog: Dialog) {
                        dialog.dismiss()
                    }

                    override fun onDialogDismissed(dialog: Dialog) {
                        dialog.dismiss()
                        // On success a toast confirms and the list reloads; on failure only an
                        // error toast is shown.
                        disposables.add(viewModel.deletePost(idPost).subscribe({
                            Toast.makeText(context, getString(R.string.idea_board_deleted_successfully, objectName), Toast.LENGTH_LONG).show()
                            refreshIdeas()
                        }, {
                            Toast.makeText(context, getString(R.string.idea_board_deleted_error, objectName), Toast.LENGTH_LONG).show()
                        }))
                    }
                }).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results of other requests are left to the base class.
        if (requestCode != REQUEST_ADD && requestCode != REQUEST_EDIT) {
            return
        }
        val objectName = customObjectName ?: getString(R.string.idea)
        // Any other result code changes nothing.
        when (resultCode) {
            RESULT_SAVED -> {
                refreshIdeas()
                // The toast names the action: added for REQUEST_ADD, edited otherwise.
                Toast.makeText(context, getString(if (requestCode == REQUEST_ADD) R.string.idea_board_added_successfully else R.string.idea_board_edited_successfully, objectName), Toast.LENGTH_LONG).show()
            }
            RESULT_FAILED -> Toast.makeText(context, getString(R.string.idea_board_editing_error, objectName), Toast.LENGTH_LONG).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view's subscriptions end with it; the filter dialog is dropped so the next view
        // builds a fresh one on its child fragment manager.
        adapter.clearSubscriptions()
        featuredViews.forEach { it.clearSubscriptions() }
        disposables.clear()
        filterDialog = null
    }

    companion object FACTORY {
        private const val ID_SETTING_COMPANY = "ID_SETTING_COMPANY"
        private const val CUSTOM_LIST_HEADER = "CUSTOM_LIST_HEADER"
        private const val CUSTOM_LIST_DESCRIPTION = "CUSTOM_LIST_DESCRIPTION"
        private const val CUSTOM_OBJECT_NAME = "CUSTOM_OBJECT_NAME"
        private const val LIST_TYPE = "LIST_TYPE"
        /**
         * Keys this fragment puts into parameters, beside those of PostRepository.
         */
        private const val SORT = "_sort"
        private const val ID_CATEGORY = "idCategory"
        private const val POSTS_URL = "post"
        /**
         * Request codes telling an add from an edit in onActivityResult.
         */
        private const val REQUEST_ADD = 4283
        private const val REQUEST_EDIT = 4284

        /** The result codes of the add/edit idea screen. */
        private const val RESULT_SAVED = 1000
        private const val RESULT_FAILED = 9129

        /**
         * Packs the values that onCreateView reads back.
         */
        fun create(idSettingCompany: String, listHeader: String?, listDescription: String?, customObjectName: String?, listType: IdeaListType): IdeaBoardFragment =
                IdeaBoardFragment().apply {
                    arguments = Bundle().apply {
                        putString(ID_SETTING_COMPANY, idSettingCompany)
                        putString(CUSTOM_LIST_HEADER, listHeader)
                        putString(CUSTOM_LIST_DESCRIPTION, listDescription)
                        putString(CUSTOM_OBJECT_NAME, customObjectName)
                        putString(LIST_TYPE, listType.name)
                    }
                }
    }
}
