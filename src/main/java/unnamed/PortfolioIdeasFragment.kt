/*
 * Shows the ideas of one challenge in a list backed by PortfolioIdeaViewModel, filtered by a
 * challenges query parameter. onViewCreated reads the challenge id and builds the filter before
 * setupRecycler wires up the adapter, the LiveData observer and an EventBus subscription that
 * reloads the list. Each new list is posted on RxBus with the challenge id and its size.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.capgemini.edge.capgeminiengagement.api.Post

class PortfolioIdeasFragment: BaseFragment(), PostActionListener  {
    private var _binding: FragmentIdeasBinding? = null
    var adapter: IdeaAdapter? = null
        private set

    /**
     * Throws if read before onCreateView has set the binding.
     */
    val binding: FragmentIdeasBinding
        get() = _binding!!

    private fun setupRecycler() {
        binding.ideasList.apply {
            layoutManager = LinearLayoutManager(activity)
            addItemDecoration(SpacingDecoration())
            // The field and the RecyclerView share one adapter instance; inside apply, the bare
            // name adapter refers to the RecyclerView's property.
            this@PortfolioIdeasFragment.adapter = IdeaAdapter(this@PortfolioIdeasFragment)
            adapter = this@PortfolioIdeasFragment.adapter
        }
        activity?.run{
            // The list is observed with the view lifecycle as owner, so the observer ends with
            // this fragment's view.
            previewViewModel.getIdeaList(queryParams).observe(viewLifecycleOwner){ ideaList ->
                adapter?.submitList(ideaList)
                // Example: 5 ideas for challenge 12 post an event carrying 12 and 5.
                challengeId?.let { RxBus.getInstance().post(RxBus.Event(it, ideaList.size)) }
            }
        }
        viewModel.add(
            EventBus.getDefault().subscribe {
                loadIdeas()
            }
        )
        setupViews()
    }

    private fun loadIdeas() {
        // Empties the list first, so old ideas disappear before the filtered list arrives.
        adapter?.submitList(null)
        previewViewModel.updateFilters(queryParams)
    }

    private fun setupViews() {
        val uiUtils = UiUtils(context)
        uiUtils.applyRegularFont(binding.headerView)
        uiUtils.applyRegularFont(binding.footerView)
    }

    override fun onPostSelected(post: Post?) {
        TODO("Not yet implemented")
    }

    private val viewModel by lazy {
        // This disposable holds the bus subscription. It is cleared, not disposed, with the view,
        // so the next view's subscription can be added to it.
        CompositeDisposable()
    }

    private val previewViewModel by lazy {
        // Scoped to this fragment, so each instance has its own model and filters.
        ViewModelProvider(this).get(PortfolioIdeaViewModel::class.java)
    }

    private val queryParams = HashMap<String, String>()
    private var challengeId: Int? = null

    override fun onTextSelected(idPost: String?) {
        TODO("Not yet implemented")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentIdeasBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments challengeId is null and the filter becomes the text "null"; a bundle
        // without the key yields 0.
        challengeId = arguments?.getInt(challengeIdKey)
        queryParams["challenges"] = challengeId.toString()
        setupRecycler()
    }

    companion object {
        private val challengeIdKey = "CHALLANGE_ID_BUNDLE"
        fun getChallengeIdKey(): String {
            return challengeIdKey
        }

        /**
         * Stores the id under the companion key that onViewCreated reads back.
         */
        fun newInstance(challengeId: Int): PortfolioIdeasFragment {
            val args = Bundle().apply {
                putInt(PortfolioIdeasFragment.getChallengeIdKey(), challengeId)
            }
            val fragment = PortfolioIdeasFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
