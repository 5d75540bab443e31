package com.data.xxttaz.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 搜索新闻
 */
data class SearchNewsResponseBean(
    val list: List<ListBean> = emptyList()
) : Parcelable {
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { ListBean.CREATOR.createFromParcel(parcel) }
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

    companion object CREATOR : Parcelable.Creator<SearchNewsResponseBean> {
        override fun createFromParcel(parcel: Parcel): SearchNewsResponseBean {
            return SearchNewsResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<SearchNewsResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    data class ListBean(
        @SerializedName("news_id")
        val newsId: String = "",
        val title: String = "",
        val time: String = "",
        val pic: String = ""
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(newsId)
            parcel.writeString(title)
            parcel.writeString(time)
            parcel.writeString(pic)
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
