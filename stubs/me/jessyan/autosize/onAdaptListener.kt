// Stand-in for AndroidAutoSize (me.jessyan.autosize): told before and after a density adaptation.
package me.jessyan.autosize

import android.app.Activity

/**
 * target is what is being adapted (the activity itself, or a fragment of it).
 */
interface onAdaptListener {
    fun onAdaptBefore(target: Any, activity: Activity)

    fun onAdaptAfter(target: Any, activity: Activity)
}
