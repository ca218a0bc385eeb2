/*
 * Models one analytics event as a category, an action string and an optional context. Each
 * category carries a fixed lowercase title string alongside its constant name.
 */
package com.valvara.internal.analytics

data class Event(
    val category: CategoryType,
    val action: String,
    val analyticsContext: String? = null
) {
    /**
     * Several titles are singular while the constant names are plural, e.g. INVOICES has the title
     * "invoice".
     */
    enum class CategoryType(val title: String) {
        QUICK_ADD_MENU("quick_add_menu"),
        INVOICES("invoice"),
        CREDIT_NOTES("credit_note"),
        CONTACTS("contact"),
        PROJECTS("project"),
        BANKING("banking"),
        EXPENSES("expense"),
        MILEAGE_EXPENSE("mileage_expense"),
        SECURITY("security"),
        COMPANY("company"),
        ACCOUNT_CREATION("account_creation"),
        TIMESLIPS("timeslip"),
        TASKS("task"),
        NOTIFICATIONS("notifications"),
        BILLS("bill"),
        ESTIMATES("estimate"),
        LOGIN("login"),
        SETTINGS("settings"),
        PREFERENCES("preferences"),
        INSIGHTS("insights"),
        OVERVIEW_SHORTCUT("overview_shortcut"),
        RADAR("radar"),
        FILES("files"),
        UNKNOWN("unknown")
    }
}
