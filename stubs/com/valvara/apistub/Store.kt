// Stand-in for the accounting API server: the per-company JSON record store. Records are kept in
// the shape the API sends (snake_case keys, full resource urls); fields such as totals, statuses,
// balances and counts are derived from the stored state each time a record is sent.
package com.valvara.apistub

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Instant
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/** A collection's JSON names, which generic calls it takes and its required fields. */
internal class Spec(
    val one: String,
    val many: String,
    val create: Boolean = false,
    val update: Boolean = false,
    val delete: Boolean = false,
    val required: List<String> = emptyList()
)

internal val SPECS: Map<String, Spec> = mapOf(
    "contacts" to Spec("contact", "contacts", true, true, true),
    "invoices" to Spec("invoice", "invoices", true, true, true, listOf("contact", "dated_on")),
    "credit_notes" to Spec("credit_note", "credit_notes", true, true, true, listOf("contact", "dated_on")),
    "estimates" to Spec("estimate", "estimates", true, true, true, listOf("contact", "dated_on")),
    "bills" to Spec("bill", "bills", true, true, true, listOf("contact", "dated_on", "reference", "total_value")),
    "expenses" to Spec("expense", "expenses", true, true, true, listOf("category", "dated_on", "user")),
    "projects" to Spec("project", "projects", true, true, true, listOf("contact", "name")),
    "tasks" to Spec("task", "tasks", true, true, true, listOf("project", "name")),
    "timeslips" to Spec("timeslip", "timeslips", true, true, true, listOf("project", "task", "user", "dated_on")),
    "bank_transaction_explanations" to Spec(
        "bank_transaction_explanation", "bank_transaction_explanations", true, true, true,
        listOf("bank_account", "dated_on", "gross_value", "type")
    ),
    "sales_tax_periods" to Spec("sales_tax_period", "sales_tax_periods", true, true, true, listOf("effective_date")),
    "files" to Spec("file", "files", true, false, true, listOf("file_name")),
    "price_list_items" to Spec("price_list_item", "price_list_items", true, true, true, listOf("code")),
    "bank_accounts" to Spec("bank_account", "bank_accounts"),
    "bank_transactions" to Spec("bank_transaction", "bank_transactions", delete = true),
    "attachments" to Spec("attachment", "attachments", delete = true),
    "stock_items" to Spec("stock_item", "stock_items"),
    "capital_assets" to Spec("capital_asset", "capital_assets"),
    "users" to Spec("user", "users", update = true),
    "bank_integrations" to Spec("bank_integration", "bank_integrations"),
    "pings" to Spec("ping", "pings")
)

internal val ITEMS = mapOf("invoices" to "invoice_items", "credit_notes" to "credit_note_items", "estimates" to "estimate_items")

/** Subscription states a login may use; the others are refused at sign-in. */
internal val ACCESSIBLE = setOf(
    "Subscribed", "Grace", "Needs Payment Authorisation", "Complimentary", "Live Free Trial", "Active Licence"
)

internal const val MILEAGE_CATEGORY = 249

internal class Company(val id: Int, val info: JsonObject, val extra: JsonObject) {
    private val colls = HashMap<String, LinkedHashMap<Int, JsonObject>>()
    fun coll(n: String): LinkedHashMap<Int, JsonObject> = colls.getOrPut(n) { LinkedHashMap() }
    fun all(n: String): List<JsonObject> = coll(n).values.toList()
    fun byUrl(url: String?): JsonObject? = refOf(url)?.let { (c, id) -> colls[c]?.get(id) }
    val currency: String get() = info.str("currency") ?: "GBP"
    val registered: Boolean
        get() = info.str("sales_tax_registration_status") in setOf("Registered", "Registration Applied For")
    val canAccess: Boolean get() = info.str("_subscription_status") in ACCESSIBLE

    /** Open Banking consents waiting for the bank's answer: state → integration id and code. */
    val consents = HashMap<String, Pair<Int, String>>()
}

