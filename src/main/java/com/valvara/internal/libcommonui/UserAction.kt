/*
 * Actions a user can take on an item, kept intact by @Keep.
 */
package com.valvara.internal.libcommonui

import androidx.annotation.Keep

@Keep
enum class UserAction {
  UPDATE,
  EXPLAIN,
  APPROVE,
  DELETED,
  SAVE,
  MARK_AS_SENT,
  MARK_AS_DRAFT,
  MARK_APPROVED,
  MARK_REJECTED,
  CONVERT_TO_INVOICE,
}
