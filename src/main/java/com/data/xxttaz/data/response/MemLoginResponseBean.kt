package com.data.xxttaz.data.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 手机号登录，返回用户id
 */
data class MemLoginResponseBean(
    val mid: String = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MemLoginResponseBean> {
        override fun createFromParcel(parcel: Parcel): MemLoginResponseBean {
            return MemLoginResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<MemLoginResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
