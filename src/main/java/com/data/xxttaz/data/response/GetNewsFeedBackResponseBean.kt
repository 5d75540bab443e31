/*
 * Carries a feedback list across Android Parcels as a two-level tree: top-level ListBean entries,
 * each holding Children that can nest further Children. Every writeToParcel has a matching Parcel
 * constructor or createFromParcel that must read the same fields in the same order. Each list is
 * written as an int count followed by its elements inline, so reading stops exactly at the end of
 * each list. Adding, removing or reordering a field on one side without the other shifts every
 * later read.
 */
package com.data.xxttaz.data.response

import android.os.Parcel
import android.os.Parcelable

data class GetNewsFeedBackResponseBean (
    val list: List<ListBean> = emptyList()

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count comes first so createFromParcel knows how many ListBean records follow. An
        // empty list writes only 0, and reading it back gives an empty ArrayList.
        parcel.writeInt(list.size)
        for (bean in list) {
            // Items are written inline with no class header, so the reader has to call
            // ListBean.CREATOR directly rather than a generic readParcelable.
            bean.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetNewsFeedBackResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetNewsFeedBackResponseBean {
            val listSize = parcel.readInt()
            // The count read from the parcel only presizes the list. The loop below then consumes
            // exactly that many ListBean records in the order they were written.
            val listItems = ArrayList<ListBean>(listSize)
            for (i in 0 until listSize) {
                listItems.add(ListBean.CREATOR.createFromParcel(parcel))
            }
            return GetNewsFeedBackResponseBean(listItems)
        }

        override fun newArray(size: Int): Array<GetNewsFeedBackResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    data class ListBean(
        val fid: String = "",
        val msg: String = "",
        val dtime: String = "",
        val mid: String = "",
        var good: String = "",
        val username: String = "",
        val face: String = "",
        var isLike: Int = 0,
        val pid: String = "",
        var children: ArrayList<Children> = ArrayList()
    ) : Parcelable {
        /**
         * Reads in the order used by writeToParcel below: seven strings, isLike, pid, then the
         * children count and records. The properties are non-null, so writeToParcel never writes a
         * null string. A null read from some other source would make the !! throw
         * NullPointerException.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            // element count followed by the children themselves
            parcel.readInt().let { size ->
                ArrayList<Children>(size).apply {
                    repeat(size) { add(Children.CREATOR.createFromParcel(parcel)) }
                }
            }
        )

        /**
         * isLike is written between face and pid. Children places it after good instead, so the
         * two layouts cannot be swapped.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(fid)
            parcel.writeString(msg)
            parcel.writeString(dtime)
            parcel.writeString(mid)
            parcel.writeString(good)
            parcel.writeString(username)
            parcel.writeString(face)
            parcel.writeInt(isLike)
            parcel.writeString(pid)
            parcel.writeInt(children.size)
            for (child in children) {
                child.writeToParcel(parcel,0)
            }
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

        /**
         * Children has the same recursive shape. Its own children list can hold further Children
         * at any depth.
         */
        data class Children(
            val fid: String = "",
            val msg: String = "",
            val dtime: String = "",
            val mid: String = "",
            var pMid: String = "",
            var pUserName: String = "",
            val username: String = "",
            val face: String = "",
            val pid: String = "",
            var good: String = "",
            var isLike: Int = 0,
            var children: ArrayList<Children> = ArrayList()
        ) : Parcelable {
            /**
             * The layout is ten strings (fid through good, with pMid and pUserName after mid),
             * then isLike, then the nested count and records. It mirrors writeToParcel below.
             */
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
                parcel.readInt(),
                // element count followed by the nested children themselves
                parcel.readInt().let { size ->
                    ArrayList<Children>(size).apply {
                        // Each nested child reads its whole subtree before the next sibling
                        // starts. For example, child A holding B, followed by sibling C, is laid
                        // out as A's fields, 1, B's fields, 0, C's fields, 0.
                        repeat(size) { add(CREATOR.createFromParcel(parcel)) }
                    }
                }
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(fid)
                parcel.writeString(msg)
                parcel.writeString(dtime)
                parcel.writeString(mid)
                parcel.writeString(pMid)
                parcel.writeString(pUserName)
                parcel.writeString(username)
                parcel.writeString(face)
                parcel.writeString(pid)
                parcel.writeString(good)
                parcel.writeInt(isLike)
                // The nested count is written last, after isLike. Recursion then writes each
                // subtree depth-first, matching the read order in the Parcel constructor.
                parcel.writeInt(children.size)
                for (child in children) {
                    child.writeToParcel(parcel, 0)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Children> {
                override fun createFromParcel(parcel: Parcel): Children {
                    return Children(parcel)
                }

                override fun newArray(size: Int): Array<Children?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
