/*
 * A filter button made of an icon and a label, which also stores its text, icon, colour and a
 * filter type string. The active state decides how it looks. When active, the label uses the
 * colour from setColor and the icon has no filter. When inactive, the label is light grey and the
 * icon becomes a brightened grayscale. setColor should come before setActive(true), because
 * activation re-applies the stored colour, which is 0 until set.
 */
package com.capgemini.edge.capgeminiengagement.views.content;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;

public class MapFilterButtonView extends LinearLayout {

    private String text;
    private Drawable icon;
    private int color;
    private int customBrightnessDisabled;
    private Boolean active;
    /**
     * Stays null until setEnabled is called, so getEnabled can return null.
     */
    private Boolean enabled;
    ImageView iconView;
    TextView labelView;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    String typeFilter;
    View rootView;


    public MapFilterButtonView(Context context) {
        super(context);
        initViews(context);
    }

    public MapFilterButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MapFilterButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        rootView = inflate(context,R.layout.view_mapfilterbutton,this);
        iconView = rootView.findViewById(R.id.buttonImage);
        labelView = rootView.findViewById(R.id.buttonText);
        // Marks the button active without styling it, so the label keeps its layout colour until
        // setColor or setActive runs.
        this.active=true;
    }


    public Boolean getActive() {
        return active;
    }

    public int getColor() {
        return color;
    }

    public int getCustomBrightnessDisabled() {
        return customBrightnessDisabled;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public String getTypeFilter() {
        return typeFilter;
    }

    /**
     * The Boolean is unboxed, so passing null throws a NullPointerException.
     */
    public void setActive(Boolean active) {
        this.active = active;
        if(active){
            labelView.setTextColor(color);
            iconView.setColorFilter(null);
        }
        else{
            labelView.setTextColor(Color.LTGRAY);
            // A custom brightness of zero or below falls back to 95.
            float brightnessDisabled = customBrightnessDisabled>0?customBrightnessDisabled:95;
            // Each of the red, green and blue rows averages the three input channels with weight
            // 0.33 and adds the brightness offset, while the alpha row passes alpha through
            // unchanged. Example: a pixel (200, 100, 0) with the default gives 0.33 × 300 = 99,
            // plus 95 = 194 for every channel.
            float[] colors = {
                    0.33f, 0.33f, 0.33f, 0.0f, brightnessDisabled,
                    0.33f, 0.33f, 0.33f, 0.0f, brightnessDisabled,
                    0.33f, 0.33f, 0.33f, 0.0f, brightnessDisabled,
                    0.0f, 0.0f, 0.0f, 1f, 0f } ;
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colors);
            iconView.setColorFilter(filter);
        }

    }

    public void setColor(int color) {
        this.color = color;
        labelView.setTextColor(color);
    }

    /**
     * Only read when setActive(false) runs, so it must be set before that call to take effect.
     */
    public void setCustomBrightnessDisabled(int customBrightnessDisabled) {
        this.customBrightnessDisabled = customBrightnessDisabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
        if (enabled){
            setActive(false);
        }
    }

    public void setIcon(Drawable icon){
        this.icon=icon;
        iconView.setImageDrawable(icon);
    }

    public void setText(String text) {
        this.text = text;
        labelView.setText(text);
    }

    public void setTypeFilter(String typeFilter) {
        this.typeFilter = typeFilter;
    }
}
