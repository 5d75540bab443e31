/*
 * Extends ArrayList so that Gson can fill the class directly from a top-level JSON array of
 * navigation entries. Each entry holds an id, a name and a check flag that defaults to true.
 * Entries are parcelable one at a time; the list class itself does not implement Parcelable.
 */
package com.data.xxttaz.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class GetNavDataResponseBean : ArrayList<GetNavDataResponseBean.GetNavDataResponseBeanItem>() {
    data class GetNavDataResponseBeanItem(
        @SerializedName("nav_id")
        val navId: String = "",
        val name: String = "",
        var isCheck: Boolean = true
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(navId)
            parcel.writeString(name)
            // The Boolean is stored as 1 or 0.
            parcel.writeInt(if (isCheck) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<GetNavDataResponseBeanItem> {
            override fun createFromParcel(parcel: Parcel): GetNavDataResponseBeanItem {
                // Reads in write order, and any nonzero Int becomes true.
                return GetNavDataResponseBeanItem(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<GetNavDataResponseBeanItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
