/*
 * Holds one member's profile data, filled by Gson from JSON where the is_follow key maps to
 * isFollow, and carries it between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel work by position, so both must handle the six strings and the trailing
 * int in the same order.
 */
package com.data.xxttaz.data.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetMemDataResponseBean(
        val mid: String = "",
        val uname: String = "",
        val face: String = "",
        val article: String = "",
        val feedback: String = "",
        var friend: String = "",
        @SerializedName("is_follow")
        var isFollow: Int = 0
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(mid)
        writeString(uname)
        writeString(face)
        writeString(article)
        writeString(feedback)
        writeString(friend)
        writeInt(isFollow)
    }

    companion object CREATOR : Parcelable.Creator<GetMemDataResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetMemDataResponseBean {
            // Reads the values back in write order. Each !! throws if a null string was parcelled,
            // so every string field must be non-null when it is written.
            return GetMemDataResponseBean(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt()
            )
        }
        override fun newArray(size: Int): Array<GetMemDataResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