internal class Api(val data: JsonObject, val root: String) {
    val base = "$root/v2"
    val companies = mutableListOf<Company>()
    private val ids = HashMap<String, Int>()
    val auth = Auth(this, data.obj("client") ?: JsonObject())
    val routes: List<Route> = buildRoutes()
    @Volatile var outage: Int? = null

    /** The data file's shared parts (categories, mileage rates, …), with seed values resolved. */
    val shared: JsonObject by lazy { resolve(JsonObject().also { o -> data.entrySet().forEach { (k, v) -> if (k != "companies") o.add(k, v) } }).asJsonObject }

    init {
        data.getAsJsonArray("companies").forEach { load(it.asJsonObject) }
    }

    fun company(id: Int) = companies.firstOrNull { it.id == id } ?: throw ApiError(401, "Company no longer exists")
    fun nextId(c: String): Int = (ids[c] ?: 0).plus(1).also { ids[c] = it }
    fun url(c: String, id: Int) = "$base/$c/$id"

    /** Stores a record under a new id (or the "id" it carries) and gives it its url. */
    fun insert(co: Company, coll: String, rec: JsonObject): JsonObject {
        val id = rec.num("id")?.toInt()?.also { ids[coll] = maxOf(ids[coll] ?: 0, it) } ?: nextId(coll)
        rec.remove("id")
        rec.put("url", url(coll, id))
        co.coll(coll)[id] = rec
        return rec
    }

    private fun load(c: JsonObject) {
        val info = COMPANY_DEFAULTS.deepCopy()
        resolve(c.obj("company") ?: JsonObject()).asJsonObject.entrySet().forEach { (k, v) -> info.add(k, v) }
        val co = Company(c.num("id")!!.toInt(), info, resolve(c).asJsonObject)
        info.put("url", "$base/company")
        companies += co
        (listOf("users") + SPECS.keys.filter { it != "users" }).forEach { coll ->
            c.objs(coll).forEach { raw ->
                val rec = resolve(raw).asJsonObject
                ITEMS[coll]?.let { key -> rec.objs(key).forEach { it.put("url", url(key, nextId("items"))) } }
                defaults(co, coll, co.all("users").firstOrNull()).entrySet().forEach { (k, v) -> if (!rec.has(k)) rec.add(k, v) }
                insert(co, coll, rec)
            }
        }
    }

    /** Seed values: "@today-3", "@now-2d", "@contacts/1", "@root/new_categories/001" become dates, times and urls. */
    private fun resolve(e: JsonElement): JsonElement = when {
        e.isJsonObject -> JsonObject().also { o -> e.asJsonObject.entrySet().forEach { (k, v) -> o.add(k, resolve(v)) } }
        e.isJsonArray -> JsonArray().also { a -> e.asJsonArray.forEach { a.add(resolve(it)) } }
        e.isJsonPrimitive && e.asJsonPrimitive.isString && e.asString.startsWith("@") -> {
            val s = e.asString
            val d = Regex("^@today([+-]\\d+)?$").find(s)
            val t = Regex("^@now(?:([+-]\\d+)([dhm]))?$").find(s)
            val u = Regex("^@([a-z_]+)/(\\d+)$").find(s)
            val b = Regex("^@(base|root)(/.*)$").find(s)
            when {
                d != null -> JsonPrimitive(today().plusDays(d.groupValues[1].ifEmpty { "0" }.toLong()).toString())
                t != null -> {
                    val n = t.groupValues[1].ifEmpty { "0" }.toLong()
                    val unit = mapOf("d" to ChronoUnit.DAYS, "h" to ChronoUnit.HOURS, "m" to ChronoUnit.MINUTES)[t.groupValues[2]] ?: ChronoUnit.DAYS
                    JsonPrimitive(stamp(Instant.now().plus(n, unit)))
                }
                u != null -> JsonPrimitive(url(u.groupValues[1], u.groupValues[2].toInt()))
                b != null -> JsonPrimitive((if (b.groupValues[1] == "root") root else base) + b.groupValues[2])
                else -> e
            }
        }
        else -> e
    }

