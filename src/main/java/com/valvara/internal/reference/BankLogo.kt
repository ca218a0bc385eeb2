/*
 * Lists the banks this module has logos for, as enum constants that each pair a string key with a
 * drawable resource from the shared common-UI resources. jsonValue fulfils
 * GenericEnumSerializable<String> through Logo, and logoResId fulfils Logo itself. Code holding a
 * Logo reads both values the same way whichever logo enum it came from. Several keys here differ
 * from those in InstitutionLogo, so the same string does not always name a constant in both enums.
 */
package com.valvara.internal.reference

import androidx.annotation.DrawableRes
import com.valvara.internal.libcommonui.R

/**
 * Both properties are overrides, so every constant must supply a key and a drawable id.
 */
enum class BankLogo(
    override val jsonValue: String,
    @DrawableRes override val logoResId: Int
) : Logo {

    /**
     * Keys are lowercase and mostly hyphen-separated, and each key in this enum is distinct, so a
     * new constant needs a key not already used here.
     */
    ABBEY(
        jsonValue = "abbey",
        logoResId = R.drawable.logo_abbey_svg
    ),

    ALDERMORE(
        jsonValue = "aldermore",
        logoResId = R.drawable.logo_aldermore_svg
    ),

    ALLIANCE_AND_LEICESTER(
        jsonValue = "alliance_and-leicester",
        logoResId = R.drawable.logo_alliance_and_leicester_svg
    ),

    ALLIED_IRISH(
        jsonValue = "allied-irish",
        logoResId = R.drawable.logo_allied_irish_svg
    ),

    ARBUTHNOT_LATHAM(
        jsonValue = "arbuthnot-latham",
        logoResId = R.drawable.logo_arbuthnot_latham_svg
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

    CATER_ALLEN(
        jsonValue = "cater-allen",
        logoResId = R.drawable.logo_cater_allen_svg
    ),

    CC(
        jsonValue = "cc",
        logoResId = R.drawable.logo_cc_svg
    ),

    CITIBANK(
        jsonValue = "citibank",
        logoResId = R.drawable.logo_citibank_svg
    ),

    CLYDESDALE(
        jsonValue = "clydesdale",
        logoResId = R.drawable.logo_clydesdale_svg
    ),

    COOP(
        jsonValue = "coop",
        logoResId = R.drawable.logo_coop_svg
    ),

    COUTTS(
        jsonValue = "coutts",
        logoResId = R.drawable.logo_coutts_svg
    ),

    DB(
        jsonValue = "db",
        logoResId = R.drawable.logo_db_svg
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

    ING(
        jsonValue = "ing",
        logoResId = R.drawable.logo_ing_svg
    ),

    /**
     * One constant and drawable cover a combined name here; a separate constant further down has
     * its own key and drawable, so the two strings point at different logos.
     */
    LLOYDS_OR_TSB(
        jsonValue = "lloyds-or-tsb",
        logoResId = R.drawable.logo_lloyds_or_tsb_svg
    ),

    METRO(
        jsonValue = "metro",
        logoResId = R.drawable.logo_metro_svg
    ),

    MONZO(
        jsonValue = "monzo",
        logoResId = R.drawable.logo_monzo_svg
    ),

    NATIONWIDE(
        jsonValue = "nationwide",
        logoResId = R.drawable.logo_nationwide_svg
    ),

    NATWEST(
        jsonValue = "natwest",
        logoResId = R.drawable.logo_natwest_svg
    ),

    NORTHERN_ROCK(
        jsonValue = "northern-rock",
        logoResId = R.drawable.logo_northern_rock_svg
    ),

    NORWICH_AND_PETERBOROUGH(
        jsonValue = "norwich-and-peterborough",
        logoResId = R.drawable.logo_norwich_and_peterborough_svg
    ),

    PAYPAL(
        jsonValue = "paypal",
        logoResId = R.drawable.logo_paypal_svg
    ),

    RBS(
        jsonValue = "rbs",
        logoResId = R.drawable.logo_rbs_svg
    ),

    /**
     * Unlike most entries, this drawable name has no _svg suffix, so the resource has to exist
     * under exactly this name.
     */
    REVOLUT(
        jsonValue = "revolut",
        logoResId = R.drawable.logo_revolut
    ),

    STARLING(
        jsonValue = "starling",
        logoResId = R.drawable.logo_starling_svg
    ),

    TRIODOS(
        jsonValue = "triodos",
        logoResId = R.drawable.logo_triodos_svg
    ),

    TSB(
        jsonValue = "tsb",
        logoResId = R.drawable.logo_tsb_svg
    ),

    ULSTER(
        jsonValue = "ulster",
        logoResId = R.drawable.logo_ulster_svg
    ),

    /**
     * A second entry whose drawable lacks the _svg suffix.
     */
    VIRGIN_MONEY(
        jsonValue = "virign-money",
        logoResId = R.drawable.logo_virgin_money
    ),

    YORKSHIRE(
        jsonValue = "yorkshire",
        logoResId = R.drawable.logo_yorkshire_svg
    ),

    /**
     * Its drawable, logo_generic_svg, is also the one InstitutionLogo gives to institutions that
     * have no dedicated artwork.
     */
    GENERIC(
        jsonValue = "generic",
        logoResId = R.drawable.logo_generic_svg
    )
}
