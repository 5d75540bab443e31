// Stand-in for AndroidAutoSize (me.jessyan.autosize): its settings and the density change itself.
package me.jessyan.autosize

import android.app.Activity
import android.graphics.Point
import android.util.DisplayMetrics

class AutoSizeConfig private constructor() {

    companion object {
        private val instance = AutoSizeConfig()

        @JvmStatic
        fun getInstance(): AutoSizeConfig = instance
    }

    internal var designWidthInDp = 0
    private var customFragment = false
    private var excludeFontScale = false
    /**
     * Starts false in this stub, whereas AndroidAutoSize starts it true.
     */
    private var useDeviceSize = false
    private var onAdaptListener: onAdaptListener? = null

    /**
     * Fragments adapt their activity again when they are created.
     */
    fun setCustomFragment(customFragment: Boolean): AutoSizeConfig {
        this.customFragment = customFragment
        return this
    }

    /**
     * Text then ignores the system font scale: scaledDensity equals density.
     */
    fun setExcludeFontScale(excludeFontScale: Boolean): AutoSizeConfig {
        this.excludeFontScale = excludeFontScale
        return this
    }

    fun setOnAdaptListener(onAdaptListener: onAdaptListener): AutoSizeConfig {
        this.onAdaptListener = onAdaptListener
        return this
    }

    /**
     * The screen width is then the whole display's, system bars included, instead of the app window's.
     */
    fun setUseDeviceSize(useDeviceSize: Boolean): AutoSizeConfig {
        this.useDeviceSize = useDeviceSize
        return this
    }

    internal fun isCustomFragment() = customFragment

    /**
     * Sets density so that designWidthInDp dp span the screen width, on the activity's and the application's
     * resources.
     */
    @Suppress("DEPRECATION")
    internal fun adapt(target: Any, activity: Activity) {
        onAdaptListener?.onAdaptBefore(target, activity)
        val screenWidth = if (useDeviceSize) {
            val size = Point()
            activity.windowManager.defaultDisplay.getRealSize(size)
            size.x
        } else {
            activity.resources.displayMetrics.widthPixels
        }
        val density = screenWidth.toFloat() / designWidthInDp
        val scaledDensity = if (excludeFontScale) density else density * activity.resources.configuration.fontScale
        for (metrics in listOf(activity.resources.displayMetrics, activity.application.resources.displayMetrics)) {
            metrics.density = density
            metrics.scaledDensity = scaledDensity
            metrics.densityDpi = (density * DisplayMetrics.DENSITY_DEFAULT).toInt()
        }
        onAdaptListener?.onAdaptAfter(target, activity)
    }
}
