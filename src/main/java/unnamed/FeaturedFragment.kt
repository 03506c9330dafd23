/*
 * Shows a vertical list of featured home cards: one fixed idea-board card always comes first,
 * followed by cards built from company settings and sorted by their order value. The settings come
 * from the fragment arguments. They are stored by create and read in onViewCreated before the list
 * is built.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengage.databinding.FeaturedBinding
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.FeaturedHomeCard
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import java.io.Serializable

class FeaturedFragment : BaseFragment() {

    private var binding: FeaturedBinding? = null
    lateinit var featuredElements: List<SettingCompany>

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Shorthand for the binding, valid once onCreateView has inflated it.
     */
    private val b get() = binding!!

    fun setupFeaturedList() {
        UiUtils(context).applyBoldFont(b.header)

        val ideaBoard = FeaturedHomeCard(
            title = getString(R.string.idea_board),
            description = getString(R.string.idea_board_homepage_add_idea_title),
            order = 0,
            contentType = FeedType.IdeaBoard.value,
            contentId = "0",
            imageUrl = "https://portal.example/static/gport/ideaboard.png"
        )

        // Each setting maps to one card: value and valueDescription give the text, value2 and
        // value3 give the content type and id, and value4 is appended to the API base URL after
        // image/. A null value4 throws.
        val editableCards = featuredElements.map { setting ->
            FeaturedHomeCard(
                title = setting.value,
                description = setting.valueDescription,
                order = setting.order,
                contentType = setting.value2,
                contentId = setting.value3,
                imageUrl = APIConnection
                    .getInstance()
                    .apiurl + "image/" + setting.value4!!
            )
        }

        // The idea-board card is prepended rather than sorted, so it stays first even when other
        // cards also have order 0. The rest sort in ascending order, so orders 2, 0, 1 become 0,
        // 1, 2, and ties keep their input order.
        val adapter = FeaturedCardsAdapter(
            listOf(ideaBoard) + editableCards.sortedWith(FeaturedCardOrderComparator())
        )

        b.featuredList.layoutManager = LinearLayoutManager(context)
        b.featuredList.adapter = adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FeaturedBinding.inflate(inflater)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read here rather than in onCreateView, so featuredElements can only be used from
        // onViewCreated on.
        featuredElements = arguments?.get("ARG_FEATURE_ELEMENTS") as List<SettingCompany>
        setupFeaturedList()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    companion object {
        @JvmStatic
        fun create(featuredElements: List<SettingCompany>): FeaturedFragment {
            return FeaturedFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("ARG_FEATURE_ELEMENTS", featuredElements as Serializable)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Compares by order, ascending; both arguments are cast to FeaturedHomeCard, so any other
     * element type throws ClassCastException.
     */
    class FeaturedCardOrderComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            val itemA = a as FeaturedHomeCard
            val itemB = b as FeaturedHomeCard

            return itemA.order.compareTo(itemB.order)
        }
    }
}
