/*
 * Interface for looking up a ping by integer id, which may give null.
 */
package com.valvara.internal.featureradar.todolist

import com.valvara.internal.model.Ping

interface PingProvider {
    fun pingFor(id: Int): Ping?
}
