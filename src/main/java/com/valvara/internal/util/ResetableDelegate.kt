package com.valvara.internal.util

import java.util.concurrent.atomic.AtomicReference

import kotlin.reflect.KProperty

/**
 *  Implementation of lazy that allows the initializer to be reset.
 *
 */
class ResetableDelegate<T>(private val initializer: () -> T) {
    private val lazyRef = AtomicReference(lazy(initializer))

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return lazyRef.get().value
    }

    /**
     * The next read runs the initializer again. A read that already fetched the old lazy keeps its
     * value.
     */
    fun reset() {
        lazyRef.set(lazy(initializer))
    }
}
