/*
 * Fails a unit price that is zero or negative when the same form's item type selector holds STOCK,
 * and passes every other case.
 */
package com.valvara.internal.moneyin.chargeable.item

import com.valvara.internal.enums.ChargeableItemType
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldValidator
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.model.common.Amount
import com.valvara.internal.moneyin.R

class ChargeableUnitPriceValidator(val form: Form) : FormFieldValidator {

    override fun <T> validate(formField: FormField<T>): FormFieldValidator.Result {

        val itemType = form.valueForField<ChargeableItemType>(R.id.chargeable_item_type_selector)
        if (itemType == ChargeableItemType.STOCK) {
            // Example: for a STOCK item, an Amount of zero or below is kept and causes the
            // failure. A positive Amount, or any value that is not an Amount, becomes null and
            // passes.
            val price = (formField.currentValue as? Amount)?.takeIf { price ->
                !price.isPositive()
            }
            price?.let {
                return FormFieldValidator.FAILURE(ViewString.create(R.string.chargeable_item_stock_item_credit_note_error))
            }
        }

        return FormFieldValidator.SUCCESS
    }
}
