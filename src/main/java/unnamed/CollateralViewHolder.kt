package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.SettingCompany

/**
 * A file row (list_row_external_file): the file type's icon, the title and a line of details;
 * clickTarget takes the tap.
 */
class CollateralViewHolder(itemView: View, private val context: Context) : RecyclerView.ViewHolder(itemView) {
    /**
     * Views are looked up once, when the holder is created.
     */
    val clickTarget: View = itemView.findViewById(R.id.card)
    private val iconView: ImageView = itemView.findViewById(R.id.icon)
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val infoView: TextView = itemView.findViewById(R.id.additionalInfo)

    init {
        UiUtils(context).applyRegularFont(titleView)
        UiUtils(context).applyLightFont(infoView)
    }

    /**
     * A file of a company setting: its name (value) and file type (value4).
     */
    fun bind(file: SettingCompany) {
        // There is no label, so the details line is only the file type in upper case.
        bind(file.value, file.value4, null, null)
    }

    /**
     * The extension (subtitle) picks the icon and, with the label, makes the details line; the
     * link (detail) is not shown.
     */
    fun bind(title: String?, subtitle: String?, detail: String?, label: String?) {
        titleView.text = title
        // A null extension is passed as "".
        iconView.setImageDrawable(FormatUtils.getFileIcon(context, subtitle.orEmpty()))
        // Blank parts are dropped. For example, "pdf" with the label "2 MB" gives "PDF · 2 MB",
        // and with neither the line is hidden.
        val info = listOf(subtitle?.uppercase(), label).filter { !it.isNullOrBlank() }.joinToString(" · ")
        infoView.text = info
        infoView.visibility = if (info.isEmpty()) View.GONE else View.VISIBLE
    }
}
