/*
 * A FormSelector for ProjectStatus values; @JvmOverloads supplies the standard View constructors
 * that layout inflation needs.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet
import com.valvara.internal.libnetwork.model.api.common.ProjectStatus

class FormProjectStatusSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<ProjectStatus>(context, attrs, defStyleAttr)