    fun nextRef(co: Company, coll: String): String {
        val prefix = mapOf("credit_notes" to "CN-", "estimates" to "EST-")[coll] ?: ""
        val n = co.all(coll).mapNotNull { it.text("reference").removePrefix(prefix).toIntOrNull() }.maxOrNull() ?: 0
        return prefix + "%03d".format(n + 1)
    }

    /** Values a new record gets for the keys the request left out. */
    fun defaults(co: Company, coll: String, me: JsonObject?): JsonObject = when (coll) {
        "contacts" -> obj(
            "status" to "Active", "charge_sales_tax" to "Auto", "country" to co.info.str("country"), "locale" to "en",
            "default_payment_terms_in_days" to 30, "contact_name_on_invoices" to true, "uses_contact_invoice_sequence" to false
        )
        "invoices", "credit_notes" -> obj(
            "currency" to co.currency, "dated_on" to today(), "payment_terms_in_days" to 30, "ec_status" to "UK/Non-EC",
            "_state" to "draft", "reference" to nextRef(co, coll), "omit_header" to false, "exchange_rate" to BigDecimal.ONE,
            "send_new_invoice_emails" to false, "send_reminder_emails" to false, "send_thank_you_emails" to false,
            "always_show_bic_and_iban" to false, "is_interim_uk_vat" to false, ITEMS[coll]!! to JsonArray(),
            "payment_methods" to mapOf("paypal" to false, "stripe" to false, "gocardless_preauth" to false)
        )
        "estimates" -> obj(
            "currency" to co.currency, "dated_on" to today(), "estimate_type" to "Estimate", "status" to "Draft",
            "is_interim_uk_vat" to false, "include_sales_tax_on_total_value" to true, "ec_status" to "UK/Non-EC",
            "reference" to nextRef(co, coll), "estimate_items" to JsonArray()
        )
        "bills" -> obj(
            "currency" to co.currency, "dated_on" to today(), "category" to "", "comments" to "", "reference" to "",
            "ec_status" to "UK/Non-EC", "locked_reason" to "", "locked_attributes" to JsonArray(),
            "sales_tax_rate" to ZERO, "sales_tax_status" to "", "second_sales_tax_rate" to ZERO, "second_sales_tax_status" to ""
        )
        "expenses" -> obj(
            "currency" to co.currency, "dated_on" to today(), "user" to me?.str("url"), "ec_status" to "UK/Non-EC",
            "have_vat_receipt" to false, "locked_attributes" to JsonArray()
        )
        "projects" -> obj(
            "status" to "Active", "currency" to co.currency, "budget" to ZERO, "budget_units" to "Hours",
            "billing_period" to "hour", "normal_billing_rate" to ZERO, "hours_per_day" to BigDecimal(8),
            "include_unbilled_time_in_profitability" to true, "is_ir35" to false, "uses_project_invoice_sequence" to false
        )
        "tasks" -> obj("status" to "Active", "is_billable" to true, "billing_period" to "hour", "billing_rate" to ZERO)
        "timeslips" -> obj("user" to me?.str("url"), "dated_on" to today(), "hours" to "0.0")
        "bank_transaction_explanations" -> obj(
            "marked_for_review" to false, "has_pending_operation" to false, "is_locked" to false, "dated_on" to today()
        )
        "bank_transactions" -> obj("is_manual" to false, "description" to "", "dated_on" to today())
        "bank_accounts" -> obj(
            "type" to "StandardBankAccount", "status" to "active", "currency" to co.currency, "opening_balance" to ZERO,
            "is_primary" to false, "is_personal" to false, "bank_code" to "generic"
        )
        "sales_tax_periods" -> obj(
            "sales_tax_name" to "VAT", "sales_tax_is_value_added" to true, "is_locked" to false,
            "sales_tax_registration_status" to "Registered"
        )
        "price_list_items" -> obj("item_type" to "-no unit-", "quantity" to BigDecimal.ONE, "price" to ZERO)
        "files" -> obj("locked" to false, "created_at" to Instant.now())
        "users" -> obj(
            "permission_level" to 8, "role" to "Director", "hidden" to false, "opening_mileage" to ZERO,
            "can_manage_sales_tax_settings" to true
        )
        else -> JsonObject()
    }

