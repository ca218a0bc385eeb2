package com.valvara.internal.featurebanking.transactions

import com.valvara.internal.featurebanking.R
import com.valvara.internal.libnetwork.model.api.data.BankTransaction

/**
 * A manual transaction always shows the person icon, even when it is explained.
 */
private fun BankTransaction.getIcon(explanation: BankTransaction.Explanation? = null) = when {
    isManual() -> R.drawable.ic_person_white_24dp
    explanation != null || isFullyExplained() -> R.drawable.ic_tick_blue
    else -> R.drawable.ic_question_mark
}
