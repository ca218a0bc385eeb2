/*
 * Form selector view for AssetLife values; JvmOverloads generates the three standard view
 * constructors for layout inflation.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet
import com.valvara.internal.enums.AssetLife

class FormAssetLifeSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<AssetLife>(context, attrs, defStyleAttr)
