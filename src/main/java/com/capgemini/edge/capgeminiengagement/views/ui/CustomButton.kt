/*
 * Builds a button from a RelativeLayout that holds an icon image and a label text view, both taken
 * from the inflated view_custom_button_with_icon layout through synthetic view references. The
 * constructor reads every styleable attribute into locals and recycles the TypedArray. It then
 * passes the values through a fixed sequence of private appliers. Order matters:
 * configureIconLayout hides the icon first, and setIcon shows it only when a drawable was given.
 * The later tint, alignment and padding steps read that visibility or drawable to decide what to
 * do. Background colors come from the UserInfo singleton unless a color resource is named.
 */
package com.capgemini.edge.capgeminiengagement.views.ui

import android.content.Context
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import kotlinx.android.synthetic.main.view_custom_button_with_icon.view.*
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import unnamed.UiUtils

/**
 * Button view with an optional icon and a label, configured from XML attributes
 */
class CustomButton : RelativeLayout {

    /**
     * Delegates with defStyleAttr 0, so no theme default style contributes to the attributes.
     */
    constructor(context: Context, attrs: AttributeSet)
            : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {

        // Inflating must come first because every later step reaches label_text_view,
        // icon_image_view or main_view, and these exist only once the layout is attached to this
        // view.
        inflate(context, R.layout.view_custom_button_with_icon, this)
        configureIconLayout()

        val typedArray: TypedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.CustomButton,
                0, 0)

        // The locals outlive the try block so the TypedArray can be recycled before any of the
        // values is applied.
        var label: String? = null
        var labelColor: Int? = null
        var labelPadding = 0
        var labelPaddingStart = 0
        var labelPaddingEnd = 0
        var labelPaddingTop = 0
        var labelPaddingBottom = 0
        var labelTextSize: Float = 0f
        var labelGravity: Int? = null
        var textStyle = 0
        var icon: Drawable? = null
        var iconGravity: Int? = null
        var iconPadding = 0
        var iconPaddingStart = 0
        var iconPaddingEnd = 0
        var iconPaddingTop = 0
        var iconPaddingBottom = 0
        var iconColor = 0
        var colorValue = 0
        var predefineColor: Int? = null
        var predefinedStyleValue = 0

        // Indices into the CustomButton styleable array
        try {
            label = typedArray.getString(R.styleable.CustomButton_buttonLabel)
            // A missing color yields 0, which setTextColor treats as keeping the layout's own
            // color.
            labelColor = typedArray.getColor(R.styleable.CustomButton_buttonLabelColor, 0)
            // Dimensions come back in pixels already scaled by density; for example, 8dp at a
            // density of 2 gives 16F, and toInt truncates any fraction.
            labelPadding = typedArray.getDimension(R.styleable.CustomButton_buttonLabelPadding, 0F).toInt()
            labelPaddingStart = typedArray.getDimension(R.styleable.CustomButton_buttonLabelPaddingLeft, 0F).toInt()
            labelPaddingEnd = typedArray.getDimension(R.styleable.CustomButton_buttonLabelPaddingRight, 0F).toInt()
            labelPaddingTop = typedArray.getDimension(R.styleable.CustomButton_buttonLabelPaddingTop, 0F).toInt()
            labelPaddingBottom = typedArray.getDimension(R.styleable.CustomButton_buttonLabelPaddingBottom, 0F).toInt()
            // The 12F default is taken as raw pixels, not sp, because setTextSize applies it with
            // COMPLEX_UNIT_PX.
            labelTextSize = typedArray.getDimension(R.styleable.CustomButton_buttonLabelTextSize, 12F)
            // A missing gravity or font attribute reads as 0, which selects the centered or
            // regular case further down.
            labelGravity = typedArray.getInt(R.styleable.CustomButton_buttonLabelGravity, 0)
            textStyle = typedArray.getInt(R.styleable.CustomButton_buttonLabelFont, 0)
            icon = typedArray.getDrawable(R.styleable.CustomButton_buttonIcon)
            iconGravity = typedArray.getInt(R.styleable.CustomButton_buttonIconGravity, 0)
            iconPadding = typedArray.getDimension(R.styleable.CustomButton_buttonIconPadding, 0F).toInt()
            iconPaddingStart = typedArray.getDimension(R.styleable.CustomButton_buttonIconPaddingLeft, 0F).toInt()
            iconPaddingEnd = typedArray.getDimension(R.styleable.CustomButton_buttonIconPaddingRight, 0F).toInt()
            iconPaddingTop = typedArray.getDimension(R.styleable.CustomButton_buttonIconPaddingTop, 0F).toInt()
            iconPaddingBottom = typedArray.getDimension(R.styleable.CustomButton_buttonIconPaddingBottom, 0F).toInt()
            // This is stored as a color resource id rather than a color value, and 0 means no
            // tint.
            iconColor = typedArray.getResourceId(R.styleable.CustomButton_buttonIconColor, 0)
            colorValue = typedArray.getInt(R.styleable.CustomButton_buttonColorValue, 0)
            // An unset resource id of 0 becomes null so the background logic can tell an explicit
            // color resource apart and give it priority over buttonColorValue.
            predefineColor = typedArray.getResourceId(R.styleable.CustomButton_buttonColorRes, 0).let { if (it != 0) it else null }
            predefinedStyleValue = typedArray.getInt(R.styleable.CustomButton_buttonCornerStyle, 0)
        } finally {
            // Recycling in finally releases the TypedArray even when a read throws.
            typedArray.recycle()
        }

