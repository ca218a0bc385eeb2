// Stand-in for the accounting API server: the answers it works out from a company's stored
// records: settings, company, home summary, profit and loss, cash flow, tax timeline, sales tax
// settings and the radar lists.
package com.valvara.apistub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.security.MessageDigest
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

internal fun Api.companyJson(co: Company): JsonObject = co.info.deepCopy()

internal fun Api.settingsMileage(): JsonObject = shared.obj("mileage_settings") ?: JsonObject()

/** mobile/settings.json: the company, the signed-in user and what the app may show them. */
internal fun Api.settings(co: Company, me: JsonObject): JsonObject {
    val company = companyJson(co).put("company_id", co.id)
        .put("subscription_status", "${co.info.text("_subscription_channel")} - ${co.info.text("_subscription_status")}")
        .put("subscription", obj("free_trial_expires_on" to co.info.str("_free_trial_expires_on"), "status" to co.info.str("_subscription_status")))
        .put("current_sales_tax_is_value_added", co.info.flag("sales_tax_is_value_added"))
        .put("has_vat_returns", hasVatReturns(co)).put("has_payslips", false).put("supports_payroll", co.info.str("type")?.startsWith("Uk") == true)
        .put("is_vat_deregistration_locked", false).put("rti_payroll_enabled", false).put("sent_vat_invoices", co.all("invoices").isNotEmpty())
        .put("referrer_code", co.info.str("subdomain"))
    val used = co.all("files").sumOf { it.num("file_size")?.toLong() ?: 0L }
    return obj(
        "features" to (shared.obj("features") ?: JsonObject()).deepCopy().also { f -> co.extra.obj("features")?.entrySet()?.forEach { (k, v) -> f.add(k, v) } },
        "cis_enabled" to co.info.flag("cis_enabled"),
        "current_company" to company,
        "mileage_settings" to settingsMileage(),
        "setup_state" to setupState(co),
        "default_invoice_attributes" to obj(
            "send_new_invoice_emails" to false, "send_reminder_emails" to false, "send_thank_you_emails" to false,
            "payment_terms_in_days" to 30, "omit_header" to false, "comments" to ""
        ),
        "email" to obj("recipient_limit" to 10),
        "current_user" to render(co, "users", me),
        "copyright_year" to today().year.toString(),
        "files" to obj("total_size" to size(used), "storage_limit" to (shared.str("files_storage_limit") ?: "1 GB"))
    )
}

/** Whether a VAT return has been filed: one whose period ended by the date returns are filed until. */
private fun hasVatReturns(co: Company): Boolean =
    co.info.date("_vat_returns_filed_until")?.let { filed -> co.info.date("vat_first_return_period_ends_on")?.isAfter(filed) == false } ?: false

/** Setup's steps in order, each done once the company holds its fields. */
private val SETUP_STEPS = listOf(
    listOf("name", "type"), listOf("town", "postcode"), listOf("company_start_date", "first_accounting_year_end"),
    listOf("freeagent_start_date"), listOf("sales_tax_registration_status")
)

/** The step setup has reached: the first one not done, or the last when all are. */
private fun setupState(co: Company): JsonObject {
    val done = SETUP_STEPS.takeWhile { step -> step.all { co.info.text(it).isNotBlank() } }.size
    return obj("step" to minOf(done + 1, SETUP_STEPS.size), "completed" to (done == SETUP_STEPS.size))
}

private fun size(bytes: Long) = when {
    bytes < 1024 -> "$bytes Bytes"
    bytes < 1024 * 1024 -> "%.1f KB".format(bytes / 1024.0)
    else -> "%.1f MB".format(bytes / (1024.0 * 1024.0))
}

/** The accounting year holding today: from the day after one year end to the next. */
internal fun accountingYear(co: Company, on: LocalDate = today()): Pair<LocalDate, LocalDate> {
    var end = co.info.date("first_accounting_year_end") ?: LocalDate.of(on.year, 3, 31)
    while (end.isBefore(on)) end = end.plusYears(1)
    while (!end.minusYears(1).isBefore(on)) end = end.minusYears(1)
    return end.minusYears(1).plusDays(1) to end
}

