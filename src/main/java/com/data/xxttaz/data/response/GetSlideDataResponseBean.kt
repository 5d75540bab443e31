package com.data.xxttaz.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 获取首页轮播图
 */
data class GetSlideDataResponseBean(
    val list: MutableList<ListBean> = mutableListOf()
) : Parcelable {
    constructor(parcel: Parcel) : this(
        MutableList(parcel.readInt()) { ListBean.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 先写数量，再逐项写入
        parcel.writeInt(list.size)
        for (bean in list) {
            bean.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetSlideDataResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetSlideDataResponseBean {
            return GetSlideDataResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<GetSlideDataResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    data class ListBean(
        val pic: String = "",
        val title: String = "",
        @SerializedName("news_id")
        val newsId: String = ""
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(pic)
            parcel.writeString(title)
            parcel.writeString(newsId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                return ListBean(parcel)
            }

            override fun newArray(size: Int): Array<ListBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
