/*
 * Defines what a screen host must provide to show a floating action menu. It also holds an
 * optional provider of string parameters.
 */
package com.valvara.internal.fab

import com.valvara.internal.libcommonui.FloatingFABMenu

interface FABHost {

    fun showFabMenu(menu: List<FloatingFABMenu.MenuViewModel>)
    fun configureFabFor(screenType: ScreenType) {

    }

    var paramsProvider : (() -> Map<String, String>)?

    class Builder{
        val params : MutableMap<String, String> = mutableMapOf()
        // Adding an existing key overwrites its value and returns the same builder, so calls
        // chain; build returns a copy, so later adds leave earlier results unchanged.
        fun add(key: String, value: String) : Builder {
            params[key] = value
            return this
        }
        fun build() : Map<String, String> = params.toMap()
    }

    companion object {
        const val ACCOUNT_URL_KEY = "account"
        const val CONTACT_KEY = "contact"
    }
}
