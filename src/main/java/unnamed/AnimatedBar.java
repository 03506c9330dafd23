package unnamed;

import android.graphics.RectF;

/**
 * One rounded bar of a speech progress indicator, centred on (x, y). The idle animation keeps its
 * height; maxHeight is the peak a speech level would reach.
 */
public class AnimatedBar {

    private final int x;
    private final int startY;
    private final int radius;
    private int y;
    private final int height;
    /**
     * One RectF is reused, so every getRect call returns the same object. Copy it before keeping
     * it.
     */
    private final RectF rect = new RectF();

    public AnimatedBar(int x, int y, int height, int maxHeight, int radius) {
        this.x = x;
        this.y = y;
        this.startY = y;
        this.height = height;
        this.radius = radius;
    }

    public RectF getRect() {
        // The bar is 2 * radius wide. Halving in float keeps odd heights exact: y 50 with height 9
        // gives top 45.5 and bottom 54.5.
        rect.set(x - radius, y - height / 2f, x + radius, y + height / 2f);
        return rect;
    }

    public int getStartY() {
        return startY;
    }

    public void setY(int y) {
        this.y = y;
    }
}
