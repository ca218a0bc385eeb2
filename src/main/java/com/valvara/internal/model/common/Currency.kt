/*
 * Catalogues the supported currencies as enum constants, each carrying its serialized code, a
 * display symbol, an English name, a language_country locale identifier and a format pattern that
 * places the symbol beside a two-decimal amount. The locale property turns the identifier into a
 * java.util.Locale on every read. The companion builds the rows for a currency picker: a header
 * with a fixed popular list, then every constant except the last, sorted by name and split under
 * one-letter headers. UNKNOWN has to remain the final constant, because the picker excludes it
 * purely by position.
 */
package com.valvara.internal.model.common

import com.valvara.internal.enums.GenericEnumSerializable
import com.valvara.internal.libcommonui.R
import com.valvara.internal.libcommonui.ViewString
import java.util.Locale

/**
 * jsonValue comes from GenericEnumSerializable; symbol and format are independent of each other,
 * so the same symbol such as "$" is shared by many constants with different codes.
 */
enum class Currency(
    override val jsonValue: String,
    val symbol: String,
    val currencyName: String,
    val localeIdentifier: String,
    val format: String
) : GenericEnumSerializable<String> {
    /**
     * Each pattern puts either the symbol or the amount first, so whatever fills it must pass the
     * symbol and amount in that entry's order; "%s %01.2f" with "AED" and 7.5 gives "AED 7.50",
     * since %01.2f means a minimum width of one, zero padding and exactly two decimals.
     */
    AED("AED", "AED", "United Arab Emirates Dirham", "en_AE", "%s %01.2f"),
    AMD("AMD", "AMD", "Armenian Dram", "en_AM", "%s %01.2f"),
    AOA("AOA", "Kz", "Angolan Kwanza", "en_AO", "%01.2f %s"),
    ARS("ARS", "$", "Argentine Peso", "en_AR", "%s%01.2f"),
    AUD("AUD", "$", "Australian Dollar", "en_AU", "%s%01.2f"),
    AWG("AWG", "Afl.", "Aruban Florin", "en_AW", "%s %01.2f"),
    AZN("AZN", "AZN", "Azerbaijani Manat", "en_AZ", "%01.2f %s"),
    BAM("BAM", "KM", "Bosnian Convertible Marka", "sr_BA", "%s%01.2f"),
    BBD("BBD", "$", "Barbadian Dollar", "en_BB", "%s%01.2f"),
    BDT("BDT", "Tk", "Bangladeshi Taka", "en_BD", "%01.2f %s"),
    BGN("BGN", "BGN", "Bulgarian Lev", "en_BG", "%s %01.2f"),
    BHD("BHD", "BD", "Bahraini Dinar", "en_BH", "%s %01.2f"),
    BND("BND", "$", "Bruneian Dollar", "en_BN", "%s%01.2f"),
    /**
     * The period here is literal text in the pattern, not part of the symbol, so "Bs" and 3 render
     * as "Bs. 3.00".
     */
    BOB("BOB", "Bs", "Bolivian Boliviano", "en_BO", "%s. %01.2f"),
    BRL("BRL", "R$", "Brazil Real", "en_BR", "%s%01.2f"),
    BSD("BSD", "$", "Bahamian Dollar", "en_BS", "%s%01.2f"),
    BWP("BWP", "P", "Botswana Pula", "en_BW", "%s%01.2f"),
    BYN("BYN", "Br", "Belarusian Ruble", "en_BY", "%s%01.2f"),
    CAD("CAD", "$", "Canadian Dollar", "en_CA", "%s%01.2f"),
    CHF("CHF", "CHF", "Swiss Franc", "en_CH", "%s %01.2f"),
    CLP("CLP", "$", "Chilean Peso", "en_CL", "%s%01.2f"),
    CNY("CNY", "¥", "Chinese Yuan", "en_CN", "%s%01.2f"),
    COP("COP", "$", "Colombian Peso", "en_CO", "%s%01.2f"),
    CRC("CRC", "CRC", "Costa Rican Colones", "en_CR", "%s %01.2f"),
    CUC("CUC", "CUC$", "Cuban Convertible Peso", "en_CU", "%s%01.2f"),
    CUP("CUP", "$", "Cuban Peso", "en_CU", "%s%01.2f"),
    CZK("CZK", "Kč", "Czech Koruna", "en_CZ", "%01.2f %s"),
    DKK("DKK", "kr", "Danish Kroner", "en_DK", "%s. %01.2f"),
    DOP("DOP", "$", "Dominican Peso", "en_DO", "%s%01.2f"),
    EGP("EGP", "LE", "Egyptian Pound", "en_EG", "%01.2f %s"),
    ETB("ETB", "Br", "Ethiopian Birr", "en_ET", "%s %01.2f"),
    EUR("EUR", "€", "Euro", "en_FR", "%s%01.2f"),
    FJD("FJD", "$", "Fijian Dollar", "en_FJ", "%s%01.2f"),
    GBP("GBP", "£", "Pounds Sterling", "en_GB", "%s%01.2f"),
    GEL("GEL", "GEL", "Georgian Lari", "en_GE", "%01.2f %s"),
    GHS("GHS", "GHS", "Ghanaian Cedi", "en_GH", "%s %01.2f"),
    GNF("GNF", "FG", "Guinean Franc", "en_GN", "%01.2f %s"),
    GTQ("GTQ", "GTQ", "Guatemalan Quetzales", "en_GT", "%s%01.2f"),
    GYD("GYD", "G$", "Guyanese Dollar", "en_GY", "%s%01.2f"),
    HKD("HKD", "$", "Hong Kong Dollar", "en_HK", "%s%01.2f"),
    HNL("HNL", "L", "Honduran Lempira", "en_HN", "%s%01.2f"),
    HRK("HRK", "HRK", "Croatian Kuna", "en_HR", "%s%01.2f"),
    HUF("HUF", "Ft", "Hungarian Forint", "en_HU", "%s %01.2f"),
    IDR("IDR", "Rp", "Indonesian Rupiah", "en_ID", "%s %01.2f"),
    ILS("ILS", "ILS", "Israeli Sheckels", "en_IL", "%s %01.2f"),
    INR("INR", "Rs.", "Indian Rupee", "en_IN", "%s %01.2f"),
    IQD("IQD", "IQD", "Iraqi Dinar", "en_IQ", "%01.2f %s"),
    IRR("IRR", "IRR", "Iranian Rial", "en_IR", "%01.2f %s"),
    ISK("ISK", "kr.", "Icelandic Króna", "en_IS", "%01.2f %s"),
    JOD("JOD", "JOD", "Jordanian Dinar", "en_JO", "%s%01.2f"),
    JMD("JMD", "$", "Jamaican Dollar", "en_JM", "%s%01.2f"),
    JPY("JPY", "¥", "Japanese Yen", "en_JP", "%s%01.2f"),
    KES("KES", "KSh", "Kenyan Shilling", "en_KE", "%01.2f %s"),
    KRW("KRW", "KRW", "South Korean Won", "en_KR", "%s%01.2f"),
    KWD("KWD", "KD", "Kuwaiti Dinar", "en_KW", "%01.2f %s"),
    KYD("KYD", "$", "Caymanian Dollar", "en_KY", "%s%01.2f"),
    KZT("KZT", "KZT", "Kazakhstani Tenge", "en_KZ", "%01.2f %s"),
    LAK("LAK", "LAK", "Lao Kip", "en_LA", "%s %01.2f"),
    LBP("LBP", "LBP", "Lebanese Pound", "en_LB", "%s %01.2f"),
    LKR("LKR", "Rs", "Sri Lankan Rupee", "en_LK", "%s%01.2f"),
    LTL("LTL", "Lt", "Lithuanian Lita", "en_LT", "%s %01.2f"),
    LVL("LVL", "Ls", "Latvian Lats", "en_LV", "%01.2f %s"),
    LYD("LYD", "LD", "Libyan Dinar", "en_LY", "%01.2f %s"),
    MAD("MAD", "MAD", "Moroccan Dirham", "en_MA", "%s %01.2f"),
    MDL("MDL", "MDL", "Moldovan Leu", "en_MD", "%01.2f %s"),
    MGA("MGA", "Ar", "Malagasy Ariary", "en_MY", "%s%01.2f"),
    MMK("MMK", "K", "Burmese Kyat", "en_MM", "%s %01.2f"),
    MUR("MUR", "R", "Mauritian Rupee", "en_MU", "%s %01.2f"),
    MVR("MVR", "Rf", "Maldivian Rufiyaa", "en_MV", "%s %01.2f"),
    MWK("MWK", "MK", "Malawian Kwacha", "en_MW", "%s %01.2f"),
    MXN("MXN", "$", "Mexican Peso", "en_MX", "%s%01.2f"),
    MYR("MYR", "RM", "Malaysian Ringgit", "en_MY", "%s%01.2f"),
    MZN("MZN", "MTn", "Mozambican Metical", "en_MZ", "%s %01.2f"),
    NAD("NAD", "N$", "Namibian Dollar", "en_NA", "%s%01.2f"),
    NGN("NGN", "N", "Nigerian Naira", "en_NG", "%s %01.2f"),
    NIO("NIO","C$", "Nicaraguan Cordoba", "en_NI", "%s%01.2f"),
    NOK("NOK", "kr", "Norwegian Kroner", "en_NO", "%s. %01.2f"),
    NPR("NPR", "Rs", "Nepalese Rupees", "en_NP", "%s%01.2f"),
    NZD("NZD", "$", "New Zealand Dollar", "en_NZ", "%s%01.2f"),
    OMR("OMR", "OMR", "Omani Rial", "en_OM", "%s %01.2f"),
    PEN("PEN", "S/.", "Peruvian Nuevo Sol", "en_PE", "%s %01.2f"),
    PHP("PHP", "PHP", "Philippine Peso", "en_PH", "%s%01.2f"),
    PKR("PKR", "Rs.", "Pakistani Rupee", "en_PK", "%s %01.2f"),
    PLN("PLN", "zl", "Polish Złoty", "en_PL", "%01.2f %s"),
    QAR("QAR", "QR", "Qatari Riyal", "en_QA", "%s %01.2f"),
    RON("RON", "RON", "Romanian New Leu", "en_RO", "%01.2f %s"),
    RSD("RSD", "RSD", "Serbian Dinar", "en_RS", "%s %01.2f"),
    RUB("RUB", "RUB", "Russian Rouble", "en_RU", "%s %01.2f"),
    RWF("RWF", "FRw", "Rwandan Franc", "en_RW", "%01.2f %s"),
    SAR("SAR", "SR", "Saudi Riyal", "en_SA", "%01.2f %s"),
    SCR("SCR", "SR", "Seychelles Rupee", "en_SC", "%s%01.2f"),
    SEK("SEK", "kr", "Swedish Kronor", "en_SE", "%s. %01.2f"),
    SGD("SGD", "$", "Singapore Dollar", "en_SG", "%s%01.2f"),
    THB("THB", "THB", "Thai Baht", "en_TH", "%s %01.2f"),
    TND("TND", "DT", "Tunisian Dinar", "en_TN", "%01.2f %s"),
    /**
     * Amount-first with no separating space, so 4.25 renders as "4.25TL".
     */
    TRY("TRY", "TL", "Turkish Lira", "en_TR", "%01.2f%s"),
    TTD("TTD", "$", "Trinidad and Tobago Dollar", "en_TT", "%s%01.2f"),
    TWD("TWD", "NT$", "New Taiwan Dollar", "en_TW", "%s%01.2f"),
    TZS("TZS", "TZS", "Tanzanian Shilling", "en_TZ", "%s %01.2f"),
    UAH("UAH", "UAH", "Ukrainian Hryvnia", "en_UA", "%01.2f %s"),
    UGX("UGX", "USh", "Ugandan Shilling", "en_UG", "%s %01.2f"),
    USD("USD", "$", "US Dollar", "en_US", "%s%01.2f"),
    UYU("UYU", "$", "Uruguayan Peso", "en_UY", "%s%01.2f"),
    VEF("VEF", "Bs. F", "Venezuelan Bolívar", "en_VE", "%s %01.2f"),
    VND("VND", "₫", "Vietnamese đồng", "en_VN", "%01.2f%s"),
    VUV("VUV", "VT", "Vanuatu Vatu", "en_VU", "%01.2f%s"),
    XAF("XAF", "XAF", "Central African CFA Franc", "en_CM", "%01.2f %s"),
    XCD("XCD", "$", "East Carribean Dollar", "en_US", "%s%01.2f"),
    XOF("XOF", "XOF", "West African CFA Franc", "en_BJ", "%01.2f %s"),
    XPF("XPF", "XPF", "CFP Franc", "en_PF", "%01.2f %s"),
    ZAR("ZAR", "R", "South African Rand", "en_ZA", "%s%01.2f"),
    ZMK("ZMK", "ZK", "Zambian Kwacha", "en_ZM", "%s%01.2f"),
    ZMW("ZMW", "ZK", "Zambian Kwacha", "en_ZM", "%s%01.2f"),
    /**
     * Fallback constant with a "?" symbol; it must stay declared last because groupedSelectorItems
     * removes the final value to keep it out of the picker.
     */
    UNKNOWN("", "?", "Unknown currency", "en_GB", "%s%01.2f");

    /**
     * Computed on every access, so a new Locale is built each time rather than cached.
     */
    val locale: Locale
        get() {
            // Every localeIdentifier must contain an underscore, otherwise parts has one element
            // and parts[1] throws IndexOutOfBoundsException; segments after the second are
            // ignored.
            val parts = localeIdentifier.split("_")
            // "en_GB" splits into "en" and "GB", giving the language and country of Locale("en",
            // "GB").
            return Locale(parts[0], parts[1])
        }

    companion object {
        /**
         * The order of this list is the order the popular section is shown in, and these constants
         * also appear again in their letter groups below.
         */
        val POPULAR_CURRENCIES = listOf(
            GBP, EUR, USD, CAD, NZD, AUD
        )

        // Popular currencies first, then every currency except UNKNOWN grouped by the first letter of its name
        val groupedSelectorItems: List<SelectorItem<Currency>>
            get() {
                // The popular section is a single header built from a string resource followed by
                // one Item per popular currency.
                val popular = listOf<SelectorItem<Currency>>(
                    SelectorItem.Header(ViewString.create(R.string.currency_popular_title))
                ) + POPULAR_CURRENCIES.map {
                    SelectorItem.Item(
                        value = it
                    )
                }

                // dropLast(1) removes UNKNOWN only because it is the last declared constant;
                // sortedBy uses String's case-sensitive natural order and is stable, so the two
                // entries named "Zambian Kwacha" keep declaration order, ZMK before ZMW.
                val alphabetical = ((values().toList().dropLast(1)).sortedBy { it.currencyName })
                    .groupBy { it.currencyName.first().uppercaseChar() }.flatMap {
                        // Each group becomes its header row followed by its items, and flatMap
                        // joins the groups into one flat list.
                        listOf<SelectorItem<Currency>>(
                            SelectorItem.Header(ViewString.create(it.key.toString()))
                        ) + it.value
                            .map {
                                SelectorItem.Item(
                                    value = it
                                )
                            }
                    }

                // Popular currencies therefore appear twice, once at the top and once in their
                // letter group.
                return popular + alphabetical
            }
    }
}
