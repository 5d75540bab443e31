/*
 * Holds one news item's detail as Gson parses it from JSON, with snake_case keys mapped by
 * SerializedName, and lets it pass between Android components as a Parcelable. writeToParcel
 * writes the thirteen fields in declaration order, and Creator reads them back in that same order,
 * so the two must change together.
 */
package com.data.xxttaz.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetNewsDetailResponseBean(
    @SerializedName("news_id")
    val newsId: String = "",
    val title: String = "",
    val description: String = "",
    val uname: String = "",
    val mid: String = "",
    val face: String = "",
    val time: String = "",
    val click: String = "",
    val goodpost: String = "",
    @SerializedName("is_follow")
    var isFollow: Int = 0,
    @SerializedName("is_collect")
    val isCollect: Int = 0,
    val detail: String = "",
    val body: String = ""
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(newsId)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(uname)
        dest.writeString(mid)
        dest.writeString(face)
        dest.writeString(time)
        dest.writeString(click)
        dest.writeString(goodpost)
        dest.writeInt(isFollow)
        dest.writeInt(isCollect)
        dest.writeString(detail)
        dest.writeString(body)
    }

    class Creator: Parcelable.Creator<GetNewsDetailResponseBean>{
        override fun createFromParcel(source: Parcel): GetNewsDetailResponseBean {
            // Reads nine strings, two ints, then two strings, matching the write order; each !!
            // throws if a string slot comes back null.
            return GetNewsDetailResponseBean(source.readString()!!,source.readString()!!,source.readString()!!,source.readString()!!,source.readString()!!,source.readString()!!,source.readString()!!,source.readString()!!,source.readString()!!,source.readInt(),source.readInt(),source.readString()!!,source.readString()!!);
        }

        override fun newArray(size: Int): Array<GetNewsDetailResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which Android looks up to rebuild
         * Parcelable objects.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GetNewsDetailResponseBean> = Creator()
    }
}
