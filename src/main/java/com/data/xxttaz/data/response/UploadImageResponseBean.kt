package com.data.xxttaz.data.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 上传图片，返回图片地址
 */
data class UploadImageResponseBean(
    val url: String = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UploadImageResponseBean> {
        override fun createFromParcel(parcel: Parcel): UploadImageResponseBean {
            return UploadImageResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<UploadImageResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
