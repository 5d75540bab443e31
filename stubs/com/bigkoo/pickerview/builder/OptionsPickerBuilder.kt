// Stand-in for Android-PickerView (com.bigkoo.pickerview): configures an options picker.
package com.bigkoo.pickerview.builder

import android.content.Context
import android.graphics.Color
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class OptionsPickerBuilder(internal val context: Context, internal val listener: OnOptionsSelectListener) {

    internal var textSizeContent = 18
    internal var colorDivider = 0xFFD5D5D5.toInt()
    internal var selectOption = 0
    internal var colorTitleBg = 0xFFF5F5F5.toInt()
    internal var colorCancel = 0xFF057DFF.toInt()
    internal var colorBg = Color.WHITE
    internal var colorSubmit = 0xFF057DFF.toInt()
    internal var colorCenter = 0xFF2A2A2A.toInt()
    internal var colorOut = 0xFFA8A8A8.toInt()
    internal var colorOutSide: Int? = null

    /**
     * Option text size, in sp.
     */
    fun setContentTextSize(textSizeContent: Int): OptionsPickerBuilder {
        this.textSizeContent = textSizeContent
        return this
    }

    fun setDividerColor(dividerColor: Int): OptionsPickerBuilder {
        colorDivider = dividerColor
        return this
    }

    /**
     * The index selected when the picker first shows.
     */
    fun setSelectOptions(option1: Int): OptionsPickerBuilder {
        selectOption = option1
        return this
    }

    /**
     * Background of the bar holding cancel and confirm.
     */
    fun setTitleBgColor(titleBgColor: Int): OptionsPickerBuilder {
        colorTitleBg = titleBgColor
        return this
    }

    fun setCancelColor(cancelColor: Int): OptionsPickerBuilder {
        colorCancel = cancelColor
        return this
    }

    fun setBgColor(bgColor: Int): OptionsPickerBuilder {
        colorBg = bgColor
        return this
    }

    fun setSubmitColor(submitColor: Int): OptionsPickerBuilder {
        colorSubmit = submitColor
        return this
    }

    /**
     * Text colour of the selected option.
     */
    fun setTextColorCenter(textColorCenter: Int): OptionsPickerBuilder {
        colorCenter = textColorCenter
        return this
    }

    /**
     * Text colour of the other options.
     */
    fun setTextColorOut(textColorOut: Int): OptionsPickerBuilder {
        colorOut = textColorOut
        return this
    }

    /**
     * Whether dependent columns reset to their first item when a column changes; this picker has a single
     * column, so there is nothing to reset.
     */
    @Suppress("UNUSED_PARAMETER")
    fun isRestoreItem(isRestoreItem: Boolean): OptionsPickerBuilder = this

    /**
     * Colour over the screen outside the picker; its alpha sets how much the screen is dimmed.
     */
    fun setOutSideColor(outSideColor: Int): OptionsPickerBuilder {
        colorOutSide = outSideColor
        return this
    }

    fun <T> build(): OptionsPickerView<T> = OptionsPickerView(this)
}
