package com.valvara.internal.libnetwork.model.api.data

/**
 * Only an alias; a response is a plain array of Task.
 */
typealias TasksResponse = Array<Task>
