/*
 * Carries a GIF's title, URL, width and height, filled from JSON fields of the same names. It is
 * Parcelable, so it can be put in a Bundle or Intent, and its toString lists every field.
 */
package com.jalnotro.talk.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PostGif(
    @SerializedName("title")
    val title: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int
) : Parcelable {
    override fun toString(): String =
        "PostGif(" +
                "title=$title, " +
                "url=$url, " +
                "width=$width, " +
                "height=$height)"
}
