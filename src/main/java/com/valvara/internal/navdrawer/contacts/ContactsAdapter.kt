/*
 * Shows contacts in a RecyclerView whose rows are either contacts or a continuation marker. Each
 * row's layout resource id doubles as its view type, so getItemViewType picks the layout and
 * onCreateViewHolder inflates that id directly. Binding a contact fills its name and project count
 * and routes clicks to the listener. Binding a continuation row asks the listener for the next
 * page.
 */
package com.valvara.internal.navdrawer.contacts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.valvara.internal.libcommonui.BindableViewHolder
import com.valvara.internal.libcommonui.DiffListAdapter
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.navdrawer.R

import kotlin.NoWhenBranchMatchedException

import kotlinx.android.synthetic.main.item_contact.view.*

class ContactsAdapter : DiffListAdapter<ContactsViewItem, ContactsAdapter.ContactViewHolder>(),
    FreeAgentLogger {

  // Receives clicks and page requests; while it is null, both are silently dropped.
  var listener: Listener? = null

  interface Listener {
    fun onContactClicked(url: String)
    fun getMoreItems(nextIndex: Int)
  }

  inner class ContactViewHolder(itemView: View) : BindableViewHolder<ContactsViewItem>(itemView) {
    override fun bind(item: ContactsViewItem) {

      when (item) {
        is ContactsViewItem.Contact -> {
          itemView.contact_name.text = item.name.toString(itemView.context)

          // A zero count hides the label; any other count, e.g. 3, picks the plural form for 3 and
          // formats 3 into it.
          if (item.activeProjectsCount == 0) {
            itemView.contact_projects_count.visibility = View.GONE
          } else {
            itemView.contact_projects_count.visibility = View.VISIBLE
            itemView.contact_projects_count.text = itemView.resources.getQuantityString(
                R.plurals.contact_active_projects_format,
                item.activeProjectsCount,
                item.activeProjectsCount
            )
          }

          // The listener is read at click time, so one set after binding still gets the click.
          itemView.setOnClickListener {
            listener?.onContactClicked(item.url)
          }
        }
        is ContactsViewItem.Continuation -> {
          // Binding the continuation row asks the listener for the next page
          this@ContactsAdapter.debug { "Binding continuation item" }
          // This fires on every bind of this row, so a rebind repeats the request for the same
          // index.
          listener?.getMoreItems(item.nextIndex)
        }
      }

    }
  }

  override fun getItemViewType(position: Int): Int {
    return when (getItemAt(position)) {
      is ContactsViewItem.Contact -> R.layout.item_contact
      is ContactsViewItem.Continuation -> R.layout.more_items
    }
  }

  override fun isDataItem(item: ContactsViewItem): Boolean {
    // Continuation rows are the only items reported as non-data.
    return item !is ContactsViewItem.Continuation
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): ContactViewHolder {
    val inflater =
      parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val view = inflater.inflate(viewType, parent, false)
    return ContactViewHolder(view)
  }
}
