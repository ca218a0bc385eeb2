/*
 * Binds FormSelector to TaskStatus from the network model, giving a selector class that layout XML
 * can reference.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet

import com.valvara.internal.libnetwork.model.api.common.TaskStatus

class FormTaskStatusSelector @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FormSelector<TaskStatus>(context, attrs, defStyleAttr)
