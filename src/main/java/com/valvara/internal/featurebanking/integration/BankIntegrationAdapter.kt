/*
 * Shows each authorised bank account as one row of a list. For every row it inflates
 * item_authorised_account and fills in the name, the account info, the logo, and the consent
 * status text and colour. These values come from an AuthorisedAccountViewItem that the presenter
 * has already built, so binding only resolves resource ids against the row's context.
 */
package com.valvara.internal.featurebanking.integration

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.valvara.internal.featurebanking.R
import com.valvara.internal.libcommonui.BindableViewHolder
import com.valvara.internal.libcommonui.DiffListAdapter
import com.valvara.internal.logger.FreeAgentLogger

class BankIntegrationAdapter :
    DiffListAdapter<BankIntegrationPresenter.AuthorisedAccountViewItem, BankIntegrationAdapter.AuthorisedAccountViewHolder>(),
    FreeAgentLogger {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthorisedAccountViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The parent is passed only for layout params (attachToRoot is false), so the list
        // attaches the row itself.
        val view = inflater.inflate(R.layout.item_authorised_account, parent, false)
        return AuthorisedAccountViewHolder(view)
    }

    /**
     * Every item counts as a data item, so no row is ever treated as a non-data entry.
     */
    override fun isDataItem(item: BankIntegrationPresenter.AuthorisedAccountViewItem): Boolean = true

    inner class AuthorisedAccountViewHolder(itemView: View) :
        BindableViewHolder<BankIntegrationPresenter.AuthorisedAccountViewItem>(itemView) {
        override fun bind(item: BankIntegrationPresenter.AuthorisedAccountViewItem) {
            with(itemView) {
                findViewById<AppCompatTextView>(R.id.auth_account_name).text = item.name
                findViewById<AppCompatTextView>(R.id.auth_account_info).text = item.accountInfo
                // The logo holds a drawable resource id, which is resolved to a drawable here.
                findViewById<ImageView>(R.id.bank_feed_logo).setImageDrawable(ContextCompat.getDrawable(context, item.logo.logoResId))
                // The status text and its colour resource are chosen together in the presenter, so
                // expired, expiring-soon and active rows get matching text and colour.
                findViewById<AppCompatTextView>(R.id.auth_account_status).text = item.expireMessage.toString(context)
                findViewById<AppCompatTextView>(R.id.auth_account_status).setTextColor(
                    ContextCompat.getColor(context, item.expireColour)
                )
            }
        }
    }
}
