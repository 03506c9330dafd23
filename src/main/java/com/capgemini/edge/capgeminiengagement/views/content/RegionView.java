/*
 * Displays a region title in bold primary colour, fitted to a region 60% of the screen width.
 * Static helpers return that width and the margin on each side. setupText starts at 40sp, measures
 * the wrapped height at the region width, and lowers the font one sp at a time while the text is
 * too tall.
 */
package com.capgemini.edge.capgeminiengagement.views.content;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import unnamed.UiUtils;

public class RegionView extends LinearLayout {
    View rootView;
    TextView regionText;
    /**
     * Example: a 1080 px screen gives 648.
     */
    public static int getRegionWidth(Context context){
        UiUtils uiUtils = new UiUtils(context);
        float width = uiUtils.getScreenWidth();
        width*=0.6f;
        return (int) width;
    }

    /**
     * Example: 1080 gives a width of 648 and a remainder of 432, which returns 216. The cast to
     * int happens before the division by 2, so a remainder such as 433.6 becomes 433, and 433 / 2
     * returns 216.
     */
    public static int getRegionMargin(Context context) {
        UiUtils uiUtils = new UiUtils(context);
        float marginFloat = uiUtils.getScreenWidth();
        float width = marginFloat;
        width*=0.6f;
        marginFloat = marginFloat-width;
        return (int) marginFloat/2;
    }

    public RegionView(Context context) {
        super(context);
        initViews(context);
    }

    public RegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RegionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Measures the wrapped height with the width capped at the full screen width. If the window
     * manager or display is unavailable, the Point stays at (0, 0), so the width cap is 0.
     */
    public static int measureTextHeight(TextView textView){
        WindowManager wm = (WindowManager) textView.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = null;
        if(wm !=null) {
            display = wm.getDefaultDisplay();
        }
        Point screenSize = new Point();
        if(display!=null) {
            display.getSize(screenSize);
        }
        textView.measure(View.MeasureSpec.makeMeasureSpec(screenSize.x, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return  textView.getMeasuredHeight();
    }

    private void initViews(Context context){
        rootView = inflate(context,R.layout.view_region,this);
        regionText = rootView.findViewById(R.id.region_tv);
        UiUtils uiUtils = new UiUtils(context);
        uiUtils.applyBoldFont(regionText);
        regionText.setTextColor(UserInfo.getInstance().getPrimaryColorHex());
    }

   /**
    * AT_MOST lets the text be narrower but forces it to wrap at the given width, and UNSPECIFIED
    * height reports the full wrapped height.
    */
   private int measureAtWidth(int width){
       regionText.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
               View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
       return regionText.getMeasuredHeight();
   }

   public void setupText(String regionTitle){
       float fontSize = 40;
       regionText.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
       regionText.setText(regionTitle);
       int width = RegionView.getRegionWidth(this.getContext());
       // The height used below is measured at the region width, so the text wraps as it will on
       // screen.
       int measure = measureAtWidth(width);
       // Shrinking starts only above 130 px and continues until the height is 110 or less, so
       // heights from 111 to 130 stay at 40sp. The fontSize > 1 check stops the loop at 1sp.
       if(measure>130){
           while(measure>110 && fontSize>1){
               fontSize --;
               regionText.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);
               measure = measureAtWidth(width);
           }
       }
   }
}
