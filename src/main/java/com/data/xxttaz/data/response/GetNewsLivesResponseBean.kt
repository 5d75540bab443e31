package com.data.xxttaz.data.response

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * 获取快讯列表
 */
data class GetNewsLivesResponseBean(
    val list: MutableList<ListBean> = mutableListOf(),
    val cursor: String = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(
        MutableList(parcel.readInt()) { ListBean.CREATOR.createFromParcel(parcel) },
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 先写数量，再逐项写入
        parcel.writeInt(list.size)
        for (bean in list) {
            bean.writeToParcel(parcel, 0)
        }
        parcel.writeString(cursor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetNewsLivesResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetNewsLivesResponseBean {
            return GetNewsLivesResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<GetNewsLivesResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The no-arg constructor builds a date header row, which has no liveId; every server item
     * carries one.
     */
    data class ListBean(
        @SerializedName("live_id")
        val liveId: String = "",
        var title: String = "",
        var date: String = "",
        val description: String = "",
        val click: String = "",
        var expand: Boolean = false
    ) : Parcelable, MultiItemEntity {
        /**
         * 0: 日期头部, 1: 快讯条目
         */
        override val itemType: Int
            get() = if (liveId.isEmpty()) 0 else 1

        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(liveId)
            parcel.writeString(title)
            parcel.writeString(date)
            parcel.writeString(description)
            parcel.writeString(click)
            parcel.writeInt(if (expand) 1 else 0)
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
