/*
 * A FormSelector whose items are SettingsResponse.VehicleRate objects.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet

import com.valvara.internal.libnetwork.model.api.data.SettingsResponse

class FormVehicleTypeSelector @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FormSelector<SettingsResponse.VehicleRate>(context, attrs, defStyleAttr)
