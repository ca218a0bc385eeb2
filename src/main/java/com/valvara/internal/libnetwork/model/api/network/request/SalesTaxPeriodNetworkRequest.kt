/*
 * Describes the JSON body for a sales tax period. Gson's @SerializedName binds each Kotlin
 * property to a snake_case key. The class only holds values and has no behaviour.
 */
package com.valvara.internal.libnetwork.model.api.network.request

import com.valvara.internal.enums.SalesTaxRegistrationStatus
import com.valvara.internal.libnetwork.model.api.nullable.NullableFieldValue
import com.valvara.internal.model.common.DateWrapper
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Only the second_sales_tax_* properties have null defaults, so callers may leave them out. The
 * first tax's fields must always be passed, though each may be null. For both taxes, rates 2 and 3
 * wrap a nullable BigDecimal, while rate 1 wraps a non-null one. The second tax's name is a plain
 * String rather than a wrapped value.
 */
data class SalesTaxPeriodNetworkRequest(
    @SerializedName("effective_date") val effectiveDate: DateWrapper?,
    @SerializedName("sales_tax_is_value_added") val isValueAdded: Boolean?,
    @SerializedName("sales_tax_name") val name: NullableFieldValue<String>?,
    @SerializedName("sales_tax_rate_1") val rate1: NullableFieldValue<BigDecimal>?,
    @SerializedName("sales_tax_rate_2") val rate2: NullableFieldValue<BigDecimal?>?,
    @SerializedName("sales_tax_rate_3") val rate3: NullableFieldValue<BigDecimal?>?,
    @SerializedName("vat_registration_number") val registrationNumber: NullableFieldValue<String>?,
    @SerializedName("sales_tax_registration_status") val status: SalesTaxRegistrationStatus?,
    @SerializedName("second_sales_tax_is_compound") val secondIsCompound: Boolean? = null,
    @SerializedName("second_sales_tax_name") val secondName: String? = null,
    @SerializedName("second_sales_tax_rate_1") val secondRate1: NullableFieldValue<BigDecimal>? = null,
    @SerializedName("second_sales_tax_rate_2") val secondRate2: NullableFieldValue<BigDecimal?>? = null,
    @SerializedName("second_sales_tax_rate_3") val secondRate3: NullableFieldValue<BigDecimal?>? = null
)
