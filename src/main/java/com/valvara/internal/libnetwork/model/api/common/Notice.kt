/*
 * Holds a notice with a required title and an optional text and link, mapped by Gson.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.google.gson.annotations.SerializedName

data class Notice(
    @SerializedName("title")
    val title: String,
    @SerializedName("text")
    val text: String?,
    @SerializedName("link")
    val link: String?
)
