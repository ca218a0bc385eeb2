/*
 * Walks through the storage permission flow that guards adding a bill attachment. Tapping the
 * attachment field adds a PermissionsFragment that requests write access. The answer helper plays
 * the system's reply to whatever request is pending, first a refusal and then a grant. A refusal
 * must raise an explanation dialog and keep the picker closed. The dialog's positive button asks
 * again, and the grant that follows must remove the fragment and open the attachment picker sheet.
 */
package com.valvara.internal.form

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.valvara.internal.AppHost
import com.valvara.internal.HostedTest
import com.valvara.internal.moneyout.MoneyOutHost
import com.valvara.internal.moneyout.openRow
import com.valvara.internal.moneyout.field
import com.valvara.internal.form.AttachmentSelectorBottomSheetFragment
import com.valvara.internal.moneyout.bill.BillActivity
import com.valvara.internal.permission.PermissionsFragment
import com.valvara.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FormPermissionJobTest : HostedTest() {
    /** The system's answer to the app's pending permission request. */
    private fun answer(activity: BillActivity, granted: Boolean) {
        // Reads the latest request the activity made, so a second call answers the new request
        // raised after the explanation.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // Granting on the shadow application makes later permission checks pass, matching the
        // result code delivered below.
        if (granted) shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A first refusal still lets the app explain why it asks.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, !granted)
        // The result is delivered by hand with the request's own code and permissions, because no
        // system dialog runs under Robolectric.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
        // Nothing is awaited here; the call only lets the activity handle the result for up to 300
        // ms.
        AppHost.idleUntil(300) { false }
    }

    @Test
    fun `adding a receipt asks for storage access, explains why after a refusal, and opens the picker once granted`() {
        val overview = AppHost.logIn()
        MoneyOutHost.clickText(MoneyOutHost.openMoneyOutTab(overview), "Bills")
        val bill = MoneyOutHost.openRow(overview, R.id.bills_recycler, "CH-2291", BillActivity::class.java)
        // Waiting for the reference to show ensures the bill has loaded before its fields are
        // tapped.
        assertTrue(AppHost.idleUntil { MoneyOutHost.field(bill, R.id.bill_form_reference).text.toString() == "CH-2291" })

        bill.findViewById<View>(R.id.bill_form_attachment).performClick()
        assertTrue(AppHost.idleUntil { bill.supportFragmentManager.fragments.any { it is PermissionsFragment } })

        // Refused: the app explains and asks again; no picker yet.
        answer(bill, granted = false)
        val why = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(AppHost.visibleTexts(why.window!!.decorView).contains("Storage permission is needed to save files to your device."))
        // After a refusal the picker sheet must not exist yet.
        assertTrue(bill.supportFragmentManager.fragments.none { it is AttachmentSelectorBottomSheetFragment })
        why.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Granted: the headless fragment goes and the attachment picker opens.
        answer(bill, granted = true)
        assertTrue(AppHost.idleUntil { bill.supportFragmentManager.fragments.any { it is AttachmentSelectorBottomSheetFragment } })
        assertTrue(bill.supportFragmentManager.fragments.none { it is PermissionsFragment })
        val sheet = bill.supportFragmentManager.fragments.filterIsInstance<AttachmentSelectorBottomSheetFragment>().single().requireView()
        // The sheet must be the only picker instance, and its options must include Gallery.
        assertTrue(AppHost.visibleTexts(sheet).containsAll(listOf("Gallery")))
    }
}
