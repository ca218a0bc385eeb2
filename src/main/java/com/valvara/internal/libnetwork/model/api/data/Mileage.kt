/*
 * Mileage models a mileage expense, holding the shared expense fields plus vehicle, distance and
 * mileage-rate details. Caches identify it by its url and ask it whether it belongs under a given
 * cache key, which depends on the request type stored as the key's second argument.
 */
package com.valvara.internal.libnetwork.model.api.data

import com.valvara.internal.enums.SalesTaxStatus
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.reference.CategoryReference
import com.valvara.internal.libnetwork.data.repos.ExpensesRepositoryImpl.ExpenseRequestType
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Attachment
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.PaymentType
import java.math.BigDecimal
import java.util.Date
import java.util.concurrent.TimeUnit

data class Mileage(
  override val attachment: Attachment? = null,
  override val category: CategoryReference?,
  override var currency: Currency,
  override val datedOn: Date,
  override val description: String? = null,
  override var grossValue: Amount,
  override val paymentType: PaymentType = PaymentType.PAYMENT,
  override val lockedAttributes: List<String> = emptyList(),
  override val lockedReason: String? = null,
  var nativeGrossValue: Amount? = null,
  var nativeSalesTaxValue: Amount? = null,
  val receiptReference: String? = null,
  override val salesTaxRate: TaxRate? = null,
  val salesTaxStatus: SalesTaxStatus? = null,
  var salesTaxValue: Amount? = null,
  override val url: String = "",
  val user: String,
  override val project: LinkProjectProperties? = null,
  val engineSize: String? = null,
  val engineSizeIndex: Int? = null,
  val engineType: String? = null,
  val engineTypeIndex: Int? = null,
  val haveVatReceipt: Boolean = false,
  val initialRateMileage: BigDecimal? = null,
  val mileage: BigDecimal? = null,
  val reclaimMileage: Boolean? = false,
  val rebillMileageRate: Amount? = null,
  val reclaimMileageRate: Amount? = null,
  val vehicleType: String? = null,
  override val contactName: String?,
  override val projectName: String?
) : ExpensesItem() {
  /**
   * Two instances with the same url give the same key.
   */
  override fun uniqueKey() = url

  // Recent requests only cover items dated within the last year
  override fun isMemberOf(cacheKey: CacheKey): Boolean {
    // Expects cacheKey.args to hold at least two entries, and a second entry of any other type
    // means the item is not a member.
    val requestType = when (cacheKey.args[1]) {
      is ExpenseRequestType -> cacheKey.args[1] as ExpenseRequestType
      else -> return false
    }
    // Request types other than RECENT and ALL are never matched.
    return when (requestType) {
      // The window is a fixed 365 days. An item dated 364 days ago matches, one dated 366 days ago
      // does not, and a future date gives a negative difference and matches.
      ExpenseRequestType.RECENT -> {
        (Date().time - datedOn.time) < TimeUnit.DAYS.toMillis(365)
      }

      // Matches regardless of date.
      ExpenseRequestType.ALL -> {
        true
      }

      else -> false
    }
  }
}
