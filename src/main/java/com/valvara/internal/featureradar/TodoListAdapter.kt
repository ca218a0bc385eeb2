/*
 * Shows admin to-do items through DiffListAdapter, inflating each row from item_admin_todo and
 * binding it to the item's description and done flag. Taps are passed to the optional listener,
 * and isDataItem returns true for every item.
 */
package com.valvara.internal.featureradar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.valvara.internal.libcommonui.BindableViewHolder
import com.valvara.internal.libcommonui.DiffListAdapter
import com.valvara.internal.libnetwork.model.api.data.AdminTodoListResponse.AdminTodoListItem
import com.valvara.internal.logger.FreeAgentLogger

import kotlinx.android.synthetic.main.item_admin_todo.view.*

class TodoListAdapter : DiffListAdapter<AdminTodoListItem, TodoListAdapter.TodoViewHolder>(),
    FreeAgentLogger {
    var listener: SelectionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TodoViewHolder {
        // Inflating with attachToRoot false lets the list attach the row itself, while parent
        // still supplies its layout params.
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return TodoViewHolder(inflater.inflate(R.layout.item_admin_todo, parent, false))
    }

    override fun isDataItem(item: AdminTodoListItem) = true

    interface SelectionListener {
        fun onTodoItemSelected(item: AdminTodoListItem)
    }

    inner class TodoViewHolder(itemView: View) : BindableViewHolder<AdminTodoListItem>(itemView) {
        override fun bind(item: AdminTodoListItem) {
            with(itemView) {
                admin_todo_item.text = item.description
                admin_todo_item.isDone = item.done
                // The listener is read when the click fires, so setting it after binding still
                // works, and a null listener drops the tap.
                setOnClickListener {
                    listener?.onTodoItemSelected(item)
                }
            }
        }
    }
}
