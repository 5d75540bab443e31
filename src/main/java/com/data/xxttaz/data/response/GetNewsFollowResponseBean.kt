package com.data.xxttaz.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 获取关注作者的新闻。count 为 0 时 list 是关注作者的新闻；不为 0 时 list 是 count 个推荐作者，
 * 只有作者字段有值。
 */
data class GetNewsFollowResponseBean(
    val list: List<ListBean> = emptyList(),
    val cursor: String = "",
    val count: Int = 0,
    /** 本地字段：是否为刷新请求的结果 */
    var isRefresh: Boolean = false
) : Parcelable {
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { ListBean.CREATOR.createFromParcel(parcel) },
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 先写数量，再逐项写入
        parcel.writeInt(list.size)
        for (bean in list) {
            bean.writeToParcel(parcel, 0)
        }
        parcel.writeString(cursor)
        parcel.writeInt(count)
        parcel.writeInt(if (isRefresh) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetNewsFollowResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetNewsFollowResponseBean {
            return GetNewsFollowResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<GetNewsFollowResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    data class ListBean(
        @SerializedName("news_id")
        val newsId: String = "",
        @SerializedName("is_like")
        var isLike: Int = 0,
        var goodpost: String = "",
        val title: String = "",
        val detail: String = "",
        val face: String = "",
        val mid: String = "",
        val uname: String = "",
        val article: String = "",
        val feedback: String = "",
        @SerializedName("is_follow")
        var isFollow: Int = 0
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt(),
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
            parcel.writeString(newsId)
            parcel.writeInt(isLike)
            parcel.writeString(goodpost)
            parcel.writeString(title)
            parcel.writeString(detail)
            parcel.writeString(face)
            parcel.writeString(mid)
            parcel.writeString(uname)
            parcel.writeString(article)
            parcel.writeString(feedback)
            parcel.writeInt(isFollow)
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
