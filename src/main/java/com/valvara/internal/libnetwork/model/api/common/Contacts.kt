/*
 * Carries the contacts_owe and owed_to_contacts amounts as BigDecimal, which Gson binds from those
 * JSON keys.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class Contacts(
    @SerializedName("contacts_owe")
    val contactsOwe: BigDecimal,
    @SerializedName("owed_to_contacts")
    val owedToContacts: BigDecimal,
)
