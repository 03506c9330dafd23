/*
 * Maps a status name to its circle drawable.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.drawable.Drawable

import com.capgemini.edge.capgeminiengage.R

class StatusDrawables {
    companion object {
        /**
         * Only the exact lowercase strings "green", "orange" and "red" match. Any other value
         * returns null, so callers must handle a missing drawable.
         */
        fun getStatusDrawable(type: String, context: Context): Drawable? {
            return when (type) {
                "green" -> ContextCompat.getDrawable(context, R.drawable.ic_ok_circle)
                "orange" -> ContextCompat.getDrawable(context, R.drawable.ic_minus_circle_orange)
                "red" -> ContextCompat.getDrawable(context, R.drawable.ic_minus_circle_red)
                else -> null
            }
        }
    }
}
