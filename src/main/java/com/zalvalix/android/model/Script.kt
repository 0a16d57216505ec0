package com.zalvalix.android.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One script (台本). Built from a local row, or parsed from the server's prompt list, and passed
 * between screens as the "extra_script" extra. Dates are "yyyy-MM-dd HH:mm:ss" strings.
 */
data class Script(
    val id: Long = 0,
    val title: String,
    val content: String,
    val userId: Long = 0,
    val createdAt: String? = null,
    val updatedAt: String? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeString(content)
        dest.writeLong(userId)
        dest.writeString(createdAt)
        dest.writeString(updatedAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Script> = object : Parcelable.Creator<Script> {
            override fun createFromParcel(source: Parcel): Script = Script(
                id = source.readLong(),
                title = source.readString() ?: "",
                content = source.readString() ?: "",
                userId = source.readLong(),
                createdAt = source.readString(),
                updatedAt = source.readString(),
            )

            override fun newArray(size: Int): Array<Script?> = arrayOfNulls(size)
        }
    }
}
