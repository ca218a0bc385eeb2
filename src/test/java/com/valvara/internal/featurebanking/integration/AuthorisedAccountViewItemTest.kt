/*
 * Tests AuthorisedAccountViewItem on its own, outside the hosted app. Each case builds an
 * AuthorisedAccount through account(), whose defaults describe an active, unlinked account with a
 * six-digit sort code. It then reads the view item's expiry message, colour, account info and
 * logo. The config uses a plain Application, and Koin is stopped after each test so that no Koin
 * context carries over to the next.
 */
package com.valvara.internal.featurebanking.integration

import com.valvara.internal.featurebanking.R
import com.valvara.internal.featurebanking.integration.BankIntegrationPresenter.AuthorisedAccountViewItem
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.model.api.data.BankIntegrationsResponse.AuthorisedAccount
import com.valvara.internal.libnetwork.model.api.data.BankIntegrationsResponse.LinkedAccountInfo
import com.valvara.internal.reference.BankLogo
import com.valvara.internal.reference.InstitutionLogo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AuthorisedAccountViewItemTest {

    @After
    fun tearDown() {
        org.koin.core.context.stopKoin()
    }

    /**
     * linked is derived from whether linkedAccountInfo is passed, so the two always agree.
     */
    private fun account(
        expired: Boolean = false,
        expiresSoon: Boolean = false,
        sortCode: String = "123456",
        accountNumber: String = "11112222",
        linked: LinkedAccountInfo? = null
    ) = AuthorisedAccount(
        accountSubType = "CurrentAccount",
        accountType = "Personal",
        expires = "1 Jan 2022",
        linked = linked != null,
        consentExpired = expired,
        consentExpiresSoon = expiresSoon,
        name = "Main",
        sortCode = sortCode,
        accountNumber = accountNumber,
        linkedAccountInfo = linked
    )

    @Test
    fun `expiry wins over expires-soon for both message and colour, otherwise active in green`() {
        // With both flags set, the item shows the expired message in red rather than the
        // expires-soon one.
        val both = AuthorisedAccountViewItem(account(expired = true, expiresSoon = true), InstitutionLogo.GENERIC)
        // The account's expires text is the format argument of the message.
        assertEquals(ViewString.create(R.string.expired_format, "1 Jan 2022"), both.expireMessage)
        assertEquals(R.color.red, both.expireColour)

        val soon = AuthorisedAccountViewItem(account(expiresSoon = true), InstitutionLogo.GENERIC)
        assertEquals(ViewString.create(R.string.expires_soon_format, "1 Jan 2022"), soon.expireMessage)
        assertEquals(R.color.amber, soon.expireColour)

        val active = AuthorisedAccountViewItem(account(), InstitutionLogo.GENERIC)
        assertEquals(ViewString.create(R.string.active), active.expireMessage)
        assertEquals(R.color.green, active.expireColour)
    }

    @Test
    fun `account info prefers the linked account, formats six-digit sort codes and drops an empty one`() {
        val linked = AuthorisedAccountViewItem(
            account(linked = LinkedAccountInfo(BankLogo.BANK_OF_IRELAND, "654321", "99998888")),
            InstitutionLogo.GENERIC
        )
        // The linked account's number and sort code replace the account's own; "654321" is shown
        // as "65-43-21", after the number and " | ".
        assertEquals("99998888 | 65-43-21", linked.accountInfo)
        assertEquals(BankLogo.BANK_OF_IRELAND, linked.logo)

        val unlinked = AuthorisedAccountViewItem(account(sortCode = "12345"), InstitutionLogo.GENERIC)
        // A five-digit sort code is not reformatted and appears as given.
        assertEquals("11112222 | 12345", unlinked.accountInfo)
        assertEquals(InstitutionLogo.GENERIC, unlinked.logo)

        // An empty sort code drops the separator, leaving only the account number.
        assertEquals(
            "11112222",
            AuthorisedAccountViewItem(account(sortCode = ""), InstitutionLogo.GENERIC).accountInfo
        )
    }
}
