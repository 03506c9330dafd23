/*
 * Wraps a checkbox inside a RelativeLayout through view binding, reads its label, size, font and
 * color source from XML, and tints the box from the UserInfo colors. The constructor inflates the
 * binding first, because every applier goes through binding.checkbox, and then reads and recycles
 * the attributes before applying them. Callers work with the box through setChecked and
 * setOnCheckedChangeListener, which forward to the inner checkbox.
 */
package com.capgemini.edge.capgeminiengagement.views.ui

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.RelativeLayout
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengage.databinding.CustomCheckBoxBinding
import com.capgemini.edge.capgeminiengage.R
import unnamed.UiUtils

class CustomCheckBox : RelativeLayout {

    /**
     * Assigned in the constructor before any use; the binding getter throws if it is read while
     * this is still null.
     */
    private var _binding: CustomCheckBoxBinding? = null
    private val binding get() = _binding!!

    constructor(context: Context, attrs: AttributeSet)
            : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        // attachToParent true places the inflated layout directly under this view.
        _binding = CustomCheckBoxBinding.inflate(LayoutInflater.from(context), this, true)

        val typedArray: TypedArray = context.theme.obtainStyledAttributes(
                attrs, R.styleable.CustomCheckBox,0,0)

        var text: String? = null
        var textColor: Int? = null
        var textSize = 0F
        var textStyle = 0
        var colorValue = 0

        // Indices into the CustomCheckBox styleable array
        try {
            text = typedArray.getString(R.styleable.CustomCheckBox_checkBoxText)
            textColor = typedArray.getColor(R.styleable.CustomCheckBox_checkBoxTextColor, 0)
            // getDimension returns pixels, and the 12F default is raw pixels because setTextSize
            // uses COMPLEX_UNIT_PX.
            textSize = typedArray.getDimension(R.styleable.CustomCheckBox_checkBoxTextSize, 12F)
            textStyle = typedArray.getInt(R.styleable.CustomCheckBox_checkBoxTextFont, 0)
            // Selects where the text color comes from; see applyTextColors.
            colorValue = typedArray.getInt(R.styleable.CustomCheckBox_checkBoxTextSource, 0)
        } finally {
            typedArray.recycle()
        }

        setText(text)
        applyTextColors(textColor, colorValue)
        setTextSize(textSize)
        applyTextStyle(context, textStyle)
        applyTintList()
    }

    /**
     * The two lists pair by index. The negative attribute matches the unchecked state, so an
     * unchecked box takes the primary color and a checked one the secondary color.
     */
    private fun applyTintList() {
        val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked))

                val rawColors = intArrayOf(
                        UserInfo.getInstance().primaryColorHex,
                        UserInfo.getInstance().secondaryColorHex)

        val tintList = ColorStateList(states, rawColors)

        binding.checkbox.buttonTintList = tintList
    }

    private fun setText(text: String?) {
        if (text == null) return
        binding.checkbox.text = text
    }

    private fun setTextSize(textSize: Float) {
        binding.checkbox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    /**
     * Values 0 to 3 map to the regular, light, medium and bold fonts; other values keep the
     * default font.
     */
    private fun applyTextStyle(context: Context, textStyle: Int) {
        val uiUtils = UiUtils(context)

        when (textStyle) {
            0 -> uiUtils.applyRegularFont(binding.checkbox)
            1 -> uiUtils.applyLightFont(binding.checkbox)
            2 -> uiUtils.applyMediumFont(binding.checkbox)
            3 -> uiUtils.applyBoldFont(binding.checkbox)
        }
    }

    /**
     * Source 0 uses the XML color, falling back to black when it is missing (0). Sources 1 and 2
     * use the UserInfo primary and secondary colors and ignore the XML color. Other values keep
     * the layout's default.
     */
    private fun applyTextColors(color: Int?, colorValue: Int) {
        when (colorValue) {
            0 -> {
                if (color == null || color == 0) {
                    binding.checkbox.setTextColor(Color.BLACK)
                } else {
                    binding.checkbox.setTextColor(color)
                }
            }
            1 -> binding.checkbox.setTextColor(UserInfo.getInstance().primaryColorHex)
            2 -> binding.checkbox.setTextColor(UserInfo.getInstance().secondaryColorHex)
        }
    }

    fun setChecked(isChecked: Boolean) {
        binding.checkbox.isChecked = isChecked
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        binding.checkbox.setOnCheckedChangeListener(listener)
    }
}
