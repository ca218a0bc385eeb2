/*
 * Fills a form section that describes the project an item is linked to, looking up views inside
 * containerView by id on each call. A Rebilled link shows the linked group and fills its contact,
 * status, icon and rebill text. Any other non-null kind shows the unlinked group instead. A null
 * link returns early and leaves the views as they were.
 */
package com.valvara.internal.form.linkproject

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.valvara.internal.enums.MileageUnit
import com.valvara.internal.libform.R
import com.valvara.internal.libnetwork.model.api.common.RebillType
import com.valvara.internal.libnetwork.model.api.data.LinkProjectProperties
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency

class ProjectFormatter(private val containerView: View) {

    fun showLinkedProject(
        currency: Currency,
        linkedProject: LinkProjectProperties?,
        mileageUnits: MileageUnit
    ) {
        linkedProject ?: return
        when (linkedProject) {
            is LinkProjectProperties.Rebilled -> {
                containerView.findViewById<Group>(R.id.group_unlinked).visibility = View.GONE
                containerView.findViewById<Group>(R.id.group_linked).visibility = View.VISIBLE

                // A null project or contact comes out as the word null through the string
                // templates, e.g. "To null: null".
                containerView.findViewById<TextView>(R.id.link_project_contact_label).text =
                    "To ${linkedProject.project?.contact?.displayName}: ${linkedProject.project?.name}"

                // LINKED_ONLY marks a link without rebilling; every other rebill type counts as
                // Rebilled.
                containerView.findViewById<TextView>(R.id.linked_project_status_label).text =
                    if (linkedProject.rebillType == RebillType.LINKED_ONLY) "Linked" else "Rebilled"

                containerView.findViewById<ImageView>(R.id.linked_project_icon).setImageResource(
                if (linkedProject.rebillType == RebillType.LINKED_ONLY) R.drawable.ic_link_blue else R.drawable.ic_looping_arrows )

                // rebillFactor is read as a money amount for PRICE and MILEAGE and as a plain
                // percentage for MARKUP, and it is ignored otherwise; e.g. MARKUP with factor 15
                // gives "With 15% markup".
                containerView.findViewById<TextView>(R.id.link_project_rebill_label).text =
                    when (linkedProject.rebillType) {
                        RebillType.PRICE -> "At " + Amount(currency, linkedProject.rebillFactor).stringValue
                        RebillType.COST -> "Cost"
                        RebillType.MARKUP -> "With " + linkedProject.rebillFactor.toPlainString() + "% markup"
                        // The mileage rate is per unit, so the singular unit name follows the
                        // slash.
                        RebillType.MILEAGE -> "At " + Amount(currency, linkedProject.rebillFactor).stringValue + "/" + mileageUnits.singular
                        RebillType.LINKED_ONLY -> "Not rebilled"
                    }
            }
            else -> {
                containerView.findViewById<Group>(R.id.group_unlinked).visibility = View.VISIBLE
                containerView.findViewById<Group>(R.id.group_linked).visibility = View.GONE
            }
        }
    }
}
