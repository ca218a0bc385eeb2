/*
 * Lists the screens for which FABMenuBuilder picks a menu; each one needs a branch there.
 */
package com.valvara.internal.fab

enum class ScreenType {
    INSIGHTS,
    CASHFLOW,
    P_AND_L,
    TAX_TIMELINE,
    MONEY_OUT,
    EXPENSES,
    BILLS,
    MONEY_IN,
    INVOICES,
    ESTIMATES,
    TIMESLIPS,
    BANKING,
    BANK_TRANSACTIONS,
    CONTACTS,
    CONTACT
}
