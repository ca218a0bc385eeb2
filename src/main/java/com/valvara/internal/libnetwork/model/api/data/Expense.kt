/*
 * Holds one expense record as received from the network layer, including its amounts, tax fields,
 * recurrence and project links, and implements the ExpensesItem hooks that a cache uses.
 * isMemberOf decides which cached expense lists the record belongs to, based on the request type
 * stored in the cache key, and uniqueKey identifies the record by its url.
 */
package com.valvara.internal.libnetwork.model.api.data

import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.enums.Recurrence
import com.valvara.internal.enums.SalesTaxStatus
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.reference.CategoryReference
import com.valvara.internal.libnetwork.data.repos.ExpensesRepositoryImpl.ExpenseRequestType
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Attachment
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.model.common.PaymentType
import java.util.Date
import java.util.concurrent.TimeUnit

data class Expense(
  override val attachment: Attachment? = null,
  override val category: CategoryReference? = null,
  override var currency: Currency,
  override val datedOn: Date,
  override val description: String? = null,
  val ecStatus: ECVATStatus,
  override var grossValue: Amount,
  override val paymentType: PaymentType = PaymentType.PAYMENT,
  override val lockedAttributes: List<String> = emptyList(),
  override val lockedReason: String? = null,
  val manualSalesTaxAmount: Amount? = null,
  var nativeGrossValue: Amount,
  var nativeSalesTaxValue: Amount,
  val nextRecursOn: Date? = null,
  val placeOfSupply: MOSSCountry? = null,
  val rebillMileageRate: Amount? = null,
  val receiptReference: String? = null,
  val recurring: Recurrence? = null,
  val recurringEndDate: DateWrapper? = null,
  override val salesTaxRate: TaxRate = TaxRate.AUTO_RATE,
  val salesTaxStatus: SalesTaxStatus? = null,
  var salesTaxValue: Amount,
  val secondSalesTaxRate: TaxRate? = null,
  val secondSalesTaxStatus: SalesTaxStatus? = null,
  var secondSalesTaxValue: Amount,
  override val url: String = "",
  val user: String,
  override val project: LinkProjectProperties?,
  override val contactName: String?,
  override val projectName: String?
) : ExpensesItem() {

  /**
   * Membership depends only on the second cache-key argument; when that argument is not an
   * ExpenseRequestType, the result is false.
   */
  override fun isMemberOf(cacheKey: CacheKey): Boolean {
    (cacheKey.args[1] as? ExpenseRequestType)?.let {
      return when (it) {
        ExpenseRequestType.RECURRING -> {
          // A null recurrence and DOES_NOT_RECUR both leave the expense out of the recurring list.
          recurring != Recurrence.DOES_NOT_RECUR && recurring != null
        }
        ExpenseRequestType.RECENT -> {
          // Recent means dated within the last year
          val goodCreationDate = Date().time - datedOn.time < TimeUnit.DAYS.toMillis(365)
          if (goodCreationDate) true else false
        }
        ExpenseRequestType.ALL -> true
        else -> false
      }
    }

    return false
  }

  /**
   * Records are identified by url, so two expenses that share a url map to the same key.
   */
  override fun uniqueKey() = url
}
