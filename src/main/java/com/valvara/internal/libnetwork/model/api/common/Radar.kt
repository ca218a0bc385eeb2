package com.valvara.internal.libnetwork.model.api.common

import com.google.gson.annotations.SerializedName

/**
 * The radar section of the home response: whether any radar item is still unread.
 */
data class Radar(
    @SerializedName("has_unread")
    val hasUnread: Boolean
)
