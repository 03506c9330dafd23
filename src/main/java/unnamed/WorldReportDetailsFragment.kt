package unnamed

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.PortfolioHelper
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.GPortExternalFileEntity
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView

/**
 * The overview of a portfolio world report: its image, html content and, when the report has a
 * main file, a button that opens it.
 */
class WorldReportDetailsFragment : BaseFragment() {

    companion object {
        fun newInstance(content: String?, imageId: String?, mainFile: GPortExternalFileEntity?): WorldReportDetailsFragment =
            WorldReportDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString("WORLD_REPORT_CONTENT", content)
                    putString("WORLD_REPORT_IMAGE", imageId)
                    putSerializable("WORLD_REPORT_MAIN_FILE", mainFile)
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_synopsis, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        view.findViewById<HTMLContentView>(R.id.world_report_content_text).setContentText(args.getString("WORLD_REPORT_CONTENT"))
        args.getString("WORLD_REPORT_IMAGE")?.let {
            view.findViewById<ContentImageView>(R.id.image_world_report_details).setImageURL(it)
        }
        val mainFile = args.getSerializable("WORLD_REPORT_MAIN_FILE") as GPortExternalFileEntity?
        if (mainFile != null) {
            view.findViewById<Button>(R.id.button_download_report).let {
                it.visibility = View.VISIBLE
                UiUtils(context).applyMediumFont(it)
                it.background.setColorFilter(UserInfo.getInstance().primaryColorHex, PorterDuff.Mode.SRC_ATOP)
                it.setOnClickListener { PortfolioHelper.openFile(activity, PortfolioFileCoreData(mainFile)) }
            }
        }
    }
}
