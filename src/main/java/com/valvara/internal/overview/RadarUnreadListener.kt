package com.valvara.internal.overview

/**
 * Has the same signature as RadarNotificationView, so one class can implement both with one
 * method.
 */
interface RadarUnreadListener {
    /**
     * Called when the unread radar notifications flag changes.
     */
    fun showRadarUnread(hasUnread: Boolean)
}