private fun JsonObject.inRange(from: LocalDate, to: LocalDate) = date("dated_on")?.let { !it.isBefore(from) && !it.isAfter(to) } ?: false

private val INCOME_TYPES = setOf("Sales", "Other Money In")
private val COST_TYPES = setOf("Payment")

/** Income and costs (both positive) booked between two dates. */
private fun Api.incomeAndCosts(co: Company, from: LocalDate, to: LocalDate): Pair<BigDecimal, BigDecimal> {
    fun rows(c: String) = co.all(c).map { render(co, c, it) }.filter { it.inRange(from, to) }
    val expl = rows("bank_transaction_explanations")
    fun net(r: JsonObject, gross: String) = (r.num(gross) ?: ZERO).subtract(r.num("sales_tax_value") ?: ZERO).subtract(r.num("second_sales_tax_value") ?: ZERO)
    val income = rows("invoices").filter { it.text("status") !in setOf("Draft", "Written-off") }.map { it.num("net_value") ?: ZERO }.total()
        .subtract(rows("credit_notes").filter { it.text("status") != "Draft" }.map { it.num("net_value") ?: ZERO }.total())
        .add(expl.filter { it.text("type") in INCOME_TYPES }.map { net(it, "gross_value") }.total())
    val costs = rows("bills").map { net(it, "total_value") }.total()
        .add(rows("expenses").map { net(it, "gross_value").negate() }.total())
        .add(expl.filter { it.text("type") in COST_TYPES }.map { net(it, "gross_value").negate() }.total())
    return income.m() to costs.m()
}

private fun corporationTax(co: Company, profit: BigDecimal): BigDecimal =
    if (co.info.str("type") == "UkLimitedCompany") profit.max(ZERO).multiply(BigDecimal("0.19")).m() else ZERO.m()

internal fun Api.profitAndLoss(co: Company): JsonObject {
    val (from, to) = accountingYear(co)
    val (income, costs) = incomeAndCosts(co, from, to)
    val operating = income.subtract(costs).m()
    val tax = corporationTax(co, operating)
    val retained = operating.subtract(tax).m()
    val forward = co.info.num("_retained_profit_brought_forward") ?: ZERO
    return obj(
        "from" to from, "to" to to, "income" to income.toPlainString(), "expenses" to costs.toPlainString(),
        "operating_profit" to operating.toPlainString(),
        "less" to if (co.info.str("type") == "UkLimitedCompany") listOf(obj("title" to "Corporation Tax", "total" to tax.toPlainString())) else emptyList(),
        "retained_profit" to retained.toPlainString(), "retained_profit_brought_forward" to forward.m().toPlainString(),
        "retained_profit_carried_forward" to forward.add(retained).m().toPlainString()
    )
}

/** Money in and out of the bank accounts, month by month; outgoings are positive. */
internal fun Api.cashflow(co: Company, from: LocalDate, to: LocalDate): JsonObject {
    val txs = co.all("bank_transactions").filter { it.inRange(from, to) }
    var month = from.withDayOfMonth(1)
    val inMonths = JsonArray()
    val outMonths = JsonArray()
    while (!month.isAfter(to)) {
        val m = month
        val here = txs.filter { it.date("dated_on")!!.let { d -> d.year == m.year && d.month == m.month } }.map { it.num("amount") ?: ZERO }
        inMonths.add(obj("month" to m.monthValue, "year" to m.year, "total" to here.filter { it.isPos() }.total().m().toPlainString()))
        outMonths.add(obj("month" to m.monthValue, "year" to m.year, "total" to here.filter { it.isNeg() }.total().negate().m().toPlainString()))
        month = month.plusMonths(1)
    }
    val amounts = txs.map { it.num("amount") ?: ZERO }
    val incoming = amounts.filter { it.isPos() }.total().m()
    val outgoing = amounts.filter { it.isNeg() }.total().negate().m()
    return obj(
        "balance" to incoming.subtract(outgoing).toPlainString(), "from" to from, "to" to to,
        "incoming" to obj("total" to incoming.toPlainString(), "months" to inMonths),
        "outgoing" to obj("total" to outgoing.toPlainString(), "months" to outMonths)
    )
}

