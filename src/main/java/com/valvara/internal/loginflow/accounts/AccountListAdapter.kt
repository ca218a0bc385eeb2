/*
 * Shows authenticated accounts as rows with company name and URL, and passes a tapped row's
 * account to the listener given at construction. Each row is inflated from a layout and filled in
 * by its view holder.
 */
package com.valvara.internal.loginflow.accounts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.valvara.internal.libcommonui.BindableViewHolder
import com.valvara.internal.libcommonui.DiffListAdapter
import com.valvara.internal.libnetwork.model.api.common.AuthenticatedAccount
import com.valvara.internal.loginflow.R

internal class AccountListAdapter(
    private val clickListener: (AuthenticatedAccount) -> Unit
) : DiffListAdapter<AuthenticatedAccount, AccountListAdapter.AccountListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountListViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.account_list_item, parent, false)
        return AccountListViewHolder(view)
    }

    /**
     * Every account is reported as a data item, whatever its contents.
     */
    override fun isDataItem(item: AuthenticatedAccount) = true

    inner class AccountListViewHolder(itemView: View) : BindableViewHolder<AuthenticatedAccount>(itemView) {

        override fun bind(item: AuthenticatedAccount) = with(itemView) {
            findViewById<TextView>(R.id.companyName).text = item.companyName
            findViewById<TextView>(R.id.accountUrl).text = item.url

            // The listener is set again on each bind, so a recycled row reports the account it
            // shows now rather than an earlier one.
            setOnClickListener {
                clickListener(item)
            }
        }
    }
}
