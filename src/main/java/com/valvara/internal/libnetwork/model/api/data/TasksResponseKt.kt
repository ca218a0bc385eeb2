/*
 * Names an array of tasks as the task list reply type.
 */
package com.valvara.internal.libnetwork.model.api.data

import com.valvara.internal.libnetwork.model.api.common.Task

typealias TasksResponse = Array<Task>
