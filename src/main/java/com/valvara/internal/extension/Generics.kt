/*
 * Tests whether a value equals any of the given items.
 */
package com.valvara.internal.extension

internal fun <T> T.isIn(vararg items: T): Boolean = items.contains(this)
