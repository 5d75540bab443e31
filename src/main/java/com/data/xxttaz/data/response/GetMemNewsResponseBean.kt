/*
 * Holds one page of member news items together with a cursor string, filled by Gson from JSON and
 * passed between Android components as a Parcelable. The outer writeToParcel writes the item
 * count, then each item through ListBean's own writeToParcel, then the cursor. createFromParcel
 * reads the count, rebuilds that many items with ListBean.CREATOR, and reads the cursor last.
 * Parcel data is read by position, so both sides must keep this order.
 */
package com.data.xxttaz.data.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetMemNewsResponseBean(
        val list: List<ListBean> = emptyList(),
        val cursor: String = ""
): Parcelable {
    /**
     * One news entry; its five strings are parcelled in declaration order, and the news_id key
     * maps to newsId.
     */
    data class ListBean(
            @SerializedName("news_id")
            val newsId: String = "",
            val title: String = "",
            val click: String = "",
            val pic: String = "",
            val time: String = ""
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(newsId)
            writeString(title)
            writeString(click)
            writeString(pic)
            writeString(time)
        }

        companion object CREATOR : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                return ListBean(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ListBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * For two items the stream is 2, then five strings per item, then the cursor. An empty list
     * writes 0, and the reader skips its loop.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(list.size)
        list.forEach {
            it.writeToParcel(this, 0)
        }
        writeString(cursor)
    }

    companion object CREATOR : Parcelable.Creator<GetMemNewsResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetMemNewsResponseBean {
            return GetMemNewsResponseBean(ArrayList<ListBean>().apply{
                parcel.readInt().let {
                    for (i in 0 until it) {
                        add(ListBean.CREATOR.createFromParcel(parcel))
                    }
                }
            },
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GetMemNewsResponseBean?> {
            return arrayOfNulls(size)
        }
    }

}
