/*
 * Shows one report's details by reading a ReportItem from arguments and looking up a
 * SettingCompany by the item's id. It then fills the layout with the HTML description, a header
 * image and two buttons. The download button calls the ReportActionListener the host passes to
 * setListener. The email button opens ActivityPortfolioSendByEmail with the looked-up company.
 * parseArguments must run before bindViews, because bindViews reads the lateinit item.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.graphics.PorterDuff
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.content.worldreports.ActivityPortfolioSendByEmail
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView

class WorldReportDetailFragment : BaseFragment() {

    companion object {
        fun newInstance(worldReportItemRv: ReportItem): WorldReportDetailFragment = WorldReportDetailFragment().apply {
            arguments = Bundle().apply { putSerializable("WORLD_REPORT_DETAILS_ITEM_EXTRA", worldReportItemRv) }
        }
    }

    /**
     * Set only in parseArguments; without arguments it stays unset and bindViews throws on first
     * access.
     */
    private lateinit var worldReportItemRv: ReportItem
    private var settingCompany: SettingCompany? = null
    /**
     * Null until setListener is called, so until then download clicks do nothing.
     */
    private var listener: ReportActionListener?=null

    interface ReportActionListener {
        fun onDownloadRequested()
    }

    internal class ReportEmailClickListener(private val button: Button, private val fragment: WorldReportDetailFragment, uiUtils: UiUtils) : View.OnClickListener {

        override fun onClick(view: View) {
            val intent = Intent(button.context, ActivityPortfolioSendByEmail::class.java)
            // Sends the company found in parseArguments, which may be null when no company matches
            // the report id.
            intent.putExtra("SEND_WORLD_REPORT_COMPANY_ID", fragment.settingCompany)
            button.context.startActivity(intent)
        }

    }

    private fun parseArguments() {
        arguments?.let {
            worldReportItemRv = it.getSerializable("WORLD_REPORT_DETAILS_ITEM_EXTRA") as ReportItem
            settingCompany = SettingCompanyCustom.getSettingCompanyById(worldReportItemRv.id)
        }
    }

    private fun bindViews() {
        val uiUtils = UiUtils(context)

        requireView().findViewById<Button>(R.id.button_download_report).let {
            it.visibility = View.VISIBLE
            uiUtils.applyMediumFont(it)
            // SRC_ATOP paints the primary colour only where the background is drawn, so the
            // button's shape is kept.
            it.background.setColorFilter(UserInfo.getInstance().primaryColorHex, PorterDuff.Mode.SRC_ATOP)
            it.setOnClickListener { listener?.onDownloadRequested() }
        }

        requireView().findViewById<Button>(R.id.button_send_report_by_email).let {
            it.visibility = View.VISIBLE
            uiUtils.applyMediumFont(it)
            it.background.setColorFilter(ContextCompat.getColor(it.context, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP)
            it.setOnClickListener(ReportEmailClickListener(it, this, uiUtils))
        }

        requireView().findViewById<HTMLContentView>(R.id.world_report_content_text).setContentText(worldReportItemRv.description)

        requireView().findViewById<ContentImageView>(R.id.image_world_report_details).let {
            it.setOnEventListener(object : ContentImageView.ContentImageLoadListener {
                override fun onImageLoadFailed() {
                    it.showPhotoPlaceholder()
                }

                override fun onImageLoaded() {}
            })
            // A missing path becomes empty, so only the base image URL is requested; if a load
            // fails, the placeholder is shown.
            it.setImageURL(buildImageUrl(worldReportItemRv.imageUrl.orEmpty()))
        }
    }

    /**
     * Plain concatenation: base X/ with path r.png gives X/r.png, so any separator must come from
     * one of the two parts.
     */
    fun buildImageUrl(imagePath: String): String = APIConnection.getInstance().imageURL + imagePath

    fun setListener(listener: ReportActionListener) {
        this.listener=listener
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_synopsis, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parseArguments()
        bindViews()
    }
}