    // ---- derived fields ------------------------------------------------------------------------

    fun displayName(c: JsonObject?): String = c?.let {
        it.text("organisation_name").ifBlank { listOf(it.text("first_name"), it.text("last_name")).filter(String::isNotBlank).joinToString(" ") }
    }.orEmpty()

    /** A copy of the record as the API sends it, with its derived fields filled in. */
    fun render(co: Company, coll: String, rec: JsonObject, nested: Boolean = false): JsonObject {
        val r = rec.deepCopy()
        when (coll) {
            "contacts" -> {
                val url = r.text("url")
                fun open(c: String) = co.all(c).filter { it.str("contact") == url }.map { render(co, c, it) }
                    .filter { it.text("status") in setOf("Open", "Overdue") }.map { it.num("due_value") ?: ZERO }.total()
                val owed = open("invoices").subtract(open("credit_notes"))
                val owing = co.all("bills").filter { it.str("contact") == url }.map { render(co, "bills", it) }
                    .map { it.num("due_value") ?: ZERO }.total()
                r.put("account_balance", owed.subtract(owing).m())
                r.put("active_projects_count", co.all("projects").count { it.str("contact") == url && it.str("status") == "Active" })
            }
            "invoices", "credit_notes", "estimates" -> invoiceTotals(co, coll, r)
            "bills" -> {
                val total = r.num("total_value") ?: ZERO
                val pays = explanationsFor(co, "paid_bill", r.text("url"))
                val paid = pays.map { (it.num("gross_value") ?: ZERO).negate() }.total()
                r.put("contact_name", displayName(co.byUrl(r.str("contact"))))
                r.put("paid_value", paid.m())
                r.put("paid_on", pays.mapNotNull { it.date("dated_on") }.maxOrNull())
                r.put("due_value", total.subtract(paid).max(ZERO).m())
                if (!r.has("due_on")) r.put("due_on", r.date("dated_on")?.plusDays(30))
                r.put("status", when {
                    total.signum() == 0 -> "Zero Value"
                    total.isNeg() -> if (paid.abs() >= total.abs()) "Refunded" else "Open"
                    paid >= total -> "Paid"
                    r.date("due_on")?.isBefore(today()) == true -> "Overdue"
                    else -> "Open"
                })
                r.put("total_value", total.m())
                r.put("sales_tax_value", taxIn(r, total, "sales_tax_"))
                r.put("second_sales_tax_value", taxIn(r, total, "second_sales_tax_"))
            }
            "expenses" -> {
                val gross = r.num("gross_value") ?: ZERO
                r.put("sales_tax_value", taxIn(r, gross, "sales_tax_"))
                r.put("second_sales_tax_value", taxIn(r, gross, "second_sales_tax_"))
                r.put("native_gross_value", gross)
                r.put("native_sales_tax_value", r.num("sales_tax_value"))
                co.byUrl(r.str("project"))?.let { p ->
                    r.put("project_name", p.text("name"))
                    r.put("contact_name", displayName(co.byUrl(p.str("contact"))))
                }
            }
            "projects" -> if (nested) co.byUrl(r.str("contact"))?.let { r.add("contact", render(co, "contacts", it)) }
            "timeslips" -> {
                val project = co.byUrl(r.str("project"))
                r.add("project", project?.let { render(co, "projects", it, true) } ?: obj("contact" to obj("url" to ""), "url" to r.str("project")))
                r.add("task", co.byUrl(r.str("task"))?.deepCopy() ?: obj("url" to r.str("task")))
                val user = co.byUrl(r.str("user"))
                r.add("user", obj(
                    "permission_level" to user?.num("permission_level"), "role" to user?.str("role"), "hidden" to user?.flag("hidden"),
                    "opening_mileage" to user?.num("opening_mileage"), "first_name" to user?.str("first_name"),
                    "last_name" to user?.str("last_name"), "email" to user?.str("email"), "url" to r.str("user")
                ))
            }
            "bank_accounts" -> {
                val url = r.text("url")
                val txs = co.all("bank_transactions").filter { it.str("bank_account") == url }.map { render(co, "bank_transactions", it) }
                r.put("current_balance", (r.num("opening_balance") ?: ZERO).add(txs.map { it.num("amount") ?: ZERO }.total()).m())
                r.put("unexplained_transaction_count", txs.count { (it.num("unexplained_amount") ?: ZERO).signum() != 0 })
                r.put("marked_for_review_count", txs.count { t -> t.objs("bank_transaction_explanations").any { it.flag("marked_for_review") } })
                r.put("latest_activity_date", txs.mapNotNull { it.date("dated_on") }.maxOrNull() ?: r.date("latest_activity_date"))
                feedFor(co, url)?.let { r.add("bank_feed", it) }
            }
            "bank_transactions" -> {
                val expl = explanationsFor(co, "bank_transaction", r.text("url"))
                r.add("bank_transaction_explanations", JsonArray().also { a -> expl.forEach { a.add(render(co, "bank_transaction_explanations", it)) } })
                r.put("unexplained_amount", (r.num("amount") ?: ZERO).subtract(expl.map { it.num("gross_value") ?: ZERO }.total()).m())
                if (!r.has("full_description")) r.put("full_description", r.text("description"))
                r.put("matching_transactions_count", co.all("bank_transactions").count {
                    it !== rec && it.text("description").equals(r.text("description"), true) && explanationsFor(co, "bank_transaction", it.text("url")).isEmpty()
                })
            }
            "bank_transaction_explanations" -> {
                val gross = r.num("gross_value") ?: ZERO
                val tx = co.byUrl(r.str("bank_transaction"))
                r.put("bank_account", tx?.str("bank_account") ?: r.str("bank_account"))
                r.put("transaction_description", tx?.text("description").orEmpty())
                r.put("is_money_in", gross.isPos())
                r.put("is_money_out", gross.isNeg())
                r.put("is_money_paid_to_user", r.str("type") == "Money Paid to User")
                r.put("transfer_value", if (r.text("type").startsWith("Transfer")) gross.negate().m() else ZERO.m())
                r.put("gross_value", gross.m())
                r.put("sales_tax_value", taxIn(r, gross, "sales_tax_", "sales_tax_amount"))
                r.put("second_sales_tax_value", taxIn(r, gross, "second_sales_tax_", "second_sales_tax_amount"))
            }
            "bank_integrations" -> {
                val expires = r.date("consent_expires_on")
                r.add("authorised_accounts", JsonArray().also { a ->
                    r.objs("authorised_accounts").forEach { acc ->
                        val linked = co.byUrl(acc.str("bank_account"))
                        a.add(acc.deepCopy().apply {
                            put("linked", linked != null)
                            put("expires", expires)
                            put("consent_expired", expires?.isBefore(today()) ?: false)
                            put("consent_expires_soon", expires?.let { !it.isBefore(today()) && it.isBefore(today().plusDays(14)) } ?: false)
                            put("linked_bank_account", linked?.let {
                                obj("bank_code" to it.str("bank_code"), "sort_code" to it.str("sort_code"), "account_number" to it.str("account_number"))
                            })
                        })
                    }
                })
                r.put("id", idOf(r.str("url")))
            }
            "pings" -> r.put("id", idOf(r.str("url")))
        }
        return r
    }

