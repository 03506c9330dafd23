/*
 * Paging view that shows caller-supplied views as pages of an inner CustomViewPager, with an
 * optional row of indicator buttons before or after it. setTabs adds the page views directly as
 * pager children. It then picks one of two adapters that hand those children back by position,
 * with widths from customPageSizes or the default width. It also adds a listener that recolors
 * indicators, notifies the OnPageSelectedListener and, when fading is on, sets each page's alpha
 * from its distance to the scroll position. Indicators and the pager are only added once the view
 * has a nonzero width, and auto-scroll uses a Handler. setCustomPageSizes and setMaxWidth must be
 * called before setTabs for the adapter to use them.
 */
package com.capgemini.edge.capgeminiengagement.views.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;
import unnamed.UiUtils;

public class CGPagerView extends LinearLayout {

    private CustomViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Last width reported by onSizeChanged; it stays zero until the first layout, and
     * buildIndicators does nothing while it is zero.
     */
    private float pageWidth;
    /**
     * True puts the pager before the indicator row; it is cleared only when the pagerIndicatorSide
     * attribute is 1.
     */
    private boolean viewPagerFirst = true;
    /**
     * Page count from the last setTabs. Both adapters report it as their count, and
     * buildIndicators creates that many buttons.
     */
    private int tabCount = 0;
    private boolean neighbourTabsVisible = false;
    private IndicatorStyle indicatorStyle = IndicatorStyle.DOT;
    private IndicatorShape indicatorShape = IndicatorShape.INVISIBLE;
    private int backgroundResId = 0;
    private List<Integer> customPageSizes;
    private int maxWidth;
    private OnPageSelectedListener listener;
    private boolean autoScroll = false;
    /**
     * Milliseconds between automatic page advances, as passed to Handler.postDelayed: 7000 is 7 s.
     */
    private int autoScrollDelay = 7000;
    /**
     * Set by startAutoScroll; the page listeners cancel and repost this same instance to restart
     * the countdown.
     */
    Runnable autoScrollRunnable;
    /**
     * Created with the constructing thread's Looper, so the view must be built on a thread that
     * has one, as the UI thread does.
     */
    Handler handler = new Handler();
    private boolean fadeOnScroll;
    /**
     * Lowest alpha the fade gives a page, however far it is from the scroll position.
     */
    private float fadeAlpha = 0.2f;
    private boolean pagerButtonsFillColor;
    /**
     * Holds the last scroll state passed to onPageScrollStateChanged (0 idle, 2 settling), so the
     * next call can spot a settle-to-idle transition.
     */
    private int currentPage;