/** mobile/home.json, summed from the stored records (outgoings and costs negative, as the app expects). */
internal fun Api.home(co: Company, me: JsonObject): JsonObject {
    fun rows(c: String) = co.all(c).map { render(co, c, it) }
    fun byCurrency(rs: List<JsonObject>, key: String) =
        rs.groupBy { it.text("currency") }.mapValues { (_, g) -> g.map { it.num(key) ?: ZERO }.total().m() }
    val accounts = rows("bank_accounts").filter { it.str("status") != "hidden" }
    val invoices = rows("invoices")
    val bills = rows("bills")
    val estimates = rows("estimates")
    val openInvoices = invoices.filter { it.text("status") in setOf("Open", "Overdue") }
    val overdueInvoices = invoices.filter { it.text("status") == "Overdue" }
    val openBills = bills.filter { it.text("status") == "Open" }
    val overdueBills = bills.filter { it.text("status") == "Overdue" }
    fun estimates(status: String) = estimates.filter { it.text("status") == status }
    val (from, to) = accountingYear(co)
    val (income, costs) = incomeAndCosts(co, from, to)
    // The app labels this card "for the last 3 months": this month and the two before it.
    val flow = cashflow(co, today().withDayOfMonth(1).minusMonths(2), today())
    val incoming = flow.obj("incoming")!!.num("total")!!
    val outgoing = flow.obj("outgoing")!!.num("total")!!
    // The expenses card is the signed-in user's: claims of the last three months, and what is owed on all of them.
    val mine = co.all("expenses").filter { it.str("user") == me.str("url") }
    val spent = mine.filter { it.date("dated_on")?.isBefore(today().minusMonths(3)) == false }.map { it.num("gross_value") ?: ZERO }.total()
    val repaid = co.all("bank_transaction_explanations").filter { it.str("type") == "Money Paid to User" && it.str("paid_user") == me.str("url") }
        .map { it.num("gross_value") ?: ZERO }.total()
    return obj(
        "bank_accounts" to obj("total_accounts" to accounts.size, "total_balance" to accounts.map { it.num("current_balance") ?: ZERO }.total().m()),
        "bills" to obj(
            "open_bills_count" to openBills.size, "open_bills_total" to byCurrency(openBills, "due_value"),
            "overdue_bills_count" to overdueBills.size, "overdue_bills_total" to byCurrency(overdueBills, "due_value")
        ),
        "cashflow" to obj("balance" to incoming.subtract(outgoing), "incoming_total" to incoming, "outgoing_total" to outgoing.negate()),
        "contacts" to obj(
            "contacts_owe" to openInvoices.map { it.num("due_value") ?: ZERO }.total().m(),
            "owed_to_contacts" to (openBills + overdueBills).map { it.num("due_value") ?: ZERO }.total().m()
        ),
        "estimates" to obj(
            "draft_estimates_count" to estimates("Draft").size, "draft_estimates_total" to byCurrency(estimates("Draft"), "total_value"),
            "open_estimates_count" to estimates("Open").size, "open_estimates_total" to byCurrency(estimates("Open"), "total_value"),
            "approved_estimates_count" to estimates("Approved").size, "approved_estimates_total" to byCurrency(estimates("Approved"), "total_value")
        ),
        "expenses" to obj(
            "expenses_balance" to mine.map { it.num("gross_value") ?: ZERO }.total().negate().add(repaid).m(),
            "spent_expenses" to spent.m()
        ),
        "invoices" to obj(
            "draft_invoices_count" to invoices.count { it.text("status") == "Draft" },
            "draft_invoices_total" to byCurrency(invoices.filter { it.text("status") == "Draft" }, "total_value"),
            "open_invoices_count" to openInvoices.size, "open_invoices_total" to byCurrency(openInvoices, "due_value"),
            "overdue_invoices_count" to overdueInvoices.size, "overdue_invoices_total" to byCurrency(overdueInvoices, "due_value")
        ),
        "profit_and_loss" to obj("income" to income, "operating_profit" to income.subtract(costs), "expenses" to costs.negate()),
        "notice" to co.extra.obj("notice"),
        "radar" to obj("has_unread" to co.all("pings").any { it.flag("_unread") })
    )
}

