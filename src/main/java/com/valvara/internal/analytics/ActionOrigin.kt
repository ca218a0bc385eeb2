/*
 * Enumerates where a user action came from, each with its string value.
 */
package com.valvara.internal.analytics

enum class ActionOrigin(val value: String) {
    BUTTON("button"),
    MENU_OPTION("menu");
}
