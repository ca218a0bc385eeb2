package com.valvara.internal.form

import android.content.res.Resources

import com.valvara.internal.annotation.ServerFieldName
import com.valvara.internal.enums.AssetLife
import com.valvara.internal.enums.ChargeableItemType
import com.valvara.internal.enums.ContactStatus
import com.valvara.internal.enums.Country
import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.Language
import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.enums.MileageUnit
import com.valvara.internal.enums.Recurrence
import com.valvara.internal.enums.SalesTaxBasis
import com.valvara.internal.enums.SalesTaxRegistrationStatus
import com.valvara.internal.enums.TimeZone
import com.valvara.internal.enums.VATChargeType
import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.libform.R
import com.valvara.internal.libnetwork.model.api.common.BillingPeriod
import com.valvara.internal.libnetwork.model.api.common.BudgetUnit
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.libnetwork.model.api.common.EstimateStatus
import com.valvara.internal.libnetwork.model.api.common.EstimateType
import com.valvara.internal.libnetwork.model.api.common.ExplanationType
import com.valvara.internal.libnetwork.model.api.common.InvoiceEstimatesOptions
import com.valvara.internal.libnetwork.model.api.common.InvoiceExpensesOptions
import com.valvara.internal.libnetwork.model.api.common.InvoiceTimeslipsOptions
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.model.api.common.RebillType
import com.valvara.internal.libnetwork.model.api.common.Task
import com.valvara.internal.libnetwork.model.api.common.TaskStatus
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.BankAccountsResponse
import com.valvara.internal.libnetwork.model.api.data.Bill
import com.valvara.internal.libnetwork.model.api.data.CapitalAsset
import com.valvara.internal.libnetwork.model.api.data.Category
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.libnetwork.model.api.data.PriceItem
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.data.StockItem
import com.valvara.internal.libnetwork.model.api.data.User
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.model.common.PaymentType
import com.valvara.internal.model.common.SecurityTimeout
import com.valvara.internal.preferences.LocalPreference

import kotlin.Pair
import kotlin.reflect.KProperty

// Field name comes from the ServerFieldName annotation when present, otherwise the property name.
fun <T> getFieldData(property: KProperty<T>): Pair<String, T> =
    property.getter.call().let { value ->
        val serverFieldName = property.annotations
            .firstOrNull { it is ServerFieldName } as? ServerFieldName
        // Only bound or top-level property references work here, since the getter is called with
        // no receiver. Without the annotation, renaming the property also changes the key sent to
        // the server.
        val fieldName = serverFieldName?.name ?: property.name
        // The value is returned as read, so it may be null when T is nullable.
        fieldName to value
    }

/**
 * Turns a form field value into display text. The first matching branch wins, so a type matching
 * several branches, such as a ToStringWithResources implementer that is also listed above it, uses
 * the earlier one. A null receiver falls through to the last branch and yields "null".
 */
fun Any?.toFieldString(resources: Resources, dateFormat: FADateFormatter): String {
    return when (this) {
        is String -> this
        is DateWrapper -> if (this is DateWrapper.ChosenDate) {
            // A chosen date with no date set shows as an empty string, not as "forever".
            date?.let(dateFormat::toShortDateString) ?: ""
        } else {
            // Every DateWrapper other than ChosenDate displays as "forever".
            resources.getString(R.string.forever)
        }
        is SalesTaxRegistrationStatus -> resources.getString(displayValue).toString()
        is SalesTaxBasis -> resources.getString(title).toString()
        is Currency -> name + " - " + currencyName
        is TaxRate -> toDisplayString()
        is Recurrence -> resources.getString(title).toString()
        is BankAccountsResponse.BankAccount -> name
        is ExplanationType -> value
        is PaymentType -> resources.getString(label)
        is SecurityTimeout -> title.toString(resources).toString()
        is RebillType -> resources.getString(title).toString()
        is SettingsResponse.VehicleRate -> vehicleName
        is Project -> name
        is Contact -> displayName
        is User -> "$firstName $lastName"
        is AssetLife -> title
        is CapitalAsset -> description
        is Bill -> {
            // A partially paid bill shows its remaining due amount rather than its total. The text
            // spans two lines: contact and reference, then amount and status.
            val amount = if (isPartiallyPaid) dueValue else totalValue
            "$contactName - $reference\n${amount.stringValue} - ${resources.getString(status.title)}"
        }
        is Invoice -> "$contactName - $reference"
        is StockItem -> description
        is ChargeableItemType -> resources.getString(resId)
        is ECVATStatus -> title
        is MOSSCountry -> countryName
        is InvoiceTimeslipsOptions -> resources.getString(title)
        is InvoiceExpensesOptions -> resources.getString(title)
        is InvoiceEstimatesOptions -> resources.getString(title)
        is MileageUnit -> title
        is TimeZone -> "$tzName $timeDiff"
        is EstimateType -> resources.getString(title)
        is EstimateStatus -> resources.getString(title)
        is ContactStatus -> displayName
        is Language -> displayName
        is Country -> displayName
        is VATChargeType -> toDisplayName(resources)
        is Task -> name
        is TaskStatus -> status
        is BillingPeriod -> label
        is PriceItem -> code
        is ToStringWithResources -> toString(resources)
        is LocalPreference -> toString(resources)
        is BudgetUnit -> displayName
        is Category -> description
        else -> toString()
    }
}
