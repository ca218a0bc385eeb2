/*
 * Draws one row of the contact selector. bind sends headers and continuation rows to the base
 * holder and draws contact rows here: a selection tick, the name, an active project count and a
 * click that reports the contact to the listener.
 */
package com.valvara.internal.form.contacts

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.form.selector.SelectorAdapter
import com.valvara.internal.form.selector.SelectorViewHolder
import com.valvara.internal.libform.R
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.model.common.SelectorItem
import org.koin.core.KoinComponent

class ContactSelectorViewHolder(
    itemView: View,
    listener: SelectorAdapter.Listener<Contact>?,
    dateFormatter: FADateFormatter
) : SelectorViewHolder<Contact>(
    itemView, listener, dateFormatter
), KoinComponent {

    /**
     * Rows of any other kind are left as they are.
     */
    override fun bind(item: SelectorItem<Contact>) {
        if (item is SelectorItem.Item) {
            populateItemView(item)
        } else if (item is SelectorItem.Header) {
            super.populateHeaderView(item)
        } else if (item is SelectorItem.Continuation) {
            super.populateContinuation(item)
        }
    }

    override fun populateItemView(item: SelectorItem.Item<Contact>) {
        val contact = item.value

        itemView.apply {
            val isSelected = item.isSelected

            val selectedView = findViewById<ImageView>(R.id.contact_is_selected)
            // INVISIBLE rather than GONE keeps the tick's space, so names line up whether or not
            // the row is selected.
            selectedView.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
            refreshDrawableState()

            val contactName = findViewById<AppCompatTextView>(R.id.contact_name)
            contactName.text = contact.displayName

            // With no active projects, the label is removed from the layout.
            if (contact.activeProjectsCount == 0) {
                val projectCountLabel =
                    findViewById<AppCompatTextView>(R.id.contact_project_count)
                projectCountLabel.visibility = View.GONE
            } else {
                val projectCountLabel =
                    findViewById<AppCompatTextView>(R.id.contact_project_count)
                projectCountLabel.visibility = View.VISIBLE
                // The count both chooses the plural form and fills the format, so 1 and 3 can get
                // different wording.
                projectCountLabel.text = resources.getQuantityString(
                    R.plurals.active_projects_count_format,
                    contact.activeProjectsCount,
                    contact.activeProjectsCount
                )
            }

            isClickable = true
            // The listener is set again on every bind, so a recycled row reports its current
            // contact. With a null listener the click does nothing.
            setOnClickListener {
                listener?.itemSelected(contact)
            }
        }
    }
}
