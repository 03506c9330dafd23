/*
 * Binds one list title row, choosing font weight and size from the given UiStyleName and
 * optionally showing a spacer.
 */
package unnamed

import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.R

class ItemTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val spacerView: View = itemView.findViewById(com.yalantis.ucrop.R.id.spacer)

    /**
     * Header is medium 22sp, HeaderSecondary regular 18sp and HeaderTertiary light 16sp; other
     * styles keep the layout's font and size. hasSpace only makes the spacer visible and never
     * sets it back to hidden.
     */
    fun bind(title: String, type: UiStyleName, hasSpace: Boolean) {
        titleView.text = title
        val context = itemView.context
        val ui = UiUtils(context)
        when(type) {
            UiStyleName.Header -> {
                ui.applyMediumFont(titleView)
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f)
            }
            UiStyleName.HeaderSecondary -> {
                ui.applyRegularFont(titleView)
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
            }
            UiStyleName.HeaderTertiary -> {
                ui.applyLightFont(titleView)
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
            }
            else -> {}
        }
        if (hasSpace) {
            spacerView.visibility = View.VISIBLE
        }
    }
}
