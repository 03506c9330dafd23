package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.PortfolioHelper
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.GPortExternalFileEntity
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView

/**
 * The overview of a world report: header image, HTML body and, when the report has one, a button
 * that opens its main file.
 */
class WorldReportDetailsFragment : Fragment() {

    companion object {
        fun newInstance(content: String?, imageId: String?, mainFile: GPortExternalFileEntity?): Fragment {
            val fragment = WorldReportDetailsFragment()
            fragment.arguments = Bundle().apply {
                putString("CONTENT", content)
                putString("IMAGE_ID", imageId)
                putSerializable("MAIN_FILE", mainFile)
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_world_report_overview, container, false)
        val args = requireArguments()
        val image = view.findViewById<ContentImageView>(R.id.image_world_report)
        // The image id of a portfolio report is its full URL.
        args.getString("IMAGE_ID")?.let { image.setImageURL(it) } ?: run { image.visibility = View.GONE }
        view.findViewById<HTMLContentView>(R.id.world_report_content).setContentText(args.getString("CONTENT").orEmpty())
        val mainFile = args.getSerializable("MAIN_FILE") as GPortExternalFileEntity?
        val fileButton = view.findViewById<Button>(R.id.world_report_main_file)
        if (mainFile == null) {
            fileButton.visibility = View.GONE
        } else {
            UiUtils(requireContext()).applyMediumFont(fileButton)
            fileButton.setOnClickListener { PortfolioHelper.openFile(requireActivity(), PortfolioFileCoreData(mainFile)) }
        }
        return view
    }
}
