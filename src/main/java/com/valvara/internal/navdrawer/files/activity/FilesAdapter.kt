/*
 * Feeds a paged file list, made of file rows, date headers and a continuation row, into a list
 * adapter. getItemViewType returns a layout resource id as the view type, so onCreateViewHolder
 * inflates that id directly. A single holder class then binds every row kind by checking the
 * item's type. File rows report taps to the listener. Binding the continuation row asks the
 * listener for the next page, starting at the row's index.
 */
package com.valvara.internal.navdrawer.files.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.valvara.internal.libcommonui.BindableViewHolder
import com.valvara.internal.libcommonui.DiffListAdapter
import com.valvara.internal.navdrawer.R
import com.valvara.internal.navdrawer.files.model.FileListViewItem
import com.valvara.internal.navdrawer.files.model.FileListViewItem.Continuation
import com.valvara.internal.navdrawer.files.model.FileListViewItem.DateHeader
import com.valvara.internal.navdrawer.files.model.FileListViewItem.FileViewItem

class FilesAdapter : DiffListAdapter<FileListViewItem, BindableViewHolder<FileListViewItem>>() {

    /**
     * With no listener set, file taps and page requests do nothing, because every call goes
     * through a safe call.
     */
    var listener: Listener? = null

    override fun isDataItem(item: FileListViewItem): Boolean {
        // Continuation rows are the only kind reported as non-data items to the base adapter.
        return item !is Continuation
    }

    override fun getItemViewType(position: Int): Int {
        // The layout id doubles as the view type: a DateHeader, for example, yields
        // R.layout.item_date_header, which onCreateViewHolder inflates unchanged.
        return when (getItemAt(position)) {
            is FileViewItem -> R.layout.item_file
            is DateHeader -> R.layout.item_date_header
            is Continuation -> R.layout.more_items
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<FileListViewItem> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // One holder type serves all three layouts because bind branches on the item rather than
        // on the view type.
        return FileViewHolder(view)
    }

    inner class FileViewHolder(view: View) : BindableViewHolder<FileListViewItem>(view) {
        override fun bind(item: FileListViewItem) {
            when (item) {
                is FileViewItem -> {
                    itemView.findViewById<TextView>(R.id.text_file_name).text = item.name
                    itemView.findViewById<TextView>(R.id.text_file_details).text =
                            itemView.context.getString(R.string.file_details_label, item.date, item.size)
                    itemView.findViewById<ImageView>(R.id.icon_content_type).setImageResource(item.contentType.resId)
                    itemView.findViewById<ImageView>(R.id.icon_locked).visibility =
                            if (item.isLocked) View.VISIBLE else View.GONE
                    // Each bind replaces the click listener, so a recycled row never reports the
                    // file it showed before.
                    itemView.setOnClickListener { listener?.onItemSelected(item) }
                }
                is DateHeader -> {
                    itemView.findViewById<AppCompatTextView>(R.id.date_label).text = item.date
                }
                is Continuation -> {
                    // Showing the continuation row asks for the next page of files
                    listener?.getMoreItems(item.nextIndex)
                }
            }
        }
    }

    interface Listener {
        fun onItemSelected(file: FileViewItem)
        /**
         * Receives the index carried by the Continuation row being bound.
         */
        fun getMoreItems(nextIndex: Int)
    }
}
