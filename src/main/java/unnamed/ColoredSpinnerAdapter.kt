/*
 * Spinner adapter over a string list that takes each row the base ArrayAdapter builds, in both the
 * closed spinner and its drop-down list, and restyles it with the regular font and the text color
 * resource.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.capgemini.edge.capgeminiengage.R

class ColoredSpinnerAdapter(context: Context, layout: Int, list: ArrayList<String>)
    : ArrayAdapter<String>(context, layout, list) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val uiUtils = UiUtils(context)

        // The cast needs the layout given to the constructor to have a TextView root, or it throws
        // ClassCastException.
        val view = super.getDropDownView(position, convertView, parent) as TextView
        uiUtils.applyRegularFont(view)
        view.setTextColor(ContextCompat.getColor(context, R.color.text))

        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val uiUtils = UiUtils(context)

        val view = super.getView(position, convertView, parent) as TextView
        uiUtils.applyRegularFont(view)
        view.setTextColor(ContextCompat.getColor(context, R.color.text))

        return view
    }
}