        setText(label)
        setTextColor(labelColor)
        applyTextStyle(context, textStyle)
        setTextSize(labelTextSize)
        applyLabelPadding(context, labelPadding, labelPaddingStart, labelPaddingTop, labelPaddingEnd, labelPaddingBottom)
        // setIcon must run before setIconColor, applyLayoutAlignment and applyIconPadding, because
        // those check the icon's drawable or visibility, and only setIcon moves the icon out of
        // the GONE state set by configureIconLayout.
        setIcon(icon)
        setIconColor(iconColor)
        applyLayoutAlignment(
                iconGravity = iconGravity,
                labelGravity = labelGravity)
        applyIconPadding(context, iconPadding, iconPaddingStart, iconPaddingTop, iconPaddingEnd, iconPaddingBottom)
        applyBackgroundStyle(
                context = context,
                predefinedStyleValue = predefinedStyleValue,
                colorValue = colorValue,
                predefineColor = predefineColor)
    }


    /**
     * A null leaves the current text unchanged rather than clearing it.
     */
    fun setText(text: String?) {
        if (text == null) return

        label_text_view.text = text
    }

    /**
     * Shows the icon view only when a drawable is given; mutate() gives this drawable its own
     * state, so a later tint does not reach other users of the same resource drawable.
     */
    fun setIcon(icon: Drawable?) {
        if (icon == null) return

        icon_image_view.apply {
            visibility = View.VISIBLE
            setImageDrawable(icon.mutate())
        }
    }

    /**
     * 0 is what getColor returns when the attribute is missing, so it is treated like null and the
     * layout color stays; as a result, a color value of exactly 0 cannot be set through this
     * method.
     */
    private fun setTextColor(color: Int?) {
        if (color == null || color == 0) {
            return
        }
        label_text_view.setTextColor(color)
    }

    /**
     * The value is already in pixels from getDimension, so COMPLEX_UNIT_PX avoids scaling it a
     * second time.
     */
    private fun setTextSize(textSize: Float) {
        label_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    /**
     * Maps the corner style to a background: 1 tints one layer of a rounded layer list, 0 sets a
     * flat color, and any other value leaves the background untouched. Within each style a color
     * resource wins; otherwise buttonColorValue 0, 1 or 2 picks the primary, secondary or accent
     * color from UserInfo, and other values apply no color.
     */
    private fun applyBackgroundStyle(
            context: Context,
            predefinedStyleValue: Int,
            colorValue: Int,
            predefineColor: Int?) {

        // This flavor always uses the flat style
        val style: Int = if (UiUtils.isOdigoFlavor()) 0 else predefinedStyleValue

        when (style) {
            1 -> { //Rounded button
                // A foreground on a plain View is only available from API 23, so older devices get
                // the background without the ripple overlay.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    foreground = ContextCompat.getDrawable(context, R.drawable.rounded_rect_button_rippled)

                background = ContextCompat.getDrawable(context, R.drawable.rounded_button_shape)
                // The cast expects rounded_button_shape to be a layer list with a layer whose id
                // is rounded_button_background; only that layer is filtered, so the other layers
                // keep their look.
                val backgroundDrawable: Drawable = (background as LayerDrawable).findDrawableByLayerId(
                        R.id.rounded_button_background)

                when {
                    predefineColor != null ->
                        backgroundDrawable.setColorFilter(
                                ContextCompat.getColor(context, predefineColor), PorterDuff.Mode.SRC_OVER)
                    colorValue == 0 -> backgroundDrawable.setColorFilter(
                            UserInfo.getInstance().primaryColor.color, PorterDuff.Mode.SRC_OVER)
                    colorValue == 1 -> backgroundDrawable.setColorFilter(
                            UserInfo.getInstance().secondaryColorHex, PorterDuff.Mode.SRC_OVER)
                    colorValue == 2 ->  backgroundDrawable.setColorFilter(
                            UserInfo.getInstance().accentColorHex, PorterDuff.Mode.SRC_OVER)
                }
            }
            0 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    foreground = ContextCompat.getDrawable(context, R.drawable.rect_button_rippled)

                when {
                    // In the flat style the resource is set as the whole background rather than
                    // resolved to a color first.
                    predefineColor != null -> setBackgroundResource(predefineColor)
                    colorValue == 0 -> setBackgroundColor(UserInfo.getInstance().primaryColorHex)
                    colorValue == 1 -> setBackgroundColor(UserInfo.getInstance().secondaryColorHex)
                    colorValue == 2 -> setBackgroundColor(UserInfo.getInstance().accentColorHex)
                }
            }
        }
    }

    /**
     * Starts the icon hidden so that a button without buttonIcon shows only the label, and centers
     * both children vertically whatever horizontal alignment is added later.
     */
    private fun configureIconLayout() {
        icon_image_view.visibility = View.GONE

        (icon_image_view.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_VERTICAL)
        (label_text_view.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_VERTICAL)
    }

    /**
     * Values 0 to 3 select the regular, light, medium and bold fonts; any other value keeps the
     * layout's font.
     */
    private fun applyTextStyle(context: Context, textStyle: Int) {
        val uiUtils = UiUtils(context)
        when (textStyle) {
            0 -> uiUtils.applyRegularFont(label_text_view)
            1 -> uiUtils.applyLightFont(label_text_view)
            2 -> uiUtils.applyMediumFont(label_text_view)
            3 -> uiUtils.applyBoldFont(label_text_view)
        }
    }

    private fun applyIconPadding(
            context: Context,
            iconPadding: Int,
            iconPaddingStart: Int,
            iconPaddingTop: Int,
            iconPaddingEnd: Int,
            iconPaddingBottom: Int) {

        // A hidden icon gets no padding, so the icon padding attributes do nothing without
        // buttonIcon.
        if (icon_image_view.visibility == View.GONE) return

        // A non-zero uniform padding overrides all four per-side values; the values are already
        // in pixels.
        if (iconPadding != 0 ) {
            icon_image_view.setPadding(
                    iconPadding,
                    iconPadding,
                    iconPadding,
                    iconPadding)
        } else {
            // setPadding takes left, top, right, bottom; for example, iconPadding 0, start 4 and
            // end 8 give 4 on the left and 8 on the right.
            icon_image_view.setPadding(
                    iconPaddingStart,
                    iconPaddingTop,
                    iconPaddingEnd,
                    iconPaddingBottom)
        }
    }

    /**
     * Adds RelativeLayout rules to both children on top of the CENTER_VERTICAL rules already
     * present. For example, iconGravity 1 with labelGravity 1 pins the icon to the parent's left
     * and places the label just after it. labelGravity 1 with iconGravity 2 pins the label left
     * and the icon right.
     */
    private fun applyLayoutAlignment(
            iconGravity: Int?,
            labelGravity: Int?) {

        if (iconGravity == null && labelGravity == null) return

        val isIconVisible: Boolean = (icon_image_view.visibility != View.GONE)
        val iconLayoutParams = icon_image_view.layoutParams as RelativeLayout.LayoutParams
        val labelParams = label_text_view.layoutParams as RelativeLayout.LayoutParams

        // No horizontal rule is added for a hidden icon.
        if (isIconVisible) {
            when (iconGravity) {
                0 -> iconLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                1 -> iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                2 -> iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
        }

        when (labelGravity) {
            0 -> {
                // With both centered, the label follows the icon and main_view's CENTER gravity
                // centers the pair as a group instead of stacking both at the exact center.
                if (iconGravity == 0) {
                    labelParams.addRule(RelativeLayout.END_OF, R.id.icon_image_view)
                    main_view.gravity = Gravity.CENTER
                } else {
                    labelParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                }
            }
            1 -> {
                // The label is placed beside the icon only when the icon sits on the same side;
                // otherwise it is pinned to the parent's edge.
                if (isIconVisible && iconGravity == 1) {
                    labelParams.addRule(RelativeLayout.END_OF, R.id.icon_image_view)
                } else {
                    labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                }
            }
            2 -> {
                if (isIconVisible && iconGravity == 2) {
                    // For right alignment the label goes before the icon, so the icon stays at the
                    // far edge.
                    labelParams.addRule(RelativeLayout.START_OF, R.id.icon_image_view)
                } else {
                    labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
            }
        }
    }

    /**
     * Uses the same override rule as applyIconPadding: a non-zero uniform value replaces all four
     * sides. Unlike the icon padding, it is applied whether or not an icon is shown.
     */
    private fun applyLabelPadding(
            context: Context,
            labelPadding: Int,
            labelPaddingStart: Int,
            labelPaddingTop: Int,
            labelPaddingEnd: Int,
            labelPaddingBottom: Int) {

        if (labelPadding != 0 ) {
            label_text_view.setPadding(
                    labelPadding,
                    labelPadding,
                    labelPadding,
                    labelPadding)
        } else {
            label_text_view.setPadding(
                    labelPaddingStart,
                    labelPaddingTop,
                    labelPaddingEnd,
                    labelPaddingBottom)
        }
    }

    /**
     * Resolves the resource id through ContextCompat.getColor and tints the wrapped form of the
     * icon's current drawable. It returns early when no icon is set or the id is 0.
     */
    private fun setIconColor(iconColorResource: Int) {
        if (icon_image_view.drawable == null || iconColorResource == 0) return

        val wrappedDrawable: Drawable = DrawableCompat.wrap(icon_image_view.drawable)
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, iconColorResource))
    }
}
