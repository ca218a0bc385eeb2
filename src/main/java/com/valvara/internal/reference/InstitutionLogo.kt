/*
 * A second key-to-logo table implementing Logo, with its own set of string keys for institutions.
 * Several constants reuse a drawable from BankLogo's set under a longer key. Institutions without
 * dedicated artwork point at the generic drawable. A Logo from either enum exposes the same two
 * values, so code holding one can treat them alike.
 */
package com.valvara.internal.reference

import androidx.annotation.DrawableRes
import com.valvara.internal.libcommonui.R

enum class InstitutionLogo(
    override val jsonValue: String,
    @DrawableRes override val logoResId: Int
) : Logo {

    /**
     * Same drawable as BankLogo.ALLIED_IRISH but a different key; several keys below likewise
     * carry a -bank suffix or a longer form that their BankLogo counterparts lack, so a BankLogo
     * key will not match them.
     */
    ALLIED_IRISH(
        jsonValue = "allied-irish-bank",
        logoResId = R.drawable.logo_allied_irish_svg
    ),

    BANK_OF_IRELAND(
        jsonValue = "bank-of-ireland",
        logoResId = R.drawable.logo_bank_of_ireland_svg
    ),

    BANK_OF_SCOTLAND(
        jsonValue = "bank-of-scotland",
        logoResId = R.drawable.logo_bank_of_scotland_svg
    ),

    BARCLAYS(
        jsonValue = "barclays",
        logoResId = R.drawable.logo_barclays_svg
    ),

    /**
     * Uses the generic drawable, as do six other constants below and GENERIC; giving one of them
     * real artwork only means changing its logoResId.
     */
    CASHPLUS(
        jsonValue = "cashplus",
        logoResId = R.drawable.logo_generic_svg
    ),

    CATER_ALLEN(
        jsonValue = "cater-allen",
        logoResId = R.drawable.logo_cater_allen_svg
    ),

    CLYDESDALE(
        jsonValue = "clydesdale-bank",
        logoResId = R.drawable.logo_clydesdale_svg
    ),

    DANSKE(
        jsonValue = "danske-bank",
        logoResId = R.drawable.logo_generic_svg
    ),

    FIRST_DIRECT(
        jsonValue = "first-direct",
        logoResId = R.drawable.logo_first_direct_svg
    ),

    HALIFAX(
        jsonValue = "halifax",
        logoResId = R.drawable.logo_halifax_svg
    ),

    HSBC(
        jsonValue = "hsbc",
        logoResId = R.drawable.logo_hsbc_svg
    ),

    /**
     * The key names a single brand, yet the drawable is the combined one that BankLogo uses for
     * its joint constant.
     */
    LLOYDS(
        jsonValue = "lloyds",
        logoResId = R.drawable.logo_lloyds_or_tsb_svg
    ),

    MBNA(
        jsonValue = "mbna",
        logoResId = R.drawable.logo_generic_svg
    ),

    METTLE(
        jsonValue = "mettle",
        logoResId = R.drawable.logo_generic_svg
    ),

    NATIONWIDE(
        jsonValue = "nationwide",
        logoResId = R.drawable.logo_nationwide_svg
    ),

    NATWEST(
        jsonValue = "natwest",
        logoResId = R.drawable.logo_natwest_svg
    ),

    RBS(
        jsonValue = "royal-bank-of-scotland",
        logoResId = R.drawable.logo_rbs_svg
    ),

    SANTANDER(
        jsonValue = "santander",
        logoResId = R.drawable.logo_generic_svg
    ),

    TESCO(
        jsonValue = "tesco-bank",
        logoResId = R.drawable.logo_generic_svg
    ),

    TIDE(
        jsonValue = "tide",
        logoResId = R.drawable.logo_generic_svg
    ),

    ULSTER(
        jsonValue = "ulster-bank",
        logoResId = R.drawable.logo_ulster_svg
    ),

    YORKSHIRE(
        jsonValue = "yorkshire-bank",
        logoResId = R.drawable.logo_yorkshire_svg
    ),

    GENERIC(
        jsonValue = "generic",
        logoResId = R.drawable.logo_generic_svg
    )
}
