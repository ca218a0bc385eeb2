package com.valvara.internal.libnetwork.data.base

import java.lang.ref.WeakReference
import retrofit2.Retrofit

/**
 * Holds a service instance together with a WeakReference to the [Retrofit]
 * instance it was created from.
 *
 * @Property retrofitRef is an immutable WeakReference to the Retrofit instance.
 *
 * @Property service The interface reference for the type of method to execute.
 */
data class RetroService<T>(
    val retrofitRef: WeakReference<Retrofit>,
    var service: T
)
