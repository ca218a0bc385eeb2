/*
 * Supplies main, IO and default coroutine contexts so callers can swap dispatchers.
 */
package com.valvara.internal.libcommonui

import kotlin.coroutines.CoroutineContext

interface CoroutineContextProvider {
    val main: CoroutineContext
    val io: CoroutineContext
    val default: CoroutineContext
}
