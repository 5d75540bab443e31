/*
 * Holds a member-list response, a list of member entries plus a separate count, whose JSON keys
 * Gson maps to the fields, and lets it pass through an Android Parcel. The outer writer puts the
 * list length first, then each entry's fields inline, then count. The outer creator reads them
 * back in that same order and hands each entry to the nested creator. Each writeToParcel and its
 * createFromParcel must keep the same field order, or every later value is misread.
 */
package com.data.xxttaz.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetMemberListResponseBean(
    val list: List<ListBean> = listOf(),
    val count: Int = 0
): Parcelable {

    data class ListBean(
        /**  文章  */
        val article: String = "",
        val feedback: String = "",
        /** 用户id */
        val mid: String = "",
        /** 用户昵称 */
        val uname: String = "",
        /** 头像 */
        val face: String = "",
        @SerializedName("is_follow")
        var isFollow: Int = 0
    ): Parcelable {
        /**
         * Writes five strings and then the follow flag as an Int; the creator below must read them
         * in exactly this order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(article)
            parcel.writeString(feedback)
            parcel.writeString(mid)
            parcel.writeString(uname)
            parcel.writeString(face)
            parcel.writeInt(isFollow)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                // Arguments are positional and read in write order: article, feedback, mid, uname,
                // face, isFollow.
                return ListBean(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<ListBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // item count, then each item's fields inline
        parcel.writeInt(list.size)
        for (bean in list) {
            bean.writeToParcel(parcel, 0)
        }
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetMemberListResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetMemberListResponseBean {
            // The leading size drives both the list capacity and the read loop; for example, 2
            // means twelve entry values follow before count.
            val size = parcel.readInt()
            val list = ArrayList<ListBean>(size)
            repeat(size) {
                // Entries are read straight from the shared parcel position, matching the direct
                // bean.writeToParcel calls rather than nested Parcelable records.
                list.add(ListBean.CREATOR.createFromParcel(parcel))
            }
            // count is read only after every entry, because it was written last.
            return GetMemberListResponseBean(
                list,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GetMemberListResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
