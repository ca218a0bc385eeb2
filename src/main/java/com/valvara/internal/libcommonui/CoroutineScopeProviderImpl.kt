/*
 * Each property read builds a fresh Main-dispatched scope, so separate reads share no parent job.
 */
package com.valvara.internal.libcommonui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class CoroutineScopeProviderImpl : CoroutineScopeProvider {
    override val supervisorScope: CoroutineScope
        get() = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * With a plain Job, one failing child cancels the whole scope.
     */
    override val coroutineScope: CoroutineScope
        get() = CoroutineScope(Job() + Dispatchers.Main)

}
