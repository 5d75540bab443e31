// Stand-in for BackgroundLibrary's DrawableCreator (com.noober.background.drawable): builds shapes, selectors and text colours in code.
package com.noober.background.drawable

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import kotlin.math.roundToInt

class DrawableCreator {

    /**
     * build() gives a selector (state_selected) when a selected or unselected drawable was set, else a shape with
     * the corners, solid colour and stroke set. buildTextColor() gives the selected/unselected text colours.
     */
    class Builder {
        private var cornersRadius = 0f
        private var solidColor: Int? = null
        private var strokeWidth = 0f
        private var strokeColor = 0
        private var selectedDrawable: Drawable? = null
        private var unSelectedDrawable: Drawable? = null
        private var selectedTextColor = 0
        private var unSelectedTextColor = 0

        fun setCornersRadius(cornersRadius: Float): Builder {
            this.cornersRadius = cornersRadius
            return this
        }

        fun setSolidColor(solidColor: Int): Builder {
            this.solidColor = solidColor
            return this
        }

        /**
         * In pixels.
         */
        fun setStrokeWidth(strokeWidth: Float): Builder {
            this.strokeWidth = strokeWidth
            return this
        }

        fun setStrokeColor(strokeColor: Int): Builder {
            this.strokeColor = strokeColor
            return this
        }

        fun setSelectedDrawable(selectedDrawable: Drawable?): Builder {
            this.selectedDrawable = selectedDrawable
            return this
        }

        fun setUnSelectedDrawable(unSelectedDrawable: Drawable?): Builder {
            this.unSelectedDrawable = unSelectedDrawable
            return this
        }

        fun setSelectedTextColor(selectedTextColor: Int): Builder {
            this.selectedTextColor = selectedTextColor
            return this
        }

        fun setUnSelectedTextColor(unSelectedTextColor: Int): Builder {
            this.unSelectedTextColor = unSelectedTextColor
            return this
        }

        fun build(): Drawable {
            if (selectedDrawable != null || unSelectedDrawable != null) {
                val selector = StateListDrawable()
                selectedDrawable?.let { selector.addState(intArrayOf(android.R.attr.state_selected), it) }
                unSelectedDrawable?.let { selector.addState(intArrayOf(), it) }
                return selector
            }
            val shape = GradientDrawable()
            shape.cornerRadius = cornersRadius
            solidColor?.let { shape.setColor(it) }
            if (strokeWidth > 0f) shape.setStroke(strokeWidth.roundToInt(), strokeColor)
            return shape
        }

        fun buildTextColor(): ColorStateList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
            intArrayOf(selectedTextColor, unSelectedTextColor)
        )
    }
}
