/*
 * Represents either no linked project or a linked project given by its url.
 */
package com.valvara.internal.model.common

sealed class LinkedProjectWrapper {
    object Unlinked : LinkedProjectWrapper()
    data class Project(val url: String) : LinkedProjectWrapper()
}
