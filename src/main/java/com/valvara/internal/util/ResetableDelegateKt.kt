@file:JvmName("ResetableDelegateKt")

package com.valvara.internal.util

/**
 *  Provider to spawn a new [ResetableDelegate].
 *
 */
fun <T> resetableLazy(initializer: () -> T): ResetableDelegate<T> {
    // Keep the returned delegate to call reset(), because `by` alone hides it.
    return ResetableDelegate(initializer)
}
