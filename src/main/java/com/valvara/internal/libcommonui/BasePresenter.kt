/*
 * Base presenter for a lifecycle-owning view. It registers itself as that view's lifecycle
 * observer when constructed, launches work through a scope it fetches lazily from Koin, and
 * cancels the tracked job on destroy. safeView and getValSafeView skip view access while the
 * lifecycle is below STARTED.
 */
package com.valvara.internal.libcommonui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.valvara.internal.logger.FreeAgentLogger
import kotlin.LazyThreadSafetyMode.NONE
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.get

abstract class BasePresenter<T : LifecycleOwner>(
    val view: T
) : KoinComponent, LifecycleObserver, FreeAgentLogger {

    interface View {
        fun close()
        fun showError(message: ViewString, action: (() -> Unit)? = null)
        fun showReviewPrompt()
    }

    /**
     * Holds only the most recent launch, because each coroutineLaunch call overwrites it, so
     * cancelActiveJob reaches that one job alone.
     */
    protected var job: Job? = null

    /**
     * Resolved from Koin on first use; NONE mode adds no locking around that first resolution.
     */
    val coroutineScopeProvider: CoroutineScopeProvider by lazy(NONE) {
        get<CoroutineScopeProvider>()
    }

    init {
        view.lifecycle.addObserver(this)
    }

    fun coroutineLaunch(block: suspend CoroutineScope.() -> Unit): Job {
        job = coroutineScopeProvider.supervisorScope.launch {
            block.invoke(this)
            debug { "Clearing job" }
            // Runs only when the block returns normally; cancellation or an exception skips it.
            job = null
        }
        return job!!
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        cancelActiveJob()
    }

    protected fun cancelActiveJob() {
        job?.let { if (it.isActive) it.cancel() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {}

    open fun initialise() {}

    // Runs the operation only while the view is at least started
    fun safeView(viewOp: T.() -> Unit) {
        view.lifecycle.let {
            if (it.currentState.isAtLeast(Lifecycle.State.STARTED)) view.viewOp()
        }
    }

    fun getValSafeView(): T? =
        view.lifecycle.let {
            if (it.currentState.isAtLeast(Lifecycle.State.STARTED)) view else null
        }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {}
}
