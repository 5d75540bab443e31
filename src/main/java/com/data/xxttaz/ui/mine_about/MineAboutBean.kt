/*
 * Parcelable title and value pair for one about-screen row; both default to empty.
 */
package com.data.xxttaz.ui.mine_about

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MineAboutBean(
    val title:String="",
    val value:String=""
):Parcelable