    fun explanationsFor(co: Company, key: String, url: String): List<JsonObject> =
        co.all("bank_transaction_explanations").filter { it.str(key) == url }

    /** Net, tax and total from the items; for invoices and credit notes also payments, due and status. */
    private fun invoiceTotals(co: Company, coll: String, r: JsonObject) {
        var net = ZERO
        var tax = ZERO
        var tax2 = ZERO
        r.objs(ITEMS.getValue(coll)).filter { it.str("item_type") != "Comment" }.forEach { item ->
            val line = (item.num("price") ?: ZERO).multiply(item.num("quantity") ?: BigDecimal.ONE)
            net += line
            tax += line.multiply(itemRate(item, "sales_tax_")).over(HUNDRED)
            tax2 += line.multiply(itemRate(item, "second_sales_tax_")).over(HUNDRED)
        }
        val factor = BigDecimal.ONE.subtract((r.num("discount_percent") ?: ZERO).over(HUNDRED))
        net = (net * factor).m(); tax = (tax * factor).m(); tax2 = (tax2 * factor).m()
        val total = net + tax + tax2
        r.put("net_value", net); r.put("sales_tax_value", tax); r.put("second_sales_tax_value", tax2); r.put("total_value", total)
        r.put("involves_sales_tax", tax.signum() != 0 || tax2.signum() != 0)
        r.put("contact_name", displayName(co.byUrl(r.str("contact"))))
        if (coll == "estimates") return
        val due = r.date("dated_on")?.plusDays((r.num("payment_terms_in_days") ?: ZERO).toLong())
        r.put("due_on", due)
        val pays = explanationsFor(co, "paid_invoice", r.text("url"))
        val paid = pays.map { it.num("gross_value") ?: ZERO }.total().abs()
        r.put(if (coll == "credit_notes") "refunded_value" else "paid_value", paid.m())
        r.put(if (coll == "credit_notes") "refunded_on" else "paid_on", pays.mapNotNull { it.date("dated_on") }.maxOrNull())
        val state = r.text("_state")
        r.put("due_value", if (state == "sent") total.subtract(paid).max(ZERO).m() else ZERO.m())
        r.put("status", when {
            state == "draft" -> "Draft"
            state == "written_off" -> if (paid.signum() == 0) "Written-off" else "Part written-off"
            total.signum() == 0 -> "Zero Value"
            paid > total -> "Overpaid"
            paid.compareTo(total) == 0 -> if (coll == "credit_notes") "Refunded" else "Paid"
            due?.isBefore(today()) == true -> "Overdue"
            else -> "Open"
        })
    }

