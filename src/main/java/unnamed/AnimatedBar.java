package unnamed;

import android.graphics.RectF;

/**
 * One rounded bar of a speech progress indicator, centred on (x, y).
 */
public class AnimatedBar {

    private final int x;
    private final int startY;
    private final int maxHeight;
    private final int radius;
    private int y;
    private int height;
    private final RectF rect = new RectF();

    public AnimatedBar(int x, int y, int height, int maxHeight, int radius) {
        this.x = x;
        this.y = y;
        this.startY = y;
        this.height = height;
        this.maxHeight = maxHeight;
        this.radius = radius;
    }

    public RectF getRect() {
        rect.set(x - radius, y - height / 2f, x + radius, y + height / 2f);
        return rect;
    }

    public int getStartY() {
        return startY;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMaxHeight() {
        return maxHeight;
    }
}
