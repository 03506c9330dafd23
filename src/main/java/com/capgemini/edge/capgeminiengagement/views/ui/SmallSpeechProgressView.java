/*
 * Draws three animated rounded bars centered in the view, colored with the user's primary color by
 * default. init sizes spacing, width and stroke from the screen density and starts the animator
 * with the still empty bar list. The first onMeasure fills that same list once the view's size is
 * known. While animating, each onDraw advances the animator and calls invalidate, so frames keep
 * coming.
 */
package com.capgemini.edge.capgeminiengagement.views.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnimatedBar;
import unnamed.BarAnimator;
import unnamed.BarAnimatorBase;

public class SmallSpeechProgressView extends View {

    /**
     * Handed to the animator in init while still empty. createBars later adds to this same list
     * instance.
     */
    private final List<AnimatedBar> bars = new ArrayList<>();

    private int barWidth;
    private int barStroke;

    private int barSpacing;
    /**
     * Heights in dp, used only when barMaxHeights is null.
     */
    private static final int[] defaultBarHeights = {30, 16, 40, 24, 34};

    private BarAnimatorBase animator;
    private float density;

    private Paint paint;
    /**
     * -1 marks "unset". Because Color.WHITE is also -1, a white single color counts as unset.
     */
    private int singleColor = -1;

    /**
     * Five entries, of which onDraw uses the first three. setColors replaces the array with a
     * three-entry one.
     */
    private int[] colors = {UserInfo.getInstance().getPrimaryColor().getColor(), UserInfo.getInstance().getPrimaryColor().getColor(),
            UserInfo.getInstance().getPrimaryColor().getColor(), UserInfo.getInstance().getPrimaryColor().getColor(),
            UserInfo.getInstance().getPrimaryColor().getColor()};

    private boolean animating;

    /**
     * Five entries in dp, of which only the first three are read by computeBarHeights.
     */
    private int[] barMaxHeights = {60, 76, 58, 80, 55};

    public SmallSpeechProgressView(Context context) {
        super(context);
        init();
    }

    public SmallSpeechProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmallSpeechProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);

        singleColor =UserInfo.getInstance().getPrimaryColor().getColor();

        density = getResources().getDisplayMetrics().density;

        // At density 2 this gives a spacing of 6 px, a width of 10 px and a stroke of 6 px.
        barSpacing = (int) (3 * density);
        barWidth = (int) (5 * density);
        barStroke = (int) (3 * density);

        // Low-density screens double the stroke. At density 1.5, (int) 4.5 gives 4, which doubles
        // to 8.
        if (density <= 1.5f) {
            barStroke *= 2;
        }

        // bars is still empty at this point, because it is only filled in onMeasure.
        startAnimator();

        animating = true;
    }


    /**
     * Converts the first three dp heights to pixels. At density 2 the defaults 60, 76 and 58
     * become 120, 152 and 116.
     */
    private List<Integer> computeBarHeights() {
        List<Integer> barHeights = new ArrayList<>();

        if (barMaxHeights == null){
            for (int i = 0; i< 3; i++){
                barHeights.add((int) (defaultBarHeights[i] * density));
            }
            return barHeights;
        }

        for (int i = 0; i< 3; i++){
            barHeights.add((int) (barMaxHeights[i] * density));
        }
        return barHeights;

    }

    private void createBars() {
        final List<Integer> barHeights = computeBarHeights();

        // Offsets startX to the left of center by this width. At density 2, fullWidth is 6*4 +
        // 10*2 = 44.
        final int fullWidth = barSpacing * 4 + barWidth * 2;
        int startX = getMeasuredWidth() / 2 - fullWidth;

        // The bar pitch is barSpacing*2 + barWidth. At density 2 that is 22, so the bars sit at
        // startX, startX+22 and startX+44. Each bar also gets half the measured height, a width of
        // twice the spacing, its height and the spacing.
        for (int i = 0; i < 3; i++) {
            int offset = (barSpacing * 2 + barWidth) * i;
            AnimatedBar bar = new AnimatedBar(startX + offset,
                    getMeasuredHeight() / 2,
                    barSpacing * 2,
                    barHeights.get(i),
                    barSpacing);
            bars.add(bar);
        }
    }

    private void startAnimator() {
        animator = new BarAnimator(bars, barStroke);
        animator.start();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn before the first measure has created the bars.
        if (bars.isEmpty()) {
            return;
        }

        // animating is set true in init and nothing here resets it, so every frame updates the
        // animator.
        if (animating) {
            animator.update();
        }

        for (int i = 0; i < bars.size(); i++) {
            AnimatedBar bar = bars.get(i);

            // colors is never null here, because the field starts filled and setColors ignores
            // null. That means singleColor is not reached from this class's own setters.
            if (colors != null) {
                paint.setColor(colors[i]);
            } else if (singleColor!=-1) {
                paint.setColor(singleColor);
            }

            RectF rect = bar.getRect();

            canvas.drawRoundRect(rect, barSpacing, barSpacing, paint);
        }

        // Invalidating from onDraw schedules the next frame, which keeps the animation running.
        if (animating) {
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Bars are only built once. Later size changes, setBarMaxHeightsInDp and setColors do not
        // rebuild them, though colors are read again on each draw.
        if (bars.isEmpty()) {
            createBars();
        }
    }

    /**
     * Set the bar's max heights
     *
     * @param maxHeights array of bar max heights in DP unit, ignored if NULL; only the first 3 items are used,
     *                   missing items repeat the first one.
     */
    public void setBarMaxHeightsInDp(int[] maxHeights) {
        if (maxHeights == null) return;
        // An empty array throws ArrayIndexOutOfBoundsException, because the filler loop reads
        // element 0.
        barMaxHeights = new int[3];

        // For example, {50} becomes {50, 50, 50}, and {20, 30} becomes {20, 30, 20}.
        if (maxHeights.length < 3) {
            System.arraycopy(maxHeights, 0, barMaxHeights, 0, maxHeights.length);

            for (int i = maxHeights.length; i < 3; i++) {
                barMaxHeights[i] = maxHeights[0];
            }

        } else {
            System.arraycopy(maxHeights, 0, barMaxHeights, 0, 3);
        }

    }


    /**
     * Set colors
     *
     * @param colors array of colors in int, see {@link android.graphics.Color}, ignored if NULL; only the first 3 items
     *               are used, missing items repeat the first one.
     */
    public void setColors(int[] colors) {
        if (colors == null) return;

        // As with the heights, an empty array throws when the missing entries are filled from
        // element 0.
        this.colors = new int[3];

        if (colors.length < 3) {
            System.arraycopy(colors, 0, this.colors, 0, colors.length);

            for (int i = colors.length; i < 3; i++) {
                this.colors[i] = colors[0];
            }

        } else {
            System.arraycopy(colors, 0, this.colors, 0, 3);
        }

    }


    /**
     * Set a single color for all bars. Only applied when there's no colors array.
     *
     * @param color color in int, see {@link android.graphics.Color}
     */
    public void setSingleColor(int color) {
        // Takes effect on the next draw only if colors is null.
        singleColor = color;
    }


}
