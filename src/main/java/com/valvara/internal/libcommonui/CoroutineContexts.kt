/*
 * Default context provider backed by the standard Main, IO and Default dispatchers; any one of
 * them can be replaced through the constructor.
 */
package com.valvara.internal.libcommonui

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

data class CoroutineContexts(
    override val main: CoroutineContext = Dispatchers.Main,
    override val io: CoroutineContext = Dispatchers.IO,
    override val default: CoroutineContext = Dispatchers.Default
) : CoroutineContextProvider
