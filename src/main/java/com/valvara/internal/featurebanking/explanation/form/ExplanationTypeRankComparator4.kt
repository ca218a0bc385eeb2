/*
 * Orders ExplanationType values by ascending rank.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.model.api.common.ExplanationType

import java.util.Comparator

class ExplanationTypeRankComparator4<T> : Comparator<T> {
  /**
   * Non-ExplanationType arguments throw ClassCastException; compareValues puts a null rank first.
   */
  override fun compare(o1: T, o2: T): Int {
    return compareValues((o1 as ExplanationType).rank, (o2 as ExplanationType).rank)
  }
}
