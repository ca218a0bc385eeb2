package com.valvara.internal.permission

import androidx.annotation.StringRes

/**
 * Must be called from a coroutine. The whole list is reported as one Boolean.
 */
interface PermissionRequester {
    /**
     * Requests a list of permissions.
     * @param permissions A list of permissions to request.
     * @param moreInfoMessage Resource ID for a message to display to the user dialogue. Use null for no message.
     * @return true if the permissions were all granted, false otherwise.
     */
    suspend fun askPermission(permissions: List<String>, @StringRes moreInfoMessage: Int? = null): Boolean
}
