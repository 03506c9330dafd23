/*
 * Tinting mutates the drawable first so other users of the same resource keep their colours; a
 * resource that fails to load gives null.
 */
package unnamed

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.capgemini.edge.capgeminiengagement.api.UserInfo

/** The drawable in the user's primary colour. */
fun tintedDrawable(context: Context, drawableRes: Int): Drawable? =
    ContextCompat.getDrawable(context, drawableRes)?.mutate()?.apply {
        setColorFilter(UserInfo.getInstance().getPrimaryColor().color, PorterDuff.Mode.SRC_IN)
    }
