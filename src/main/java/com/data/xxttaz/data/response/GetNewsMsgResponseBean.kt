/*
 * Carries a page of news notice entries and a cursor string, parsed from JSON by Gson (news_id
 * maps to newsId) and passed between Android components as a Parcelable. writeToParcel writes an
 * item count, then each ListBean's four strings inline, then the cursor. The Parcel constructor
 * reads them back in exactly that order, so both sides must change together.
 */
package com.data.xxttaz.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 获取新闻通报列表
 */
data class GetNewsMsgResponseBean(
    val list: List<ListBean> = emptyList(),
    val cursor: String = "",
) : Parcelable {
    /**
     * Reads the count first, then builds that many items through ListBean's creator. A count of 0
     * gives an empty list, and the !! on the cursor throws if a null string was written.
     */
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { ListBean.CREATOR.createFromParcel(parcel) },
        parcel.readString()!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 先写数量，再逐项写入
        parcel.writeInt(list.size)
        for (bean in list) {
            // Items are written inline with no type marker, so the reader has to call
            // ListBean.CREATOR directly at the same position.
            bean.writeToParcel(parcel, 0)
        }
        parcel.writeString(cursor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetNewsMsgResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetNewsMsgResponseBean {
            return GetNewsMsgResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<GetNewsMsgResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    data class ListBean(
        val title: String = "",
        @SerializedName("news_id")
        val newsId: String = "",
        val time: String = "",
        val date: String = "",
    ): Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
        )

        /**
         * The fields go in the order title, newsId, time, date, which is the order the Parcel
         * constructor above reads them.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(newsId)
            parcel.writeString(time)
            parcel.writeString(date)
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
