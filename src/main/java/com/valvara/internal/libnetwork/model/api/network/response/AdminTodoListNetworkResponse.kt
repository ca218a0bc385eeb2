/*
 * Maps the admin to-do list from the network into the data-layer AdminTodoListResponse. Each raw
 * item picks its data subtype from its type value, and items whose type has no branch are dropped,
 * so the data list can be shorter than the network list.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.enums.RadarAdminListItemType
import com.valvara.internal.libnetwork.model.api.data.AdminTodoListResponse
import com.google.gson.annotations.SerializedName
import java.util.Date

data class AdminTodoListNetworkResponse(
    val admin_todo_items: List<AdminTodoListNetworkItem>
) {
    /**
     * mapNotNull drops each item whose conversion returns null; for example, three items where one
     * has UNKNOWN type give a list of two.
     */
    fun toDataResponse(): AdminTodoListResponse {
        return AdminTodoListResponse(
            admin_todo_items.mapNotNull(AdminTodoListNetworkItem::toDataResponse)
        )
    }

    /**
     * Holds the fields of every item type at once; each branch below reads only the fields its
     * subtype needs.
     */
    data class AdminTodoListNetworkItem(
        val type: RadarAdminListItemType = RadarAdminListItemType.UNKNOWN,
        val done: Boolean = false,
        val description: String = "",
        @SerializedName("bank_name")
        val bankName: String?,
        @SerializedName("integration_url")
        val integrationUrl: String?,
        @SerializedName("expires_at")
        val expiresAt: Date?,
        @SerializedName("bank_account_url")
        val bankAccountUrl: String?,
        @SerializedName("transaction_count")
        val transactionCount: Int?
    ) {
        /**
         * Nullable fields get fallbacks: a missing URL or bank name becomes an empty string, and a
         * missing expiresAt becomes the current time. ReconnectFeed takes integrationUrl, while
         * both transaction items take bankAccountUrl.
         */
        fun toDataResponse(): AdminTodoListResponse.AdminTodoListItem? {
            return when (type) {
                RadarAdminListItemType.RECONNECT_FEED -> {
                    AdminTodoListResponse.AdminTodoListItem.ReconnectFeed(
                        done,
                        description,
                        integrationUrl ?: "",
                        bankName ?: "",
                        expiresAt ?: Date()
                    )
                }
                RadarAdminListItemType.EXPLAIN_TRANSACTIONS -> {
                    AdminTodoListResponse.AdminTodoListItem.ExplainTransactions(
                        done,
                        description,
                        bankAccountUrl ?: "",
                        bankName ?: "",
                        expiresAt ?: Date()
                    )
                }
                RadarAdminListItemType.REVIEW_TRANSACTIONS -> {
                    AdminTodoListResponse.AdminTodoListItem.ReviewTransactions(
                        done,
                        description,
                        bankAccountUrl ?: "",
                        bankName ?: "",
                        expiresAt ?: Date()
                    )
                }
                else -> null
            }
        }
    }
}
