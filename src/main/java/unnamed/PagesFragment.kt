/*
 * Shows a list of portfolio pages with their images. newInstance puts the pages into the fragment
 * arguments, and onViewCreated reads them back and asks MediaSourceFactory for one media Single
 * per page. It zips these Singles so that every page's imageUrl is filled in before the adapter is
 * built. The adapter and layout animation are attached to the RecyclerView on the main thread, and
 * a click opens ActivityGPortPage for the page's id. onDestroyView drops the binding and clears
 * the CompositeDisposable, so a pending load ends with the view.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityGPortPage
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioPage
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioMedia
import java.io.Serializable

class PagesFragment : Fragment() {
    /**
     * This is non-null only between onCreateView and onDestroyView. The subscriber dereferences it
     * with !!, so the subscription must be cleared before the binding is dropped.
     */
    private var binding: PagesBinding? = null
    lateinit var pages: List<PortfolioPage>
    var adapter: PortfolioPageAdapter? = null
    private var layoutAnimation: LayoutAnimationController? = null
    val viewModel: CompositeDisposable by lazy { CompositeDisposable() }

    companion object Factory {
        fun newInstance(pages: List<PortfolioPage>): PagesFragment {
            val fragment = PagesFragment()
            val arguments = Bundle()
            // The cast throws ClassCastException if the given list is not Serializable.
            arguments.putSerializable("BUNDLE_PAGE_LIST", pages as Serializable)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstance: Bundle?
    ): View? {
        binding = PagesBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
        viewModel.clear()
    }

    override fun onViewCreated(view: View, savedInstance: Bundle?) {
        super.onViewCreated(view, savedInstance)
        // Check if arguments is null
        val arguments = arguments ?: return

        @Suppress("UNCHECKED_CAST")
        this.pages = arguments
            .get("BUNDLE_PAGE_LIST")
                as List<PortfolioPage>
        val mediaFactory = MediaSourceFactory()
        val mediaList = ArrayList<Single<Any>>()
        layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down)
        // Every page needs a non-null imageId, because !! throws otherwise.
        for (page in pages) {
            mediaList.add(
                mediaFactory.fromImageId(page.imageId!!)
            )
        }
        viewModel.add(
            Single.zip(mediaList) {
                it.toList().forEachIndexed(action = { index, media ->
                    (media as PortfolioMedia).let { page ->
                        pages[index].imageUrl = page.sourceUrl
                    }
                })
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe { t1, t2 ->
                    // Instantiate page adapter
                    adapter = PortfolioPageAdapter(pages, object : ClickListener<PortfolioPage> {
                    override fun onItemClick(page: PortfolioPage) {
                        if (page.pageId == null) {
                            return
                        }
                        // The original called startIntent, which ActivityBaseMenu names launchActivity.
                        (activity as ActivityBaseMenu)
                            .launchActivity(ActivityGPortPage.createIntent(context!!, page.pageId.toString()))
                    }
                })
                    // Assign RecyclerView Adapter
                    binding!!.listView.layoutManager = LinearLayoutManager(context)
                binding!!.listView.layoutAnimation = layoutAnimation
                binding!!.listView.adapter = AnimatedAdapterFactory.wrapWithAnimation(adapter!!)
            })
    }
}
