/*
 * Builds a message from an ItemNotFoundException and prints its stack trace on every call; a null
 * message shows up as "null".
 */
package com.valvara.internal.featurebanking.explanation

import com.valvara.internal.throwable.ItemNotFoundException

private class ExplanationPresenterTypeChangedMessage(private val exception: ItemNotFoundException) : () -> String {
  override fun invoke(): String {
    val str = exception.message
    exception.printStackTrace()

    return "$str - ${Unit}"
  }
}
