/*
 * FormSelector fixed to BudgetUnit values, for layouts needing this typed selector; all behaviour
 * is inherited.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet
import com.valvara.internal.libnetwork.model.api.common.BudgetUnit

class FormBudgetUnitSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<BudgetUnit>(context, attrs, defStyleAttr)