    /** The percentage an item or record is taxed at; special rates (exempt, out of scope…) give 0. */
    fun itemRate(item: JsonObject, prefix: String): BigDecimal =
        if (item.text("${prefix}status") in setOf("", "AUTO")) (item.num("${prefix}rate") ?: ZERO).max(ZERO) else ZERO

    /**
     * Tax inside a gross amount at the record's rate, or the amount given with it (a custom
     * rate's manual amount), signed like the gross amount.
     */
    fun taxIn(r: JsonObject, gross: BigDecimal, prefix: String, givenKey: String? = null): BigDecimal {
        val given = r.num("manual_$prefix" + "amount") ?: givenKey?.let { r.num(it) }
        if (given != null) return given.abs().multiply(gross.signum().toBigDecimal()).m()
        val rate = itemRate(r, prefix)
        return gross.multiply(rate).over(HUNDRED.add(rate)).m()
    }

    /** The bank feed of an account linked to a bank integration, with its consent state. */
    private fun feedFor(co: Company, accountUrl: String): JsonObject? {
        val integration = co.all("bank_integrations").firstOrNull { i -> i.objs("authorised_accounts").any { it.str("bank_account") == accountUrl } }
            ?: return null
        val expires = integration.date("consent_expires_on")
        val days = expires?.let { ChronoUnit.DAYS.between(today(), it) }
        return obj(
            "active" to true,
            "consent_expired" to (days != null && days < 0),
            "consent_expires_soon" to (days != null && days in 0..13),
            "time_until_consent_expiry" to days?.let { if (it < 0) "expired" else "$it days" },
            "reconsent_url" to integration.str("url"),
            "bank_integration_id" to idOf(integration.str("url"))
        )
    }

    // ---- lists ---------------------------------------------------------------------------------

