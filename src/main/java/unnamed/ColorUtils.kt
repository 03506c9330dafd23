/*
 * Decides whether a packed color is dark from its weighted red, green and blue channels, ignoring
 * alpha.
 */
package unnamed

import android.graphics.Color

class ColorUtils {
    companion object {
        @JvmStatic
        fun isDarkColor(color: Int): Boolean {
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)
            // inverted perceived luminance
            val lum = 1 - (0.299 * red + 0.587 * green + 0.114 * blue) / 255
            // Black gives 1 and true; white gives 0 and false.
            return lum >= 0.5
        }
    }
}