/** VAT owed for a period: tax charged on sales less tax paid on costs. */
private fun Api.vatOwed(co: Company, from: LocalDate, to: LocalDate): BigDecimal {
    fun tax(c: String, keep: (JsonObject) -> Boolean = { true }) =
        co.all(c).map { render(co, c, it) }.filter { it.inRange(from, to) && keep(it) }
            .map { (it.num("sales_tax_value") ?: ZERO).add(it.num("second_sales_tax_value") ?: ZERO) }.total()
    return tax("invoices") { it.text("status") != "Draft" }.subtract(tax("credit_notes") { it.text("status") != "Draft" })
        .subtract(tax("bills")).add(tax("expenses")).add(tax("bank_transaction_explanations")).m()
}

/** Upcoming and recent deadlines: VAT returns (when registered) and, for limited companies, corporation tax and accounts. */
internal fun Api.taxTimeline(co: Company): JsonObject {
    val items = mutableListOf<JsonObject>()
    val fmt = DateTimeFormatter.ofPattern("dd MMM yy")
    fun item(nature: String, subtype: String, type: String, description: String, on: LocalDate, filed: Boolean, amount: BigDecimal? = null) {
        items += obj(
            "nature" to nature, "subtype" to subtype, "type" to type, "description" to description, "dated_on" to on,
            "amount_due" to amount, "is_personal" to false, "status" to if (filed) "Filed" else "Unfiled"
        )
    }
    if (co.registered) {
        val filedUntil = co.info.date("_vat_returns_filed_until")
        var end = co.info.date("vat_first_return_period_ends_on") ?: LocalDate.of(today().year, 3, 31)
        fun next(e: LocalDate) = e.plusMonths(3).let { it.withDayOfMonth(it.lengthOfMonth()) }
        while (end.isBefore(today().minusMonths(5))) end = next(end)
        repeat(4) {
            val start = end.minusMonths(2).withDayOfMonth(1)
            val due = end.plusMonths(1).plusDays(7)
            val filed = filedUntil?.let { !end.isAfter(it) } ?: false
            val period = "${fmt.format(start)} - ${fmt.format(end)}"
            item("VAT Return", "submission", "vat_return", "VAT Return $period submission due", due, filed)
            item("VAT Return", "payment", "vat_return", "VAT Return $period payment due", due, filed, vatOwed(co, start, end))
            end = next(end)
        }
    }
    if (co.info.str("type") == "UkLimitedCompany") {
        val filedUntil = co.info.date("_corporation_tax_filed_until")
        val current = accountingYear(co).second
        listOf(current.minusYears(1), current).forEach { ye ->
            val (from, to) = accountingYear(co, ye)
            val (income, costs) = incomeAndCosts(co, from, to)
            val filed = filedUntil?.let { !ye.isAfter(it) } ?: false
            val label = "year ending ${fmt.format(ye)}"
            item("Annual Accounts", "submission", "accounting_period", "Annual accounts for the $label due at Companies House", ye.plusMonths(9), filed)
            item("Corporation Tax", "payment", "corporation_tax_return", "Corporation Tax for the $label payment due", ye.plusMonths(9).plusDays(1), filed, corporationTax(co, income.subtract(costs)))
            item("Corporation Tax", "submission", "corporation_tax_return", "Corporation Tax return for the $label due", ye.plusYears(1), filed)
        }
    }
    items.sortBy { it.text("dated_on") }
    val fingerprint = MessageDigest.getInstance("SHA-1").digest(gson.toJson(items).toByteArray()).joinToString("") { "%02x".format(it) }
    return obj("fingerprint" to fingerprint, "timeline_items" to items)
}

