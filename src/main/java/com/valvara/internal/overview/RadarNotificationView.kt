/*
 * Lets a screen show or hide its unread radar notification indicator.
 */
package com.valvara.internal.overview

interface RadarNotificationView {
    fun showRadarUnread(hasUnread: Boolean)
}