    /** One page of a collection with view, filters and sort applied; X-Total-Count carries the total. */
    fun listing(r: Req, coll: String, source: List<JsonObject>? = null, key: String = SPECS[coll]?.many ?: coll, view: String? = r.q("view")): Res {
        val nested = r.q("nested") == "true"
        val rows = (source ?: r.co.all(coll)).map { render(r.co, coll, it, nested) }
            .filter { viewMatches(r.co, coll, view ?: "all", it) && paramsMatch(coll, r, it) }
        return page(r, key, sorted(r.co, coll, r.q("sort"), rows))
    }

    fun page(r: Req, key: String, rows: List<JsonObject>): Res {
        val per = (r.q("per_page")?.toIntOrNull() ?: 25).coerceIn(1, 100)
        val page = (r.q("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        return Res(200, obj(key to rows.drop((page - 1) * per).take(per)), mapOf("X-Total-Count" to rows.size.toString()))
    }

    fun viewMatches(co: Company, coll: String, view: String, r: JsonObject): Boolean {
        if (view == "all") return true
        val status = r.text("status")
        fun within(months: Long) = r.date("dated_on")?.isBefore(today().minusMonths(months)) == false
        fun refs(colls: List<String>, test: (JsonObject) -> Boolean = { true }) =
            colls.any { c -> co.all(c).any { it.str("contact") == r.str("url") && test(render(co, c, it)) } }
        return when (coll) {
            "invoices", "credit_notes" -> when (view) {
                "open" -> status == "Open"
                "overdue" -> status == "Overdue"
                "open_or_overdue" -> status == "Open" || status == "Overdue"
                "paid" -> status in setOf("Paid", "Overpaid", "Refunded")
                "draft" -> status == "Draft"
                "scheduled_to_email" -> status == "Scheduled To Email"
                "thank_you_emails" -> r.flag("send_thank_you_emails")
                "reminder_emails" -> r.flag("send_reminder_emails")
                "last_3_months", "recent" -> within(3)
                "last_6_months" -> within(6)
                "written_off" -> status.contains("ritten-off")
                else -> true
            }
            "estimates" -> when (view) {
                "recent" -> within(3)
                "sent" -> status == "Open"
                else -> status.equals(view, true)
            }
            "bills" -> when (view) {
                "open" -> status == "Open"
                "overdue" -> status == "Overdue"
                "open_or_overdue" -> status == "Open" || status == "Overdue"
                "paid" -> status == "Paid"
                "recurring" -> r.text("recurring").isNotEmpty()
                else -> true
            }
            "expenses" -> when (view) {
                "recent" -> within(3)
                "recurring" -> r.text("recurring").isNotEmpty()
                else -> true
            }
            "contacts" -> when (view) {
                "active" -> status == "Active"
                "hidden" -> status == "Hidden"
                "clients" -> status == "Active" && refs(listOf("invoices", "estimates", "credit_notes"))
                "suppliers" -> status == "Active" && refs(listOf("bills"))
                "open_clients" -> refs(listOf("invoices")) { it.text("status") in setOf("Open", "Overdue") }
                "open_suppliers" -> refs(listOf("bills")) { it.text("status") in setOf("Open", "Overdue") }
                "active_projects" -> refs(listOf("projects")) { it.text("status") == "Active" }
                "completed_projects" -> refs(listOf("projects")) { it.text("status") == "Completed" }
                else -> true
            }
            "projects", "tasks", "bank_accounts" -> status.equals(view, true)
            "bank_transactions" -> when (view) {
                "unexplained" -> (r.num("unexplained_amount") ?: ZERO).signum() != 0
                "explained" -> (r.num("unexplained_amount") ?: ZERO).signum() == 0
                "marked_for_review" -> r.objs("bank_transaction_explanations").any { it.flag("marked_for_review") }
                "manual" -> r.flag("is_manual")
                else -> true
            }
            "capital_assets" -> when (view) {
                "disposable" -> !r.has("disposed_on")
                "disposed" -> r.has("disposed_on")
                else -> true
            }
            "timeslips" -> when (view) {
                "unbilled" -> !r.has("billed_on_invoice")
                "running" -> r.obj("timer")?.flag("running") == true
                else -> true
            }
            else -> true
        }
    }

    private val filters = mapOf(
        "contact" to setOf("projects", "invoices", "estimates", "credit_notes", "bills"),
        "project" to setOf("tasks", "timeslips", "invoices", "estimates", "credit_notes", "expenses", "bills"),
        "task" to setOf("timeslips"),
        "bank_account" to setOf("bank_transactions"),
        "currency" to setOf("invoices", "credit_notes", "estimates", "bills", "expenses"),
        "user" to setOf("expenses", "timeslips")
    )

    fun paramsMatch(coll: String, r: Req, row: JsonObject): Boolean {
        val refsOk = filters.all { (p, colls) ->
            val want = r.q(p)
            if (want == null || coll !in colls) return@all true
            val have = row.get(p)?.let { if (it.isJsonObject) it.asJsonObject.str("url") else if (it.isJsonPrimitive) it.asString else null }
            have == want || (want.toIntOrNull() != null && idOf(have) == want.toInt() && refOf(have)?.first == p + "s")
        }
        val d = row.date("dated_on")
        val from = r.q("from_date")?.let { LocalDate.parse(it.take(10)) }
        val to = r.q("to_date")?.let { LocalDate.parse(it.take(10)) }
        return refsOk && (d == null || ((from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))))
    }

    fun sorted(co: Company, coll: String, sort: String?, rows: List<JsonObject>): List<JsonObject> {
        if (sort == null) return rows
        val key = sort.removePrefix("-")
        val sel: (JsonObject) -> String = when (key) {
            "name" -> { r -> if (coll == "contacts" || coll == "users") displayName(r) else r.text("name") }
            "contact_display_name" -> { r -> r.obj("contact")?.let { displayName(it) } ?: displayName(co.byUrl(r.str("contact"))) }
            else -> { r -> r.text(key) }
        }
        val cmp = compareBy<JsonObject, String>(String.CASE_INSENSITIVE_ORDER, sel).thenBy { idOf(it.str("url")) ?: 0 }
        return rows.sortedWith(if (sort.startsWith("-")) cmp.reversed() else cmp)
    }

    companion object {
        /** Company fields every company has unless its data says otherwise. */
        val COMPANY_DEFAULTS: JsonObject = obj(
            "type" to "UkLimitedCompany", "currency" to "GBP", "country" to "United Kingdom", "address1" to "", "address2" to "",
            "address3" to "", "town" to "", "region" to "", "postcode" to "", "business_category" to "", "business_type" to "",
            "cis_enabled" to false, "company_registration_number" to "", "company_start_date" to "2019-04-01",
            "contact_email" to "", "contact_phone" to "", "ec_vat_reporting_enabled" to false,
            "first_accounting_year_end" to "2020-03-31", "freeagent_start_date" to "2019-04-01",
            "initial_vat_basis" to "Invoice", "initial_vat_frs_type" to "", "initially_on_frs" to false,
            "locked_attributes" to JsonArray(), "mileage_units" to "miles", "sales_tax_effective_date" to "2019-04-01",
            "sales_tax_is_value_added" to true, "sales_tax_name" to "VAT", "sales_tax_rates" to listOf("20.0", "5.0", "0.0"),
            "sales_tax_registration_number" to "", "sales_tax_registration_status" to "Not Registered",
            "self_assessment_unique_tax_reference" to "", "short_date_format" to "dd mmm yy", "subdomain" to "",
            "supports_auto_sales_tax_on_purchases" to true, "time_zone" to "Europe/London",
            "vat_first_return_period_ends_on" to "2019-06-30",
            "website" to "", "_subscription_channel" to "Direct", "_subscription_status" to "Subscribed"
        )
    }
}

internal fun BigDecimal.over(d: BigDecimal): BigDecimal = divide(d, 10, RoundingMode.HALF_UP)
