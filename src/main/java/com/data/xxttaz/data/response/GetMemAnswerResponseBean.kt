package com.data.xxttaz.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 获取我的评论：回复我的或我发出的
 */
data class GetMemAnswerResponseBean(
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

    companion object CREATOR : Parcelable.Creator<GetMemAnswerResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetMemAnswerResponseBean {
            return GetMemAnswerResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<GetMemAnswerResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * username, face and mid belong to the comment's writer; title, pic and newsId to its news.
     */
    data class ListBean(
        val username: String = "",
        val msg: String = "",
        val dtime: String = "",
        val title: String = "",
        val face: String = "",
        val pic: String = "",
        val mid: String = "",
        @SerializedName("news_id")
        val newsId: String = "",
        @SerializedName("is_check")
        val checkState: Int = 0
    ) : Parcelable {
        /**
         * 审核状态，1 为已审核
         */
        fun is_check(): Int = checkState

        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(username)
            parcel.writeString(msg)
            parcel.writeString(dtime)
            parcel.writeString(title)
            parcel.writeString(face)
            parcel.writeString(pic)
            parcel.writeString(mid)
            parcel.writeString(newsId)
            parcel.writeInt(checkState)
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
