package com.valvara.internal.libcommonui

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/**
 * Defaults to the standard dispatchers; each can be overridden per instance.
 */
data class CoroutineContexts(
    override val Main: CoroutineContext = Dispatchers.Main,
    override val IO: CoroutineContext = Dispatchers.IO,
    override val Default: CoroutineContext = Dispatchers.Default
) : CoroutineContextProvider
