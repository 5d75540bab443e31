/*
 * Holds a page of news articles and a cursor, parsed by Gson and passed between Android components
 * as a Parcelable, using the same count, then items, then cursor layout as the notice list. Each
 * ListBean also implements MultiItemEntity, so a multi-type list adapter can choose a row layout
 * from itemType. itemType is computed from isWide and pic rather than stored. ListBean's Parcel
 * constructor reads eleven strings and then one int, in the exact order writeToParcel writes them.
 */
package com.data.xxttaz.data.response

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * 获取新闻资讯列表
 */
data class GetNewsQualityResponseBean(
    val list: List<ListBean> = emptyList(),
    val cursor: String = "",
) : Parcelable {
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { ListBean.CREATOR.createFromParcel(parcel) },
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 先写数量，再逐项写入
        parcel.writeInt(list.size)
        for (bean in list) {
            // Each item is written inline with flags 0, and the constructor above rebuilds it
            // through ListBean.CREATOR at the same position.
            bean.writeToParcel(parcel, 0)
        }
        parcel.writeString(cursor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetNewsQualityResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetNewsQualityResponseBean {
            return GetNewsQualityResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<GetNewsQualityResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    data class ListBean(
        @SerializedName("news_id")
        val newsId: String = "",
        val typeid: String = "",
        val title: String = "",
        val click: String = "",
        val writer: String = "",
        val source: String = "",
        val pic: String = "",
        val time: String = "",
        val goodpost: String = "",
        val keywords: String = "",
        @SerializedName("is_wide")
        val isWide: String = "",
        @SerializedName("is_top")
        val isTop: Int = 0,
    ) : Parcelable, MultiItemEntity {
        /**
         * 0: 宽版(大图), 1: 无图, 2: 有图
         */
        override val itemType: Int
            get() = when {
                // The wide check runs first, so isWide "1" gives type 0 even when pic is empty. A
                // null or any other value, such as "0", falls through to the next check.
                TextUtils.equals(isWide, "1") -> {
                    0
                }
                // isBlank treats both "" and whitespace-only strings as no picture. So isWide "0"
                // with pic " " gives type 1, while a non-blank pic gives type 2.
                pic.isBlank() -> {
                    1
                }
                else -> {
                    2
                }
            }

        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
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

        /**
         * isTop is the only int and is written last. Changing any field's type or position needs
         * the same change in the Parcel constructor, or every later field is read shifted.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(newsId)
            parcel.writeString(typeid)
            parcel.writeString(title)
            parcel.writeString(click)
            parcel.writeString(writer)
            parcel.writeString(source)
            parcel.writeString(pic)
            parcel.writeString(time)
            parcel.writeString(goodpost)
            parcel.writeString(keywords)
            parcel.writeString(isWide)
            parcel.writeInt(isTop)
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
