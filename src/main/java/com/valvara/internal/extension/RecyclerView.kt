/*
 * Posts the scroll so it runs after the view's pending queued work.
 */
package com.valvara.internal.extension

import androidx.recyclerview.widget.RecyclerView

internal fun RecyclerView.scrollToTop() {
    post { scrollToPosition(0) }
}
