package com.valvara.internal.insights.profitandloss.model

import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.model.common.Amount

internal sealed class ProfitAndLossSummaryItem {
    data class HeaderItem(val title: ViewString) : ProfitAndLossSummaryItem()
    data class StandardItem(val title: ViewString, val amount: ViewString, val subtitle: ViewString? = null) :
        ProfitAndLossSummaryItem()

    /**
     * The footer keeps a raw Amount, not a ViewString, so its sign can choose the text colour.
     */
    data class FooterItem(val title: ViewString, val amount: Amount, val subtitle: ViewString) : ProfitAndLossSummaryItem()
    data class DeductionItem(val title: ViewString, val amount: ViewString) : ProfitAndLossSummaryItem()
}