    public CGPagerView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Only the constructors that take attributes read them; the Context-only one keeps the
     * defaults of dot style, invisible shape and pager first.
     */
    public CGPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        setValuesByAttrs(attrs);
    }

    public CGPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        setValuesByAttrs(attrs);
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public ViewPager getViewPager() {
        return this.viewPager;
    }

    /**
     * Dropping the listener on detach means no page events reach it afterwards; it must be set
     * again if the view is reattached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        listener = null;
    }

    /**
     * Picks the drawable pair for the current style. The button whose tag equals index gets its
     * drawable tinted with the accent color. Every other button shares the second drawable, which
     * is tinted with the primary color only when pagerButtonsFillColor is set. mutate keeps these
     * tints from reaching other drawables loaded from the same resource.
     */
    private void updateIndicatorColors(int index) {
        Drawable buttonBackground = null;
        Drawable selectedButtonBackground = null;

        if (indicatorStyle == IndicatorStyle.DOT) {
            buttonBackground = ContextCompat.getDrawable(getContext(), R.drawable.btn_pagerindicatorselectedbutton);
            selectedButtonBackground = ContextCompat.getDrawable(getContext(), R.drawable.btn_pagerindicatornotselectedbutton);
        } else if (indicatorStyle == IndicatorStyle.DASH) {
            buttonBackground = ContextCompat.getDrawable(getContext(), R.drawable.btn_pagerindicatorselecteddashbutton);
            selectedButtonBackground = ContextCompat.getDrawable(getContext(), R.drawable.btn_pagerindicatornotselecteddashbutton);
        }

        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            Button indicatorButton = (Button) indicatorLayout.getChildAt(i);
            if (!pagerButtonsFillColor) {
                // Tags are the Integer positions set in buildIndicators, so this compares the
                // button's page index with the selected one.
                if (((int) indicatorButton.getTag()) == index) {
                    buttonBackground.mutate();
                    buttonBackground.setColorFilter(UserInfo.getInstance().getAccentColorHex(), PorterDuff.Mode.SRC_IN);
                    indicatorButton.setBackground(buttonBackground);
                } else {
                    selectedButtonBackground.mutate();
                    indicatorButton.setBackground(selectedButtonBackground);
                }
            } else {
                if (((int) indicatorButton.getTag()) == index) {
                    buttonBackground.mutate();
                    buttonBackground.setColorFilter(UserInfo.getInstance().getAccentColorHex(), PorterDuff.Mode.SRC_IN);
                    indicatorButton.setBackground(buttonBackground);
                } else {
                    selectedButtonBackground.mutate();
                    selectedButtonBackground.setColorFilter(UserInfo.getInstance().getPrimaryColorHex(), PorterDuff.Mode.SRC_IN);
                    indicatorButton.setBackground(selectedButtonBackground);
                }
            }
        }
    }

    /**
     * Creates the pager and the indicator row and sets their layout params. Neither is added as a
     * child here; buildIndicators adds them.
     */
    private void initViews() {
        LinearLayout.inflate(getContext(), R.layout.view_tabview, this);
        viewPager = new CustomViewPager(getContext());
        // Zero height with weight 1 lets the pager take whatever height the indicator row leaves
        // when this layout is vertical.
        LinearLayout.LayoutParams viewPagerParams = new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, 0);
        viewPagerParams.weight = 1;
        viewPager.setLayoutParams(viewPagerParams);

        indicatorLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
        indicatorLayout.setOrientation(HORIZONTAL);

        indicatorLayoutParams.gravity = Gravity.CENTER;
        if (backgroundResId != 0) {
            indicatorLayout.setBackgroundResource(backgroundResId);
        }
        indicatorLayout.setLayoutParams(indicatorLayoutParams);
        indicatorLayout.setGravity(Gravity.CENTER);
    }

    /**
     * Style and shape ints are turned into strings to match the enum codes, e.g. style 2 becomes
     * "2" and then DASH. Unknown codes fall back to DOT and INVISIBLE. recycle sits in finally so
     * the TypedArray is released even if a read throws.
     */
    private void setValuesByAttrs(AttributeSet attrs) {
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.CGPagerView, 0, 0);
        try {
            // The default 2 keeps the pager first; only 1 puts the indicator row first.
            if (arr.getInt(R.styleable.CGPagerView_pagerIndicatorSide, 2) == 1) {
                viewPagerFirst = false;
            }
            indicatorStyle = IndicatorStyle.fromCode(String.valueOf(arr.getInt(R.styleable.CGPagerView_pagerIndicatorStyle, 1)));
            indicatorShape = IndicatorShape.fromCode(String.valueOf(arr.getInt(R.styleable.CGPagerView_pagerIndicatorShape, 2)));
            backgroundResId = arr.getResourceId(R.styleable.CGPagerView_pagerIndicatorBackground, 0);
        } finally {
            arr.recycle();
        }
    }

    /**
     * Animates to the next page and wraps from last to first, e.g. with 4 pages index 3 goes to 0.
     * It does nothing without an adapter or with one page. It does not reschedule itself: the
     * resulting onPageSelected reposts the runnable, which keeps the loop going.
     */
    private void autoScrollNext() {
        if (getViewPager() == null || getViewPager().getAdapter() == null || getViewPager().getAdapter().getCount() <= 1) {
            return;
        }

        int currentIndex = getViewPager().getCurrentItem();
        int nextIndex = currentIndex == getViewPager().getAdapter().getCount() - 1 ? 0 : currentIndex + 1;
        getViewPager().setCurrentItem(nextIndex, true);
    }

    /**
     * Recolors at once, then animates to the tapped page; onPageSelected recolors again once the
     * selection changes.
     */
    private void onIndicatorClick(View v) {
        updateIndicatorColors((Integer) v.getTag());
        viewPager.setCurrentItem((Integer) v.getTag(), true);
    }

    /**
     * Button sizes are in dp: dash 16 by 2, dot 8 by 8. The rectangle shape gives the row a
     * rounded background with 20 dp side margins, 10 dp vertical margins and 10 dp padding.
     */
    private void buildIndicators() {
        int pageIndicatorWidth = 0;
        int pageIndicatorHeight = 0;

        if (indicatorStyle == IndicatorStyle.DASH) {
            pageIndicatorWidth = 16;
            pageIndicatorHeight = 2;
        }
        if (indicatorStyle == IndicatorStyle.DOT) {
            pageIndicatorWidth = 8;
            pageIndicatorHeight = 8;
        }

        if (indicatorShape == IndicatorShape.RECTANGLE) {
            indicatorLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_indicator_background));
            LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
            int marginHorizontal = UiUtils.dpToPx(getContext(), 20);
            int marginVertical = UiUtils.dpToPx(getContext(), 10);
            int padding = UiUtils.dpToPx(getContext(), 10);
            indicatorLayoutParams.setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical);
            indicatorLayoutParams.gravity = Gravity.CENTER;
            indicatorLayout.setLayoutParams(indicatorLayoutParams);
            indicatorLayout.setPadding(padding, padding, padding, padding);
        }

        // Old buttons are cleared first so that repeated calls do not pile up duplicates.
        indicatorLayout.removeAllViews();
        // Before the first layout nothing is built, and neither the pager nor the row is added;
        // onSizeChanged posts a retry once a width is known.
        if (pageWidth > 0) {
            for (int i = 0; i < tabCount; i++) {
                Button button = new Button(getContext());
                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                        UiUtils.dpToPx(getContext(), pageIndicatorWidth), UiUtils.dpToPx(getContext(), pageIndicatorHeight));
                // These margins are raw pixels, unlike the dp-converted button size.
                btnParams.setMargins(12, 20, 12, 20);
                button.setLayoutParams(btnParams);
                button.setGravity(Gravity.CENTER);
                button.setTag(i);
                button.setOnClickListener(v -> onIndicatorClick(v));
                indicatorLayout.addView(button);
            }
            // Highlights the first button, matching the first page of a fresh adapter.
            updateIndicatorColors(0);

            // Both are removed and added again so their order follows viewPagerFirst on every
            // rebuild.
            removeView(viewPager);
            removeView(indicatorLayout);

            // With zero or one page only the pager is added, so no indicator row shows.
            if (tabCount < 2) {
                addView(viewPager);
            } else if (viewPagerFirst) {
                addView(viewPager);
                addView(indicatorLayout);
            } else {
                addView(indicatorLayout);
                addView(viewPager);
            }
        }
    }

    /**
     * Records the width, then builds indicators only while the row is empty. Posting runs the
     * build after the current layout pass. Once buttons exist, later size changes leave them
     * alone.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pageWidth = w;
        if (indicatorLayout.getChildCount() != 0) {
            return;
        }
        post(this::buildIndicators);
    }

    /**
     * Equal side padding; turning clipToPadding off lets neighbouring pages draw inside the padded
     * area.
     */
    public void setPagerPadding(int padding) {
        if (viewPager == null) {
            return;
        }

        viewPager.setPadding(padding, 0, padding, 0);
        viewPager.setClipToPadding(false);
    }

    /**
     * Does nothing unless setTabs enabled auto-scroll. Each call creates a new runnable and
     * schedules it once for autoScrollDelay.
     */
    public void startAutoScroll() {
        if (!autoScroll) {
            return;
        }

        autoScrollRunnable = this::autoScrollNext;

        handler.postDelayed(autoScrollRunnable, autoScrollDelay);
    }

    /**
     * Each entry is one page's width, in the same unit as maxWidth. setTabs reads it to choose the
     * adapter, and the fade math reads it on every scroll.
     */
    public void setCustomPageSizes(List<Integer> values) {
        customPageSizes = values;
    }

    public void setFadeOnScroll(boolean fadeOnScroll) {
        this.fadeOnScroll = fadeOnScroll;
    }

    /**
     * Divisor for the custom page widths and the page stride in the fade math when no custom sizes
     * are set.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Padding of 15 dp on the left and 10 dp on the right. The flag makes PageAdapter report a
     * page width of 0.99.
     */
    public void setNeighbourTabsVisible() {
        if (viewPager == null) {
            return;
        }

        viewPager.setPadding(UiUtils.dpToPx(getContext(), 15), 0, UiUtils.dpToPx(getContext(), 10), 0);
        viewPager.setClipToPadding(false);

        neighbourTabsVisible = true;
    }

    public void setOnEventListener(OnPageSelectedListener listener) {
        this.listener = listener;
    }

    public void setPagerButtonsFillColor(boolean pagerButtonsFillColor) {
        this.pagerButtonsFillColor = pagerButtonsFillColor;
    }

    /**
     * The neighbour flag is stored before setTabs so that padding and page width use it.
     * autoScroll is set afterwards and then scheduled. The extra listener restarts the countdown
     * on every drag and page change, so the next automatic advance always waits a full
     * autoScrollDelay.
     */
    public void setTabs(final ArrayList<View> tabs, final boolean neighbourTabsVisible, boolean autoScroll) {
        this.neighbourTabsVisible = neighbourTabsVisible;
        setTabs(tabs);
        this.autoScroll = autoScroll;
        startAutoScroll();

        if (!autoScroll) {
            return;
        }

        getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag restarts the countdown so the pager does not advance while the user is
                // swiping.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    handler.removeCallbacks(autoScrollRunnable);
                    handler.postDelayed(autoScrollRunnable, autoScrollDelay);
                }
            }

            @Override
            public void onPageSelected(int position) {
                handler.removeCallbacks(autoScrollRunnable);
                handler.postDelayed(autoScrollRunnable, autoScrollDelay);
            }
        });
    }

    /**
     * Cancels any pending advance; it does nothing when auto-scroll was never enabled.
     */
    public void stopAutoScroll() {
        if (!autoScroll) {
            return;
        }

        handler.removeCallbacks(autoScrollRunnable);
    }

    public void setTabs(final ArrayList<View> tabs) {
        // Pages are direct children of the pager; the adapters hand them back by position instead
        // of creating views. The old adapter is detached first, as detaching removes the pages.
        viewPager.setAdapter(null);
        viewPager.removeAllViews();
        // tabCount must be set before buildIndicators and the adapters run, since both read it.
        tabCount = tabs.size();
        for (View tab : tabs) {
            viewPager.addView(tab);
        }

        if (fadeOnScroll) {
            for (int i = 0; i < tabCount; i++) {
                View view = viewPager.getChildAt(i);
                if (i != 0) {
                    view.setAlpha(fadeAlpha);
                    view.setAlpha(1f);
                }
            }
        }

        // Builds one button per page from tabCount and re-adds the pager and the row in the
        // configured order.
        buildIndicators();
        // An empty list counts the same as none and selects the default-width adapter.
        if (customPageSizes != null && customPageSizes.size() != 0) {
            viewPager.setAdapter(new CustomSizeAdapter(customPageSizes, maxWidth));
        } else {
            viewPager.setAdapter(new PageAdapter());
        }

        if (this.neighbourTabsVisible) {
            setNeighbourTabsVisible();
        }

        // A limit equal to the page count keeps every page instantiated. The adapters return
        // existing children and destroyItem does nothing, so pages are never recreated.
        viewPager.setOffscreenPageLimit(tabCount);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (!fadeOnScroll) {
                    return;
                }

                // The current page's width is the fade distance: a page whose left edge is a full
                // width or more from the scroll position gets fadeAlpha.
                float tabWidth = viewPager.getChildAt(position).getWidth();

                float pageOffset;

                // pageOffset is the scroll position's left edge in pager coordinates. Custom
                // example: padding 20, earlier pages 300 wide, position 1, offset 0.5 and size 300
                // give 20 + 300 + 150 = 470.
                if (customPageSizes != null && customPageSizes.size() != 0) {
                    pageOffset = viewPager.getPaddingLeft();
                    for (int x = 0; x < position; x++) {
                        pageOffset = pageOffset + viewPager.getChildAt(x).getWidth();
                    }
                    pageOffset = pageOffset + (positionOffset * customPageSizes.get(position));
                } else {
                    // Fixed stride example: maxWidth 300, position 1, offset 0.5 and padding 20
                    // give 300 + 150 + 20 = 470.
                    pageOffset = position * maxWidth + (positionOffset * maxWidth) + viewPager.getPaddingLeft();
                }

                float tabOffset = viewPager.getPaddingLeft();

                // Fade each tab by its distance from the current scroll position
                for (int j = 0; j < tabCount; j++) {
                    View view = viewPager.getChildAt(j);
                    // tabOffset is each page's left edge. With pageOffset 470, page 2 starts at 20
                    // + 300 + 300 = 620, so diff is 150 and alpha is 1 - 150/300 = 0.5; results
                    // below fadeAlpha are raised to it.
                    float diff = tabOffset - pageOffset;
                    float newAlpha;
                    if (Math.abs(diff) > tabWidth) {
                        newAlpha = fadeAlpha;
                    } else {
                        newAlpha = 1 - Math.abs(diff) / tabWidth;
                    }
                    if (newAlpha < fadeAlpha) {
                        newAlpha = fadeAlpha;
                    }
                    view.setAlpha(newAlpha);
                    tabOffset = tabOffset + view.getWidth();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // On a settle-to-idle change while on the last page, that page is set fully
                // opaque, whatever the last scroll callback left it at.
                if (currentPage == 2 && state == 0 && viewPager.getCurrentItem() == tabCount - 1) {
                    viewPager.getChildAt(tabCount - 1).setAlpha(1f);
                }

                currentPage = state;
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicators in step with swipes as well as taps before notifying the
                // listener, if one is set.
                updateIndicatorColors(position);

                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }
        });
    }

    /**
     * Codes are the attribute ints as strings, and setValuesByAttrs compares against them.
     */
    public enum IndicatorStyle {
        DOT("1"),
        DASH("2");

        private final String code;

        IndicatorStyle(String s) {
            code = s;
        }

        /**
         * Linear search over the values; an unknown code returns DOT.
         */
        public static IndicatorStyle fromCode(String styleCode) {
            for (int i = 0; i < IndicatorStyle.values().length; i++) {
                if (IndicatorStyle.values()[i].code.equals(styleCode)) {
                    return IndicatorStyle.values()[i];
                }
            }
            return DOT;
        }
    }

    public enum IndicatorShape {
        RECTANGLE("1"),
        INVISIBLE("2");

        private final String code;

        IndicatorShape(String s) {
            code = s;
        }

        /**
         * Linear search over the values; an unknown code returns INVISIBLE.
         */
        public static IndicatorShape fromCode(String shapeCode) {
            for (int i = 0; i < IndicatorShape.values().length; i++) {
                if (IndicatorShape.values()[i].code.equals(shapeCode)) {
                    return IndicatorShape.values()[i];
                }
            }
            return INVISIBLE;
        }
    }

    /**
     * Hands back the pager's existing child for each position instead of creating views, and keeps
     * it on destroy. The page count is tabCount.
     */
    private class PageAdapter extends PagerAdapter {
        private boolean dirty = false;

        @Override
        public int getCount() {
            if (dirty) {
                dirty = false;
                notifyDataSetChanged();
            }
            return tabCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // A page matches only the exact view returned by instantiateItem.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return viewPager.getChildAt(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        /**
         * Slightly under the full pager width while neighbour tabs are visible; otherwise the
         * PagerAdapter default of the full width.
         */
        @Override
        public float getPageWidth(int position) {
            if (neighbourTabsVisible) {
                return 0.99f;
            } else {
                return super.getPageWidth(position);
            }
        }
    }

    /**
     * Same view handling as PageAdapter, but each page's width fraction comes from its configured
     * size. sizes needs an entry for every page index the pager asks for.
     */
    private class CustomSizeAdapter extends PagerAdapter {
        private List<Integer> sizes;
        private int pageWidth;

        private boolean dirty = false;

        CustomSizeAdapter(List<Integer> sizes, int pageWidth) {
            this.sizes = sizes;
            this.pageWidth = pageWidth;
        }

        @Override
        public int getCount() {
            if (dirty) {
                dirty = false;
                notifyDataSetChanged();
            }
            return tabCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return viewPager.getChildAt(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public float getPageWidth(int position) {
            // Fraction of the pager's width, e.g. a size of 240 with a pageWidth of 300 gives 0.8.
            return (float) sizes.get(position) / pageWidth;
        }
    }

    /**
     * Receives the index of each newly selected page; the listener is cleared when the view is
     * detached.
     */
    public interface OnPageSelectedListener {

        void onPageSelected(int position);
    }
}
