/*
 * Holds constant bundle keys and deep link URIs for screens such as new contact, bank
 * integrations, bills, expenses, timeslips and invoices.
 */
package com.valvara.internal.navigation

class DeepLinkFactory {
  companion object {

    /**
     * Key strings for bundle entries carrying a bank account URL and a bank transactions type.
     */
    const val BUNDLE_BANK_ACCOUNT_URL = "bankUrl"
    const val BUNDLE_BANK_TRANSACTIONS_TYPE = "type"

    /**
     * Every link uses the fac scheme with android as host, followed by a feature path.
     */
    const val NEW_CONTACT_DEEPLINK = "fac://android/contact/new_contact"
    const val BANK_INTEGRATIONS_DEEPLINK = "fac://android/banking/integrations"
    const val NEW_TRANSACTION_DEEPLINK = "fac://android/banking/new_transaction/0"
    const val NEW_BILL_DEEPLINK = "fac://android/money_out/bill/new_bill/null"
    const val NEW_EXPENSE_DEEPLINK = "fac://android/money_out/expense/new_expense/expense"
    const val NEW_MILEAGE_DEEPLINK =
          "fac://android/money_out/expense/new_mileage/mileage"

    const val NEW_TIMESLIP_DEEPLINK = "fac://android/money_in/timeslip/new_timeslip/0"
    const val NEW_INVOICE_DEEPLINK =
          "fac://android/money_in/new_invoice/INVOICE/no_contact/0"
    const val NEW_ESTIMATE_DEEPLINK =
          "fac://android/money_in/new_invoice/ESTIMATE/no_contact/0"

    const val NEW_CREDIT_NOTE_DEEPLINK =
          "fac://android/money_in/new_invoice/CREDIT_NOTE/no_contact/0"
  }
}
