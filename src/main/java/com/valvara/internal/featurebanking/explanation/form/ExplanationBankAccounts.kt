/*
 * Bundles a list of bank accounts with one separate bank account value.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.model.api.data.BankAccountsResponse

/**
 * Nothing here requires bankAccount to appear in accounts; equality compares both properties.
 */
data class ExplanationBankAccounts(
    val accounts: List<BankAccountsResponse.BankAccount>,
    val bankAccount: BankAccountsResponse.BankAccount
)
