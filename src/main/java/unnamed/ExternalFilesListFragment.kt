/*
 * Shows a list of external portfolio files and opens the one tapped. newInstance puts the list
 * into the arguments, onCreate loads the fall-down layout animation, and onViewCreated reads the
 * list back. setupFilesList wraps each entity in PortfolioFileCoreData and hands the result to
 * ExternalFileAdapter, itself wrapped by AnimatedAdapterFactory, with this fragment as click
 * listener. A tap reaches onFileClick, which passes the file and host activity to PortfolioHelper.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.PortfolioHelper
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.GPortExternalFileEntity
import kotlinx.android.synthetic.main.fragment_external_files_list.*
import java.io.Serializable

class ExternalFilesListFragment : Fragment(), ExternalFileAdapter.OnExternalFileClickListener {

    /**
     * Set in onViewCreated, so reading it earlier, or when there are no arguments, throws because
     * it is lateinit.
     */
    lateinit var externalFilesList: ArrayList<GPortExternalFileEntity>

    /**
     * Loaded in onCreate, which runs before onViewCreated, so setupFilesList sees it already set.
     */
    private var layoutAnimation: LayoutAnimationController? = null

    companion object {
        fun newInstance(externalFilesList: List<GPortExternalFileEntity>): ExternalFilesListFragment {
            val instance = ExternalFilesListFragment()
            val arguments = Bundle()
            // The caller's list itself must be Serializable for this cast, and onViewCreated later
            // casts it back to ArrayList.
            arguments.putSerializable("EXTERNAL_FILES_LIST", externalFilesList as Serializable)

            instance.arguments = arguments
            return instance
        }
    }

    private fun setupFilesList() {
        val portfolioFiles = externalFilesList.map { PortfolioFileCoreData(it) }
        val adapter = ExternalFileAdapter(portfolioFiles, this)
        with(files_list) {
            // Fragment members are qualified so they are not taken from the RecyclerView receiver
            layoutManager = LinearLayoutManager(this@ExternalFilesListFragment.context)
            setLayoutAnimation(this@ExternalFilesListFragment.layoutAnimation)
            this.adapter = AnimatedAdapterFactory.wrapWithAnimation(adapter)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_external_files_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments the list stays uninitialized and no adapter is attached.
        if (arguments == null) return
        externalFilesList = arguments?.getSerializable("EXTERNAL_FILES_LIST") as ArrayList<GPortExternalFileEntity>

        setupFilesList()
    }

    override fun onFileClick(portfolioFile: PortfolioFileCoreData) {
        PortfolioHelper.openFile(activity, portfolioFile)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
