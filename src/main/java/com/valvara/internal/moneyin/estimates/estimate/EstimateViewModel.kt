/*
 * Holds state shared by an estimate screen: lookup data that must be set before use, CIS and
 * sales-tax settings, and the current estimate published as LiveData for observers.
 */
package com.valvara.internal.moneyin.estimates.estimate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse
import com.valvara.internal.libnetwork.model.api.data.Estimate
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.model.common.Currency

class EstimateViewModel : ViewModel() {
  /**
   * These three are lateinit, so reading any of them before assignment throws
   * UninitializedPropertyAccessException.
   */
  lateinit var categories: CategoriesResponse
  lateinit var currency: Currency
  lateinit var settings: SettingsResponse

  var hasCis: Boolean = false
  var selectedCisRateNominalCode: String? = null

  var salesTaxName: String? = null
  var estimate: MutableLiveData<Estimate> = MutableLiveData()

  var salesTaxRates: List<TaxRate> = listOf()

  fun updateEstimate(estimate: Estimate) {
    // Setting value must happen on the main thread. Active observers then receive the new
    // estimate.
    this.estimate.value = estimate
  }
}
