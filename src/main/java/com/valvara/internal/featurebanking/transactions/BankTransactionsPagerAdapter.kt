/*
 * Feeds a view pager one transactions page for each TransactionsRequestType constant, all built
 * for the same bankUrl, and labels each page by its position in titles.
 */
package com.valvara.internal.featurebanking.transactions

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.valvara.internal.libnetwork.data.repos.BankTransactionsRepositoryImpl.TransactionsRequestType

class BankTransactionsPagerAdapter(
    fragmentManager: FragmentManager,
    bankUrl: String,
    val titles: Array<String>
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Pages are built once, in enum declaration order, so titles must list at least as many
     * entries in that same order or getPageTitle throws.
     */
    private val fragments = TransactionsRequestType.values().map {
        BankTransactionsPageFragment.newInstance(it, bankUrl)
    }

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): BankTransactionsPageFragment = fragments[position]

    override fun getPageTitle(position: Int): String = titles[position]
}