internal fun Api.salesTaxSettings(co: Company, on: LocalDate): JsonObject {
    val period = periodOn(co, on)
    val charging = co.registered && period?.text("sales_tax_registration_status") != "Not Registered"
    fun rates(prefix: String) = (1..3).mapNotNull { period?.num("$prefix$it") }.map { obj("label" to "", "value" to it) }
    val special = listOf(obj("label" to "Exempt", "value" to -4), obj("label" to "Out of scope", "value" to -5))
    val auto = if (co.info.flag("supports_auto_sales_tax_on_purchases")) listOf(obj("label" to "Auto", "value" to -1)) else emptyList()
    val second = period?.str("second_sales_tax_name")?.takeIf { it.isNotBlank() }
    return obj(
        "ec_vat_reporting_enabled" to co.info.flag("ec_vat_reporting_enabled"), "effective_date" to period?.str("effective_date"),
        "charging" to charging, "reclaiming" to charging, "sales_tax_name" to (period?.str("sales_tax_name") ?: co.info.str("sales_tax_name")),
        "selectable_sales_tax_rates" to if (charging) auto + rates("sales_tax_rate_") + special else emptyList(),
        "second_sales_tax_name" to second, "charging_secondary" to (charging && second != null), "reclaiming_secondary" to (charging && second != null),
        "selectable_secondary_sales_tax_rates" to if (second != null) rates("second_sales_tax_rate_") else null,
        "secondary_is_compound" to period?.flag("second_sales_tax_is_compound")
    )
}

private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

/** A radar ping as the app's parser reads it; reading the list marks the pings read. */
internal fun Api.ping(p: JsonObject): JsonObject {
    p.put("_unread", false)
    val html = p.str("html") ?: buildString {
        append("<article><span data-mobile-radar-type>${esc(p.str("kind") ?: "Insight")}</span>")
        append("<time data-mobile-radar-date datetime=\"${esc(p.text("dated_at"))}\"></time>")
        p.str("status")?.let { append("<div data-mobile-radar-status><p data-mobile-radar-content>${esc(it)}</p></div>") }
        append("<div data-mobile-radar-summary><h3 data-mobile-radar-content>${esc(p.text("title"))}</h3>")
        append("<p data-mobile-radar-content>${esc(p.text("text"))}</p></div>")
        p.str("detail")?.let {
            append("<button data-mobile-radar-drawer-toggle data-track-action=\"open_ping_${idOf(p.str("url"))}\">More</button>")
            append("<div data-mobile-radar-drawer><p data-mobile-radar-content>${esc(it)}</p>")
            // Links in the drawer: {"text", "href", "track"}; an href may be relative to the company's site.
            p.objs("links").forEach { l ->
                append("<p data-mobile-radar-content><a href=\"${esc(l.text("href"))}\" data-track-action=\"${esc(l.text("track"))}\">${esc(l.text("text"))}</a></p>")
            }
            append("</div>")
        }
        append("</article>")
    }
    return obj("id" to idOf(p.str("url")), "html" to html)
}

/** Radar to-do items: bank feeds to reconnect, transactions to explain or approve. */
internal fun Api.adminTodos(co: Company): List<JsonObject> {
    val list = mutableListOf<JsonObject>()
    co.all("bank_integrations").forEach { i ->
        val expires = i.date("consent_expires_on") ?: return@forEach
        if (expires.isBefore(today().plusDays(14))) {
            val bank = i.text("bank_name")
            list += obj(
                "type" to "reconnect_feed", "done" to false, "bank_name" to bank, "integration_url" to i.str("url"),
                "expires_at" to expires.atStartOfDay().toInstant(ZoneOffset.UTC),
                "description" to if (expires.isBefore(today())) "Your $bank bank feed has stopped. Reconnect it to keep importing transactions."
                else "Your $bank bank feed needs reconnecting by $expires."
            )
        }
    }
    co.all("bank_accounts").map { render(co, "bank_accounts", it) }.forEach { a ->
        val unexplained = a.num("unexplained_transaction_count")?.toInt() ?: 0
        val review = a.num("marked_for_review_count")?.toInt() ?: 0
        if (unexplained > 0) list += obj(
            "type" to "explain_transactions", "done" to false, "bank_name" to a.str("name"), "bank_account_url" to a.str("url"),
            "transaction_count" to unexplained, "description" to "Explain $unexplained transaction${if (unexplained == 1) "" else "s"} in ${a.text("name")}"
        )
        if (review > 0) list += obj(
            "type" to "review_transactions", "done" to false, "bank_name" to a.str("name"), "bank_account_url" to a.str("url"),
            "transaction_count" to review, "description" to "Approve $review explanation${if (review == 1) "" else "s"} in ${a.text("name")}"
        )
    }
    return list
}
