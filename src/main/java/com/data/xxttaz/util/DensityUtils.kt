/*
 * Converts dp to pixels with the screen's density and reports the screen width. Example: 16 dp at
 * a density of 2.0 gives 32.0 px.
 */
package com.data.xxttaz.util

import android.content.Context
import android.util.TypedValue

object DensityUtils {

    /**
     * dp to px, unrounded: callers pass it to Float setters or round it down with toInt().
     */
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.resources.displayMetrics)

    /**
     * Screen width in px.
     */
    @JvmStatic
    fun getWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
