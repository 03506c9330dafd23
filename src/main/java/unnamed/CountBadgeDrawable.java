/*
 * Draws the hamburger icon across this drawable's bounds, then a filled circle with the count text
 * centred in it. The text is fixed in the constructor, so a new count needs a new drawable.
 * Bounds, intrinsic size and alpha are passed to the wrapped icon; the colour filter reaches the
 * icon but not the badge.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.capgemini.edge.capgeminiengage.R;

/**
 * The toolbar's menu (hamburger) icon with a red badge holding the count in its top right corner;
 * counts above 99 show "99+".
 */
public class CountBadgeDrawable extends Drawable {

    private final Drawable icon;
    private final String text;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    public CountBadgeDrawable(int count, Context context) {
        // mutate gives this icon its own state, so the alpha and filter set here do not change
        // other uses of the same resource drawable.
        icon = ContextCompat.getDrawable(context, R.drawable.ic_menu_hamburger).mutate();
        text = count > 99 ? "99+" : String.valueOf(count);
        badgePaint.setColor(ContextCompat.getColor(context, R.color.badge_background));
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        icon.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return icon.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return icon.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        icon.draw(canvas);
        Rect bounds = getBounds();
        // The badge diameter is half the bounds' width and it touches the top and right edges. For
        // 96 px wide bounds, the radius is 24 and the centre is at (right - 24, top + 24).
        float radius = bounds.width() / 4f;
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, badgePaint);
        // The three-character text "99+" gets a smaller size. With radius 24 that is 21.6 px,
        // against 31.2 px for one or two digits.
        textPaint.setTextSize(radius * (text.length() > 2 ? 0.9f : 1.3f));
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // The baseline is moved down by half the measured text height, so the digits sit about
        // centred on the circle's centre.
        canvas.drawText(text, centerX, centerY + textBounds.height() / 2f, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        icon.setAlpha(alpha);
        badgePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        icon.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
