package com.valvara.internal.libnetwork.model.api.data

import com.valvara.internal.enums.RadarAdminListItemType
import java.util.Date

/**
 * Api representation of todo list response
 */
data class AdminTodoListResponse(
    val todoItems: List<AdminTodoListItem>
) {
    /**
     * Sealed, so a when over an item can cover all three variants without an else branch.
     */
    sealed class AdminTodoListItem {
        abstract val description: String
        abstract val done: Boolean
        abstract val type: RadarAdminListItemType

        data class ReconnectFeed(
            override val done: Boolean,
            override val description: String,
            val integrationUrl: String,
            val bankName: String,
            val expiresAt: Date
        ) : AdminTodoListItem() {
            /**
             * Computed on each read rather than declared in the constructor, so it is left out of
             * equals, hashCode, copy and toString.
             */
            override val type: RadarAdminListItemType
                get() = RadarAdminListItemType.RECONNECT_FEED
        }

        /**
         * Has the same fields as ExplainTransactions; the two differ only by class and type value.
         */
        data class ReviewTransactions(
            override val done: Boolean,
            override val description: String,
            val bankAccountUrl: String,
            val bankName: String,
            val expiresAt: Date
        ) : AdminTodoListItem() {
            override val type: RadarAdminListItemType
                get() = RadarAdminListItemType.REVIEW_TRANSACTIONS
        }

        data class ExplainTransactions(
            override val done: Boolean,
            override val description: String,
            val bankAccountUrl: String,
            val bankName: String,
            val expiresAt: Date
        ) : AdminTodoListItem() {
            override val type: RadarAdminListItemType
                get() = RadarAdminListItemType.EXPLAIN_TRANSACTIONS
        }
    }
}
