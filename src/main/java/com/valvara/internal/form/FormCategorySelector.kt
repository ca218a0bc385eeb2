/*
 * FormSelector over Category values, adding one check that tells callers when the selector offers
 * no real choice.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet
import com.valvara.internal.libnetwork.model.api.data.Category
import com.valvara.internal.model.common.SelectorItem

class FormCategorySelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<Category>(context, attrs, defStyleAttr) {

    /**
     * This is true only for a mandatory field with exactly one entry that is already selected; the
     * cast throws if that entry is not an Item.
     */
    fun shouldAlwaysHide(): Boolean {
        return isMandatory &&
            selectorItems.size == 1 &&
            currentValue == (selectorItems[0] as SelectorItem.Item<Category>).value
    }
}
