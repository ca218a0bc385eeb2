/*
 * Shows a list in a RecyclerView by diffing each submitted list with AsyncListDiffer and passing
 * the resulting inserts, removals, moves and changes to the adapter's notify calls. Each
 * submitList saves the list on screen before the diff starts, so the insert callback can tell a
 * real addition from a first fill. When a single data item appears at the top or below the fully
 * visible rows, the view smooth-scrolls to it, waiting for layout if needed. The RecyclerView must
 * use a LinearLayoutManager.
 */
package com.valvara.internal.libcommonui

import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.valvara.internal.logger.FreeAgentLogger

abstract class DiffListAdapter<T, V: BindableViewHolder<T>> : RecyclerView.Adapter<V>(), FreeAgentLogger {
    abstract fun isDataItem(item: T): Boolean

    /**
     * Lazy so that a subclass's diffCallback override is already set when the differ reads it;
     * during this class's constructor the overriding field would still be unassigned.
     */
    private val differ: AsyncListDiffer<T> by lazy {
        AsyncListDiffer(object : ListUpdateCallback {
            override fun onChanged(position: Int, count: Int, payload: Any?) {
                this@DiffListAdapter.notifyItemRangeChanged(position, count, payload)
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                this@DiffListAdapter.notifyItemMoved(fromPosition, toPosition)
            }

            override fun onInserted(position: Int, count: Int) {
                // Checks the item that now holds this position; previousList is
                // empty, and the check false, once a data item has been inserted.
                val newList = differ.currentList
                val isDataItem = previousList.isNotEmpty() && position < newList.size && isDataItem(newList[position])

                // Scroll to a single inserted data item when it is at the top or beyond the visible area
                if (count == 1 &&
                    position != lastRemoved &&
                    isDataItem &&
                    (position == 0 || position > layoutManager.findLastCompletelyVisibleItemPosition())
                ) {
                    // If the view has not been laid out or a layout is pending, the scroll waits
                    // for the next layout change.
                    if (ViewCompat.isLaidOut(recyclerView) && !recyclerView.isLayoutRequested) {
                        recyclerView.smoothScrollToPosition(position)
                    } else {
                        recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                view: View,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldLeft: Int,
                                oldTop: Int,
                                oldRight: Int,
                                oldBottom: Int
                            ) {
                                // The listener removes itself first, so only one layout pass
                                // triggers the scroll.
                                view.removeOnLayoutChangeListener(this)
                                recyclerView.smoothScrollToPosition(position)
                            }

                        })
                    }
                }

                // Reset on every insert, so a removal only affects the insert right after it:
                // remove at 3 then insert at 3 skips the scroll, but a later insert at 3 may still
                // scroll.
                lastRemoved = -1
                if (isDataItem) {
                    // After the first inserted data item, later inserts from the same diff cannot
                    // scroll.
                    previousList = emptyList()
                }

                this@DiffListAdapter.notifyItemRangeInserted(position, count)
            }

            override fun onRemoved(position: Int, count: Int) {
                // Lets onInserted tell a replacement at this position apart from a new insert.
                lastRemoved = position

                this@DiffListAdapter.notifyItemRangeRemoved(position, count)
            }
        }, AsyncDifferConfig.Builder(diffCallback).build())
    }

    /**
     * Both checks use equals, so an item that no longer equals its old value shows as a removal
     * plus an insert rather than a change.
     */
    open val diffCallback = object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
            return oldItem == newItem
        }
    }

    private var previousList: List<T> = emptyList()
    private var lastRemoved = -1
    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        // The as cast throws ClassCastException for any other layout manager.
        layoutManager = recyclerView.layoutManager as LinearLayoutManager
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onBindViewHolder(holder: V, position: Int) {
        holder.bind(differ.currentList[position])
    }

    open fun submitList(list: List<T>) {
        // Saved before the diff starts; if this is empty, no insert from this list causes a
        // scroll.
        previousList = differ.currentList
        differ.submitList(list)
    }

    fun submitList(list: List<T>, commitCallback: () -> Unit) {
        previousList = differ.currentList
        differ.submitList(list) {
            commitCallback()
        }
    }

    fun getItemAt(position: Int): T {
        // Throws if the element is null or the position is out of range.
        return differ.currentList[position]!!
    }

    fun indexOfItem(predicate: (T) -> Boolean): Int {
        // Returns -1 when no item matches.
        return differ.currentList.indexOfFirst(predicate)
    }
}
