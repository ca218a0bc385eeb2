/*
 * Supplies contact rows to the shared selector list: contact rows get the contact layout, other
 * row kinds keep the base adapter's view types, and each holder is inflated from whatever layout
 * the view type names.
 */
package com.valvara.internal.form.contacts

import android.view.LayoutInflater
import android.view.ViewGroup
import com.valvara.internal.form.selector.SelectorAdapter
import com.valvara.internal.libform.R
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.model.common.SelectorItem

class ContactSelectorAdapter(
    listener: SelectorAdapter.Listener<Contact>
) : SelectorAdapter<Contact>(listener) {

    /**
     * The view type is itself a layout resource id, which onCreateViewHolder passes straight to
     * inflate.
     */
    override fun getItemViewType(position: Int): Int {
        val listItem = getItemAt(position)
        return when (listItem) {
            is SelectorItem.Item -> R.layout.item_selector_contact_item
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactSelectorViewHolder {
        return ContactSelectorViewHolder(
            itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false),
            listener = listener,
            dateFormatter = dateFormatter
        )
    }
}
