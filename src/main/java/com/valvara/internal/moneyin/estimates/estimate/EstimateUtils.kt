/*
 * Builds the ordered list of options-menu item ids to show for an estimate. It first picks a fixed
 * set by the estimate's status, then drops the actions that need chargeable items when the
 * estimate has none.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.libnetwork.model.api.common.EstimateStatus
import com.valvara.internal.libnetwork.model.api.data.Estimate
import com.valvara.internal.moneyin.R

fun Estimate.optionsMenuForEstimateStatus(): List<Int> {
  // The when has no else branch and is used as a value, so every EstimateStatus needs a branch
  // here, and adding a status requires a new one.
  val items = when (status) {
    EstimateStatus.APPROVED -> listOf(
      R.id.estimate_send,
      R.id.estimate_mark_as_draft,
      R.id.estimate_mark_as_rejected,
      R.id.estimate_preview,
      R.id.estimate_convert_to_invoice
    )
    EstimateStatus.DRAFT -> listOf(
      R.id.estimate_send,
      R.id.estimate_mark_as_sent,
      R.id.estimate_mark_as_approved,
      R.id.estimate_mark_as_rejected,
      R.id.estimate_preview,
      R.id.estimate_delete
    )
    EstimateStatus.OPEN -> listOf(
      R.id.estimate_send,
      R.id.estimate_mark_as_draft,
      R.id.estimate_mark_as_approved,
      R.id.estimate_mark_as_rejected,
      R.id.estimate_preview,
      R.id.estimate_convert_to_invoice
    )
    EstimateStatus.REJECTED -> listOf(
      R.id.estimate_send,
      R.id.estimate_mark_as_draft,
      R.id.estimate_mark_as_sent,
      R.id.estimate_mark_as_approved,
      R.id.estimate_preview
    )
    EstimateStatus.INVOICED -> listOf(
      R.id.estimate_send,
      R.id.estimate_preview
    )
    EstimateStatus.UNKNOWN -> emptyList<Int>()
  }

  // Actions that need at least one chargeable item are hidden when there are none
  return items.filterNot {
    // Example: a DRAFT estimate with no chargeable items loses send, mark-as-sent,
    // mark-as-approved and mark-as-rejected, leaving preview then delete. An INVOICED one keeps
    // only preview. The original order is preserved.
    chargeableItems.isEmpty() && (it == R.id.estimate_send ||
        it == R.id.estimate_mark_as_sent ||
        it == R.id.estimate_mark_as_approved ||
        it == R.id.estimate_mark_as_rejected)
  }
}
