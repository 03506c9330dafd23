package unnamed;

import androidx.core.graphics.ColorUtils;

/**
 * Light or dark, to pick a readable colour on top of a given one.
 */
public final class ColorTone {

    private ColorTone() {
    }

    public static boolean isDark(int color) {
        // Luminance runs from 0 (black) to 1 (white); anything below half counts as dark.
        return ColorUtils.calculateLuminance(color) < 0.5;
    }
}
