/*
 * Describes how a transaction is explained. Each constant carries its wire string, a sentence-case
 * display label, whether it is money in or money out, and a rank. Rank restarts at 1 inside each
 * MoneyType, so it orders constants only within the same direction.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.valvara.internal.enums.GenericEnumSerializable

enum class ExplanationType(override val jsonValue: String, val value: String, val moneyType: MoneyType, val rank: Int) : GenericEnumSerializable<String> {

    INVOICE_RECEIPT("Invoice Receipt", "Invoice receipt", MoneyType.MONEY_IN, 1),
    SALES("Sales", "Sales", MoneyType.MONEY_IN, 2),
    TRANSFER_FROM_ACCOUNT("Transfer from Another Account", "Transfer from another account", MoneyType.MONEY_IN, 3),
    REFUND("Refund", "Refund", MoneyType.MONEY_IN, 4),
    BILL_REFUND("Bill Refund", "Bill refund", MoneyType.MONEY_IN, 5),
    RECEIVED_FROM_USER("Money Received from User", "Money received from user", MoneyType.MONEY_IN, 6),
    SALE_OF_STOCK("Sale of Stock", "Sale of stock", MoneyType.MONEY_IN, 7),
    ASSET_DISPOSAL("Disposal of Capital Asset", "Disposal of capital asset", MoneyType.MONEY_IN, 8),
    HP_REFUND("Refund of HP Agreement Payment", "Refund of HP agreement payment", MoneyType.MONEY_IN, 9),
    OTHER_MONEY_IN("Other Money In", "Other money in", MoneyType.MONEY_IN, 10),

    /**
     * Ranks restart here: SALES_REFUND has rank 1, the same as INVOICE_RECEIPT. Sorting a mixed
     * list by rank alone therefore interleaves the two groups, so filter by moneyType before
     * sorting.
     */
    SALES_REFUND("Sales Refund", "Sales refund", MoneyType.MONEY_OUT, 1),
    PAYMENT("Payment", "Payment", MoneyType.MONEY_OUT, 2),
    TRANSFER_TO_ACCOUNT("Transfer to Another Account", "Transfer to another account", MoneyType.MONEY_OUT, 3),
    BILL_PAYMENT("Bill Payment", "Bill payment", MoneyType.MONEY_OUT, 4),
    PAYMENT_TO_USER("Money Paid to User", "Money paid to user", MoneyType.MONEY_OUT, 5),
    ASSET_PURCHASE("Purchase of Capital Asset", "Purchase of capital asset", MoneyType.MONEY_OUT, 6),
    INVOICE_CREDIT_NOTE("Credit Note Refund", "Credit note refund", MoneyType.MONEY_OUT, 7),
    STOCK_PURCHASE("Purchase of Stock", "Purchase of stock", MoneyType.MONEY_OUT, 8),
    HP_PAYMENT("Payment of HP Agreement", "Payment of HP agreement", MoneyType.MONEY_OUT, 9),
    OTHER_MONEY_OUT("Other Money Out", "Other money out", MoneyType.MONEY_OUT, 10),
    /**
     * Rank 1000 is above every other rank, so sorting by rank puts UNKNOWN last. Its moneyType is
     * MoneyType.UNKNOWN, which places it in neither the in group nor the out group.
     */
    UNKNOWN("", "", MoneyType.UNKNOWN, 1000)
}
