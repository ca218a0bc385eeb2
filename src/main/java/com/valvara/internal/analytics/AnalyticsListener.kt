/*
 * Declares a single callback that receives a performed action's name.
 */
package com.valvara.internal.analytics

internal interface AnalyticsListener {
    fun onAction(actionName: String)
}
