/*
 * Holds a member follow list and a count, filled by Gson from JSON and passed between Android
 * components as a Parcelable. Each ListBean carries a mutable focus flag that defaults to true.
 * The outer bean writes the list size, each item, then the count. createFromParcel reads them back
 * in that order using ListBean.CREATOR.
 */
package com.data.xxttaz.data.response

import android.os.Parcel
import android.os.Parcelable

data class GetMemberFollowResponseBean(
        val list: List<ListBean> = emptyList(),
        val count: Int = 0
): Parcelable {
    data class ListBean(
            val mid: String = "",
            val uname: String = "",
            val face: String = "",
            var focus:Boolean = true
    ): Parcelable{
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest){
            writeString(mid)
            writeString(uname)
            writeString(face)
            // focus is stored as 1 or 0, and createFromParcel treats any non-zero int as true, so
            // the flag comes back unchanged.
            writeInt(if (focus) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                return ListBean(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0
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

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(list.size)
        list.forEach {
            it.writeToParcel(this, 0)
        }
        // count is parcelled apart from list.size, so a list of 20 items with a count of 135 comes
        // back as 20 and 135.
        writeInt(count)
    }

    companion object CREATOR : Parcelable.Creator<GetMemberFollowResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetMemberFollowResponseBean {
            return GetMemberFollowResponseBean(
                    ArrayList<ListBean>().apply{
                        // Consumes exactly the items that were written before it reads the count.
                        parcel.readInt().let {
                            for (i in 0 until it) {
                                add(ListBean.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GetMemberFollowResponseBean?> {
            return arrayOfNulls(size)
        }
    }

}
