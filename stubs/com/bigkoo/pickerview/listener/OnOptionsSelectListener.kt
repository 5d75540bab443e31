// Stand-in for Android-PickerView (com.bigkoo.pickerview): told which option was confirmed.
package com.bigkoo.pickerview.listener

import android.view.View

/**
 * options1 is the chosen index of the (only) column; options2 and options3 are 0; v is the confirm button.
 */
fun interface OnOptionsSelectListener {
    fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?)
}
