/*
 * Base adapter for paged lists; an optional Listener is asked for more items from nextIndex.
 */
package com.valvara.internal.libcommonui

import com.valvara.internal.logger.FreeAgentLogger

abstract class PagedListAdapter<T> : DiffListAdapter<T, BindableViewHolder<T>>(), FreeAgentLogger {
    var listener: Listener? = null

    interface Listener {
        fun getMoreItems(nextIndex: Int)
    }
}
