package unnamed

import android.content.Context
import android.graphics.drawable.Drawable

import com.capgemini.edge.capgeminiengage.R

class StatusDrawables {
    companion object {
        fun getStatusDrawable(type: String, context: Context): Drawable? {
            // Any other status string yields null, so callers must handle a missing drawable.
            return when (type) {
                "green" -> ColorCompat.getDrawable(context, R.drawable.ic_ok_circle)
                "orange" -> ColorCompat.getDrawable(context, R.drawable.ic_minus_circle_orange)
                "red" -> ColorCompat.getDrawable(context, R.drawable.ic_minus_circle_red)
                else -> null
            }
        }
    }
}
