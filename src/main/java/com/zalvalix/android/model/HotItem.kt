/*
 * Describes one ranked hot entry. Gson reads it from JSON with three keys renamed, and it is
 * written to and rebuilt from an Android Parcel by hand. writeToParcel and createFromParcel must
 * keep the same order: one int, then five strings.
 */
package com.zalvalix.android.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HotItem(
    val rank: Int,
    val title: String,
    @SerializedName("hotValue") val hot: String,
    val caption: String? = null,
    @SerializedName("coverUrl") val url: String? = null,
    @SerializedName("videoUrl") val mobilUrl: String? = null
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(rank)
        dest.writeString(title)
        dest.writeString(hot)
        dest.writeString(caption)
        dest.writeString(url)
        dest.writeString(mobilUrl)
    }

    companion object CREATOR : Parcelable.Creator<HotItem> {
        /**
         * Reads the fields in the order they were written. A null title or hot value throws here.
         */
        override fun createFromParcel(parcel: Parcel) = HotItem(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )
        override fun newArray(size: Int): Array<HotItem?> = arrayOfNulls(size)
    }
}
