/*
 * Supplies a plain coroutine scope and a supervisor scope, in which a child's failure stays
 * isolated.
 */
package com.valvara.internal.libcommonui

import kotlinx.coroutines.CoroutineScope

interface CoroutineScopeProvider {
    val coroutineScope: CoroutineScope
    val supervisorScope: CoroutineScope
}
