// Stand-in for the accounting API server: its route table. Generic create/read/update/delete and
// list calls work on the record store; transitions, timers, uploads, explanations, consents, email
// and the "new item" templates have their own small handlers.
package com.valvara.apistub

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.util.Base64

internal fun Api.buildRoutes(): List<Route> {
    val list = mutableListOf<Route>()
    fun on(method: String, p: String, public: Boolean = false, h: (Req) -> Res) { list += Route(method, p, public, h) }
    fun ok(key: String, v: Any?) = Res(200, obj(key to v))

    on("POST", "internal_approve_app", true) { auth.login(it) }
    on("POST", "token_endpoint", true) { auth.refresh(it) }
    on("GET", "content/:coll/:id/:key", true) { content(it) }
    on("GET", "open_banking/authorise", true) { authorise(it) }

    on("GET", "mobile/settings") { ok("settings", settings(it.co, it.me)) }
    on("GET", "mobile/home") { ok("home", home(it.co, it.me)) }
    // A company in the Construction Industry Scheme also gets the CIS income categories and their selector.
    on("GET", "mobile/categories") { r ->
        val cats = (shared.obj("categories") ?: JsonObject()).deepCopy()
        shared.obj("cis_categories")?.takeIf { r.co.info.flag("cis_enabled") }?.let { cis ->
            cats.getAsJsonArray("chart_of_accounts")?.addAll(cis.getAsJsonArray("chart_of_accounts"))
            cats.obj("selectors")?.add("cis", cis.get("cis"))
        }
        Res(200, cats)
    }
    on("GET", "company") { ok("company", companyJson(it.co)) }
    on("PUT", "company") { updateCompany(it) }
    on("GET", "company/business_categories") { ok("business_categories", shared.get("business_categories")) }
    on("GET", "email_addresses") { r ->
        ok("email_addresses", (listOf(r.me.text("email"), r.co.info.text("contact_email")) + r.co.all("users").map { it.text("email") })
            .filter { it.isNotBlank() }.distinct())
    }
    on("GET", "invoices") { r -> if (r.q("type") == "credit_notes") listing(r, "credit_notes", key = "invoices") else listing(r, "invoices") }
    on("GET", "invoicing") { r ->
        val colls = when (r.q("type")) { "invoices" -> listOf("invoices"); "credit_notes" -> listOf("credit_notes"); else -> listOf("invoices", "credit_notes") }
        val rows = colls.flatMap { c -> r.co.all(c).map { render(r.co, c, it) }.filter { viewMatches(r.co, c, r.q("view") ?: "all", it) && paramsMatch(c, r, it) } }
        page(r, "invoices", sorted(r.co, "invoices", r.q("sort"), rows))
    }
    on("GET", "search") { search(it) }
    on("PUT", "invoices/:id/transitions/:t") { transition(it, "invoices") }
    on("PUT", "credit_notes/:id/transitions/:t") { transition(it, "credit_notes") }
    on("PUT", "estimates/:id/transitions/:t") { transition(it, "estimates") }
    on("GET", ":type/:id/email_template") { emailTemplate(it) }
    on("POST", ":type/:id/send_email") { sendEmail(it) }
    on("GET", ":type/:id/pdf") { r ->
        val (coll, rec) = emailable(r)
        ok("pdf", obj("content" to Base64.getEncoder().encodeToString(pdf(r.co, coll, rec))))
    }
    on("GET", "invoice_items/new") { newItem(it, "invoice_item") }
    on("GET", "estimate_items/new") { newItem(it, "estimate_item") }
    on("GET", "expenses/new") { newExpense(it) }
    on("GET", "projects/new") { r ->
        // The contact is given by url, or by id as the list filters take it; a blank one, with empty names as the app's own
        // blank contact has, is left for the form to pick.
        val contact = (r.co.byUrl(r.q("contact")) ?: r.q("contact")?.toIntOrNull()?.let { r.co.coll("contacts")[it] })
            ?: if (r.q("contact").isNullOrBlank()) null else throw ApiError(422, "Contact is not valid")
        val p = defaults(r.co, "projects", r.me).put("contact", contact?.str("url")).put("name", "")
        val blank = obj("url" to "", "first_name" to "", "last_name" to "", "organisation_name" to "")
        ok("project", render(r.co, "projects", p, r.q("nested") == "true").apply { if (contact == null) add("contact", blank) })
    }
    on("POST", "timeslips/:id/timer") { startTimer(it) }
    on("DELETE", "timeslips/:id/timer") { stopTimer(it) }
    on("GET", "bank_transaction_explanations/guess") { guess(it) }
    on("POST", "consents") { consent(it) }
    on("POST", "consents/callback") { consentCallback(it) }
    on("GET", "accounting/profit_and_loss/summary") { ok("profit_and_loss_summary", profitAndLoss(it.co)) }
    on("GET", "cashflow") { r ->
        val to = r.q("to_date")?.let { LocalDate.parse(it) } ?: today()
        val from = r.q("from_date")?.let { LocalDate.parse(it) } ?: to.minusMonths(12).plusDays(1)
        ok("cashflow", cashflow(r.co, from, to))
    }
    on("GET", "tax_timeline") { Res(200, taxTimeline(it.co)) }
    on("GET", "radar/pings") { r -> ok("pings", r.co.all("pings").map { ping(it) }) }
    on("GET", "radar/admin_todo_items") { ok("admin_todo_items", adminTodos(it.co)) }
    on("GET", "sales_tax_settings/:date") { r -> ok("sales_tax_settings", salesTaxSettings(r.co, LocalDate.parse(r.p("date").take(10)))) }
    on("GET", "ec_moss/sales_tax_rates") { r ->
        val rates = shared.obj("moss_rates")?.get(r.q("country").orEmpty()) ?: JsonArray()
        Res(200, obj("sales_tax_rates" to rates, "ec_tax_name" to "VAT"))
    }

    on("GET", ":coll") { r -> if (r.p("coll") in SPECS) listing(r, r.p("coll")) else notFound() }
    on("GET", ":coll/:id") { r ->
        val (coll, rec) = find(r)
        ok(SPECS.getValue(coll).one, render(r.co, coll, rec, r.q("nested") == "true"))
    }
    on("POST", ":coll") { create(it) }
    on("PUT", ":coll/:id") { r ->
        val (coll, rec) = find(r)
        if (SPECS[coll]?.update != true) notFound()
        val saved = save(r, coll, rec, unwrap(r, coll), false)
        ok(SPECS.getValue(coll).one, render(r.co, coll, saved, true))
    }
    on("DELETE", ":coll/:id") { remove(it) }
    return list
}

private fun Api.find(r: Req): Pair<String, JsonObject> {
    val coll = r.p("coll").takeIf { it in SPECS } ?: notFound()
    return coll to (r.p("id").toIntOrNull()?.let { r.co.coll(coll)[it] } ?: notFound())
}

private fun Api.unwrap(r: Req, coll: String): JsonObject = r.body().let { it.obj(SPECS.getValue(coll).one) ?: it }

// ---- create / update -----------------------------------------------------------------------------

private fun Api.create(r: Req): Res {
    val coll = r.p("coll")
    val spec = SPECS[coll]?.takeIf { it.create } ?: notFound()
    val body = unwrap(r, coll)
    if (coll == "files") {
        if (body.text("file_name").isBlank() || body.text("data").isBlank()) throw ApiError(422, "File name and data can't be blank")
        return Res(201, obj(spec.one to storeFile(r.co, "files", body)))
    }
    val rec = defaults(r.co, coll, r.me)
    return Res(201, obj(spec.one to render(r.co, coll, save(r, coll, rec, body, true), true)))
}

/**
 * Applies a request to a copy of the record, checks it and stores it; the stored record only
 * changes when the whole request is valid.
 */
private fun Api.save(r: Req, coll: String, original: JsonObject, body: JsonObject, isNew: Boolean): JsonObject {
    val rec = original.deepCopy()
    absorb(r, coll, rec, body)
    prepare(r, coll, rec, body, isNew)
    validate(r.co, coll, rec)
    if (isNew) insert(r.co, coll, rec) else r.co.coll(coll)[idOf(rec.str("url"))!!] = rec
    afterSave(r, coll, rec, isNew)
    return rec
}

private val RENAMES = mapOf(
    "sales_tax_periods" to mapOf("vat_registration_number" to "sales_tax_registration_number"),
    "bank_transaction_explanations" to mapOf("transfer_bank_account" to "linked_transfer_account", "asset" to "disposed_asset"),
    "price_list_items" to mapOf("category_url" to "category")
)

/** Copies the request's fields onto the record; a JSON null clears a field. */
private fun Api.absorb(r: Req, coll: String, rec: JsonObject, body: JsonObject) {
    body.entrySet().forEach { (key, v) ->
        val k = RENAMES[coll]?.get(key) ?: key
        when {
            key == "id" || key == "url" || key.startsWith("_") -> Unit
            key == "attachment" -> attach(r.co, rec, v)
            key == ITEMS[coll] && v.isJsonArray -> mergeItems(r.co, coll, rec, v.asJsonArray)
            key == "stock_item_id" -> rec.put("stock_item", v.takeIf { it.isJsonPrimitive }?.asString?.toIntOrNull()?.let { url("stock_items", it) })
            coll == "timeslips" && (key == "add_timer" || key == "name") -> Unit
            coll == "users" && key !in setOf("first_name", "last_name", "email") -> Unit
            v.isJsonNull -> if (!(coll == "price_list_items" && key == "category")) rec.remove(k)
            else -> rec.add(k, v.deepCopy())
        }
    }
    listOf("sales_tax_", "second_sales_tax_").forEach { if (body.has("${it}rate")) normaliseTax(r.co, rec, it) }
}

/** Special rates arrive as negative numbers: -1 auto, -2 n/a, -3 custom, -4 exempt, -5 out of scope. */
private fun Api.normaliseTax(co: Company, rec: JsonObject, prefix: String) {
    val rate = rec.num("${prefix}rate") ?: return
    if (!rate.isNeg()) {
        rec.put("${prefix}status", "")
        return
    }
    val status = mapOf(-1 to "AUTO", -2 to "NOT_APPLICABLE", -4 to "EXEMPT", -5 to "OUT_OF_SCOPE")[rate.toInt()] ?: ""
    rec.put("${prefix}status", status)
    rec.put("${prefix}rate", if (status == "AUTO") standardRate(co) else ZERO)
}

internal fun Api.standardRate(co: Company): BigDecimal =
    if (!co.registered) ZERO else periodOn(co, today())?.num("sales_tax_rate_1") ?: BigDecimal(20)

internal fun Api.periodOn(co: Company, d: LocalDate): JsonObject? =
    co.all("sales_tax_periods").filter { it.date("effective_date")?.isAfter(d) == false }.maxByOrNull { it.text("effective_date") }

/** Invoice, estimate and credit note items: matched by id, "_destroy" removes, no id adds. */
private fun Api.mergeItems(co: Company, coll: String, rec: JsonObject, incoming: JsonArray) {
    val key = ITEMS.getValue(coll)
    val items = rec.objs(key).toMutableList()
    incoming.filter { it.isJsonObject }.map { it.asJsonObject }.forEach { inc ->
        val existing = inc.str("id")?.toIntOrNull()?.let { id -> items.firstOrNull { idOf(it.str("url")) == id } }
        if (inc.has("_destroy")) {
            existing?.let { items.remove(it) }
            return@forEach
        }
        val item = existing ?: JsonObject().also { it.put("url", url(key, nextId("items"))); items += it }
        inc.entrySet().forEach { (k, v) -> if (k != "id") { if (v.isJsonNull) item.remove(k) else item.add(k, v.deepCopy()) } }
        listOf("sales_tax_", "second_sales_tax_").forEach { if (inc.has("${it}rate")) normaliseTax(co, item, it) }
    }
    items.forEachIndexed { i, it -> if (!it.has("position")) it.put("position", i + 1) }
    rec.add(key, json(items.sortedBy { it.num("position")?.toInt() ?: 0 }))
}

/** Stores an uploaded attachment (base64 "data") and embeds its description in the record. */
private fun Api.attach(co: Company, rec: JsonObject, v: JsonElement) {
    if (!v.isJsonObject) return
    val a = v.asJsonObject
    val old = rec.obj("attachment")?.str("url")
    if (a.has("_destroy")) {
        idOf(old)?.let { co.coll("attachments").remove(it) }
        rec.remove("attachment")
    } else if (a.str("data") == null) {
        rec.obj("attachment")?.put("description", a.str("description"))
    } else {
        idOf(old)?.let { co.coll("attachments").remove(it) }
        rec.add("attachment", storeFile(co, "attachments", a).deepCopy().apply { remove("_data") })
    }
}

private fun Api.storeFile(co: Company, coll: String, a: JsonObject): JsonObject {
    val bytes = try {
        Base64.getMimeDecoder().decode(a.text("data"))
    } catch (e: IllegalArgumentException) {
        throw ApiError(422, "Data is not valid base64")
    }
    val key = ByteArray(12).also { java.security.SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }
    val rec = insert(co, coll, obj(
        "file_name" to a.str("file_name"), "content_type" to a.str("content_type"), "description" to a.str("description"),
        "file_size" to bytes.size, "created_at" to Instant.now(), "expires_at" to Instant.now().plus(Duration.ofDays(7)),
        "locked" to false, "_data" to a.text("data"), "_key" to key
    ))
    val src = "$root/content/$coll/${idOf(rec.str("url"))}/$key"
    // Only an image has smaller sources to show as a thumbnail.
    listOf("content_src", "content_src_medium", "content_src_small").filter { it == "content_src" || rec.text("content_type").startsWith("image/") }
        .forEach { rec.put(it, src) }
    return rec
}

private fun Api.content(r: Req): Res {
    val co = companies.firstOrNull { it.coll(r.p("coll").takeIf { c -> c == "files" || c == "attachments" } ?: notFound())[r.p("id").toIntOrNull()]?.str("_key") == r.p("key") }
        ?: notFound()
    val rec = co.coll(r.p("coll"))[r.p("id").toInt()]!!
    return Res(200, raw = Base64.getMimeDecoder().decode(rec.text("_data")), type = rec.str("content_type") ?: "application/octet-stream")
}

/** Fields the server works out from the request, before the record is checked. */
private fun Api.prepare(r: Req, coll: String, rec: JsonObject, body: JsonObject, isNew: Boolean) {
    val co = r.co
    when (coll) {
        "bills" -> if (!rec.has("due_on")) rec.put("due_on", rec.date("dated_on")?.plusDays(30))
        "expenses" -> {
            if (idOf(rec.str("category")) == MILEAGE_CATEGORY) {
                if (!rec.has("vehicle_type")) rec.put("vehicle_type", "Car")
                val rate = rec.num("reclaim_mileage_rate") ?: mileageRate(rec.text("vehicle_type"))
                rec.put("reclaim_mileage_rate", rate)
                if (!rec.has("rebill_mileage_rate")) rec.put("rebill_mileage_rate", rate)
                if (body.has("mileage") || body.has("reclaim_mileage_rate") || !rec.has("gross_value")) {
                    rec.put("gross_value", mileageValue(co, rec, rate).negate().m())
                }
            }
        }
        "bank_transaction_explanations" -> {
            rec.str("bank_transaction")?.let { u ->
                val tx = co.byUrl(u)?.takeIf { refOf(u)?.first == "bank_transactions" } ?: throw ApiError(422, "Bank transaction is not valid")
                rec.put("bank_account", tx.str("bank_account"))
                if (!tx.flag("is_manual")) {
                    val others = explanationsFor(co, "bank_transaction", u).filter { it.str("url") != rec.str("url") }
                    val left = (tx.num("amount") ?: ZERO).subtract(others.map { it.num("gross_value") ?: ZERO }.total())
                    val gross = rec.num("gross_value") ?: ZERO
                    if (gross.signum() != 0 && (gross.signum() != left.signum() || gross.abs() > left.abs())) {
                        throw ApiError(422, "Gross value is more than the unexplained amount of the transaction ($left)")
                    }
                }
            }
            listOf("paid_invoice", "paid_bill", "paid_user", "linked_transfer_account").forEach { k ->
                rec.str(k)?.let { if (co.byUrl(it) == null) throw ApiError(422, "${label(k)} is not valid") }
            }
            // Explanations classified by category alone can't be stored without one.
            if (rec.text("type") in setOf("Payment", "Refund", "Sales", "Sales Refund") && rec.str("category") == null) {
                throw ApiError(422, "Category can't be blank")
            }
        }
        "timeslips" -> {
            val project = co.byUrl(rec.str("project"))?.takeIf { refOf(rec.str("project"))?.first == "projects" }
                ?: throw ApiError(422, "Project is not valid")
            if (rec.str("task") == null && body.text("name").isNotBlank()) {
                val task = insert(co, "tasks", defaults(co, "tasks", r.me).put("project", project.str("url")).put("name", body.text("name"))
                    .put("billing_rate", project.num("normal_billing_rate")).put("billing_period", project.str("billing_period")))
                rec.put("task", task.str("url"))
            }
            rec.str("task")?.let { if (co.byUrl(it)?.str("project") != project.str("url")) throw ApiError(422, "Task does not belong to the project") }
            rec.put("hours", (rec.num("hours") ?: ZERO).stripTrailingZeros().toPlainString())
            if (isNew && body.flag("add_timer")) {
                rec.put("_timer_base", rec.num("hours")).put("timer", obj("running" to true, "start_from" to Instant.now()))
            }
        }
        "tasks" -> if (co.byUrl(rec.str("project")) == null) throw ApiError(422, "Project is not valid")
        "projects" -> if (refOf(rec.str("contact"))?.first != "contacts" || co.byUrl(rec.str("contact")) == null) throw ApiError(422, "Contact is not valid")
        // A blank organisation is none: the contact is known by the person's name.
        "contacts" -> if (rec.text("organisation_name").isBlank()) rec.remove("organisation_name")
        "invoices", "credit_notes", "estimates" -> {
            rec.str("contact")?.let { if (co.byUrl(it) == null) throw ApiError(422, "Contact is not valid") }
            if (co.all(coll).any { it.str("url") != rec.str("url") && it.text("reference").equals(rec.text("reference"), true) }) {
                throw ApiError(422, "Reference has already been taken")
            }
        }
        "sales_tax_periods" -> {
            if (!isNew && r.co.coll(coll)[idOf(rec.str("url"))]?.flag("is_locked") == true) {
                throw ApiError(422, rec.str("locked_reason") ?: "This sales tax period is locked")
            }
            if (co.all(coll).any { it.str("url") != rec.str("url") && it.str("effective_date") == rec.str("effective_date") }) {
                throw ApiError(422, "A sales tax period already starts on ${rec.str("effective_date")}")
            }
        }
        "price_list_items" -> if (co.all(coll).any { it.str("url") != rec.str("url") && it.text("code").equals(rec.text("code"), true) }) {
            throw ApiError(422, "Code has already been taken")
        }
        "users" -> if (!rec.text("email").contains("@")) throw ApiError(422, "Email is not valid")
    }
    if (coll == "users" && idOf(rec.str("url")) != idOf(r.me.str("url")) && (r.me.num("permission_level")?.toInt() ?: 0) < 8) {
        throw ApiError(403, "You don't have permission to change other users")
    }
}

internal fun Api.mileageRate(vehicle: String): BigDecimal =
    settingsMileage().objs("mileage_rates").firstOrNull()?.obj("value")?.obj(vehicle.ifBlank { "Car" })?.num("basic_rate")
        ?: BigDecimal("0.45")

private fun taxYearStart(d: LocalDate): LocalDate = LocalDate.of(if (d.isBefore(LocalDate.of(d.year, 4, 6))) d.year - 1 else d.year, 4, 6)

/**
 * A claim at the vehicle's basic rate gets it for the miles its user has left under the tax year's
 * limit after their earlier claims, and the additional rate beyond; any other rate counts every mile.
 */
private fun Api.mileageValue(co: Company, rec: JsonObject, rate: BigDecimal): BigDecimal {
    val rates = settingsMileage().objs("mileage_rates").firstOrNull()?.obj("value")
    val vehicle = rates?.obj(rec.text("vehicle_type"))
    val miles = rec.num("mileage") ?: ZERO
    if (vehicle == null || vehicle.num("basic_rate")?.compareTo(rate) != 0) return miles.multiply(rate)
    val on = rec.date("dated_on") ?: today()
    val earlier = co.all("expenses").filter {
        it.str("url") != rec.str("url") && idOf(it.str("category")) == MILEAGE_CATEGORY && it.str("user") == rec.str("user") &&
            it.str("vehicle_type") == rec.str("vehicle_type") && it.date("dated_on")?.let { d -> !d.isBefore(taxYearStart(on)) && !d.isAfter(on) } == true
    }.map { it.num("mileage") ?: ZERO }.total()
    val basic = ((rates?.num("basic_rate_limit") ?: miles) - earlier).max(ZERO).min(miles)
    return basic.multiply(rate).add(miles.subtract(basic).multiply(vehicle.num("additional_rate") ?: rate))
}

private fun label(k: String) = k.replace('_', ' ').replaceFirstChar { it.uppercase() }

private fun Api.validate(co: Company, coll: String, rec: JsonObject) {
    val missing = SPECS.getValue(coll).required.filter { k -> rec.get(k)?.takeIf { it.isJsonPrimitive }?.asString.isNullOrBlank() }.toMutableList()
    if (coll == "contacts" && rec.text("organisation_name").isBlank() && rec.text("first_name").isBlank()) missing += "organisation_name"
    if (coll == "expenses") missing += if (idOf(rec.str("category")) == MILEAGE_CATEGORY) listOfNotNull("mileage".takeIf { !rec.has("mileage") })
    else listOfNotNull("gross_value".takeIf { !rec.has("gross_value") })
    if (missing.isNotEmpty()) throw ApiError(422, missing.map { "${label(it)} can't be blank" })
    if (co.all("users").none { it.str("url") == rec.str("user") } && coll in setOf("expenses", "timeslips")) throw ApiError(422, "User is not valid")
}

/** Side effects of a stored change: manual transactions, transfers. */
private fun Api.afterSave(r: Req, coll: String, rec: JsonObject, isNew: Boolean) {
    if (coll != "bank_transaction_explanations" || !isNew) return
    val co = r.co
    val gross = rec.num("gross_value") ?: ZERO
    if (rec.str("bank_transaction") == null) {
        val tx = insert(co, "bank_transactions", defaults(co, "bank_transactions", r.me).put("bank_account", rec.str("bank_account"))
            .put("dated_on", rec.str("dated_on")).put("amount", gross).put("is_manual", true)
            .put("description", rec.text("description").ifBlank { rec.text("type") }))
        rec.put("bank_transaction", tx.str("url"))
    }
    val other = co.byUrl(rec.str("linked_transfer_account"))
    if (other != null && rec.text("type").startsWith("Transfer") && other.str("url") != rec.str("bank_account")) {
        val tx = insert(co, "bank_transactions", defaults(co, "bank_transactions", r.me).put("bank_account", other.str("url"))
            .put("dated_on", rec.str("dated_on")).put("amount", gross.negate()).put("is_manual", true).put("description", "Transfer"))
        insert(co, "bank_transaction_explanations", defaults(co, coll, r.me).put("bank_transaction", tx.str("url"))
            .put("bank_account", other.str("url")).put("dated_on", rec.str("dated_on")).put("gross_value", gross.negate())
            .put("type", if (gross.isNeg()) "Transfer from Another Account" else "Transfer to Another Account")
            .put("linked_transfer_account", rec.str("bank_account")).put("description", rec.str("description")))
    }
}

// ---- delete --------------------------------------------------------------------------------------

private fun Api.remove(r: Req): Res {
    val (coll, rec) = find(r)
    if (SPECS[coll]?.delete != true) notFound()
    val co = r.co
    val url = rec.text("url")
    fun refused(m: String): Nothing = throw ApiError(422, m)
    when (coll) {
        "contacts" -> if (listOf("invoices", "credit_notes", "estimates", "bills", "projects").any { c -> co.all(c).any { it.str("contact") == url } }) {
            refused("This contact has invoices, estimates, bills or projects and can't be deleted")
        }
        "invoices", "credit_notes" -> if (explanationsFor(co, "paid_invoice", url).isNotEmpty()) refused("This invoice has payments and can't be deleted")
        "bills" -> if (explanationsFor(co, "paid_bill", url).isNotEmpty()) refused("This bill has payments and can't be deleted")
        "projects" -> if (co.all("timeslips").any { it.str("project") == url }) refused("This project has timeslips and can't be deleted")
        "tasks" -> if (co.all("timeslips").any { it.str("task") == url }) refused("This task has timeslips and can't be deleted")
        "sales_tax_periods" -> if (rec.flag("is_locked")) refused(rec.str("locked_reason") ?: "This sales tax period is locked")
        "bank_transactions" -> if (!rec.flag("is_manual")) refused("Only manual bank transactions can be deleted")
    }
    co.coll(coll).remove(idOf(url))
    idOf(rec.obj("attachment")?.str("url"))?.let { co.coll("attachments").remove(it) }
    when (coll) {
        "projects" -> co.coll("tasks").values.removeIf { it.str("project") == url }
        "bank_transactions" -> co.coll("bank_transaction_explanations").values.removeIf { it.str("bank_transaction") == url }
        "bank_transaction_explanations" -> co.byUrl(rec.str("bank_transaction"))?.let { tx ->
            if (tx.flag("is_manual") && explanationsFor(co, "bank_transaction", tx.text("url")).isEmpty()) co.coll("bank_transactions").remove(idOf(tx.str("url")))
        }
    }
    return Res(204)
}

// ---- transitions, timers -------------------------------------------------------------------------

private fun Api.transition(r: Req, coll: String): Res {
    val one = SPECS.getValue(coll).one
    var rec = r.p("id").toIntOrNull()?.let { r.co.coll(coll)[it] } ?: notFound()
    r.body?.obj(one)?.let { rec = save(r, coll, rec, it, false) }
    val current = render(r.co, coll, rec)
    val t = r.p("t")
    if (coll == "estimates") {
        if (current.text("status") == "Invoiced") throw ApiError(422, "This estimate has already been invoiced")
        when (t) {
            "mark_as_sent" -> rec.put("status", "Open")
            "mark_as_draft" -> rec.put("status", "Draft")
            "mark_as_approved" -> rec.put("status", "Approved")
            "mark_as_rejected" -> rec.put("status", "Rejected")
            "convert_to_invoice" -> {
                val inv = defaults(r.co, "invoices", r.me)
                listOf("contact", "currency", "project", "discount_percent", "ec_status", "place_of_supply").forEach { k -> rec.get(k)?.let { inv.add(k, it.deepCopy()) } }
                rec.str("notes")?.let { inv.put("comments", it) }
                inv.add("invoice_items", json(rec.objs("estimate_items").map { it.deepCopy().put("url", url("invoice_items", nextId("items"))) }))
                rec.put("status", "Invoiced").put("invoice", insert(r.co, "invoices", inv).str("url"))
            }
            else -> notFound()
        }
    } else {
        val state = rec.text("_state")
        when (t) {
            // From draft this sends it; from written-off it reopens it.
            "mark_as_sent" -> rec.put("_state", "sent").remove("written_off_date")
            "mark_as_draft" -> {
                if (current.num(if (coll == "credit_notes") "refunded_value" else "paid_value")?.signum() ?: 0 > 0) {
                    throw ApiError(422, "This ${label(one).lowercase()} has payments and can't be marked as draft")
                }
                rec.put("_state", "draft").remove("written_off_date")
            }
            "mark_as_cancelled" -> {
                if (state != "sent") throw ApiError(422, "Only a sent ${label(one).lowercase()} can be written off")
                rec.put("_state", "written_off").put("written_off_date", today())
            }
            else -> notFound()
        }
    }
    return Res(200, obj(one to render(r.co, coll, rec)))
}

private fun Api.startTimer(r: Req): Res {
    val rec = r.co.coll("timeslips")[r.p("id").toIntOrNull()] ?: notFound()
    if (rec.obj("timer")?.flag("running") == true) throw ApiError(422, "The timer is already running")
    r.co.all("timeslips").filter { it.str("user") == rec.str("user") && it.obj("timer")?.flag("running") == true }.forEach { stop(it) }
    val from = r.body?.num("starting_value") ?: rec.num("hours") ?: ZERO
    rec.put("_timer_base", from).put("hours", from.stripTrailingZeros().toPlainString()).put("timer", obj("running" to true, "start_from" to Instant.now()))
    return Res(200, obj("timeslip" to render(r.co, "timeslips", rec, true)))
}

private fun Api.stopTimer(r: Req): Res {
    val rec = r.co.coll("timeslips")[r.p("id").toIntOrNull()] ?: notFound()
    if (rec.obj("timer")?.flag("running") != true) throw ApiError(422, "The timer is not running")
    stop(rec)
    return Res(204)
}

/** Adds the time since the timer started to the hours it started from, in hours to 2 places. */
private fun stop(rec: JsonObject) {
    val started = Instant.parse(rec.obj("timer")!!.text("start_from"))
    val elapsed = BigDecimal(Duration.between(started, Instant.now()).seconds).over(BigDecimal(3600))
    rec.put("hours", (rec.num("_timer_base") ?: ZERO).add(elapsed).m().stripTrailingZeros().toPlainString())
    rec.remove("timer")
    rec.remove("_timer_base")
}

// ---- templates for new items ---------------------------------------------------------------------

private fun Api.newItem(r: Req, one: String): Res {
    val pli = r.q("price_list_item")?.let { u -> r.co.byUrl(u)?.takeIf { refOf(u)?.first == "price_list_items" } ?: notFound() }
    val item = pli?.let { p ->
        obj(*listOf("category", "description", "item_type", "price", "quantity", "sales_tax_rate", "sales_tax_status",
            "second_sales_tax_rate", "second_sales_tax_status", "stock_item").map { it to p.get(it) }.toTypedArray())
    } ?: obj("item_type" to "Hours", "quantity" to BigDecimal.ONE, "price" to ZERO, "sales_tax_rate" to standardRate(r.co))
    return Res(200, obj(one to item))
}

private fun Api.newExpense(r: Req): Res {
    val e = defaults(r.co, "expenses", r.me)
    // A new expense's VAT starts at Auto, as a new bill's does, so that it follows the category.
    if (r.q("type") != "Mileage") e.put("sales_tax_status", "AUTO")
    if (r.q("type") == "Mileage") {
        val rate = mileageRate("Car")
        val start = taxYearStart(today())
        val soFar = r.co.all("expenses").filter {
            idOf(it.str("category")) == MILEAGE_CATEGORY && it.str("user") == r.me.str("url") && it.date("dated_on")?.isBefore(start) == false
        }.map { it.num("mileage") ?: ZERO }.total()
        e.put("category", "$root/new_categories/$MILEAGE_CATEGORY").put("vehicle_type", "Car").put("engine_type", "Petrol")
            .put("engine_size", "1401-2000cc").put("mileage", ZERO).put("reclaim_mileage", "1").put("reclaim_mileage_rate", rate)
            .put("rebill_mileage_rate", rate).put("initial_rate_mileage", soFar).put("gross_value", ZERO)
    }
    return Res(200, obj("expense" to e))
}

// ---- search --------------------------------------------------------------------------------------

private fun Api.search(r: Req): Res {
    val coll = r.q("type")?.takeIf { it in setOf("contacts", "invoices", "credit_notes", "estimates", "projects", "bills", "expenses", "users") }
        ?: throw ApiError(422, "Type is not valid")
    val q = r.q("query").orEmpty().lowercase()
    fun words(e: JsonElement): List<String> = when {
        e.isJsonObject -> e.asJsonObject.entrySet().filter { !it.key.startsWith("_") }.flatMap { words(it.value) }
        e.isJsonArray -> e.asJsonArray.flatMap { words(it) }
        e.isJsonPrimitive && !e.asString.startsWith("http") -> listOf(e.asString.lowercase())
        else -> emptyList()
    }
    val rows = r.co.all(coll).map { render(r.co, coll, it, r.q("nested") == "true") }
        .filter { row -> q.isBlank() || words(row).any { it.contains(q) } || displayName(row).lowercase().contains(q) }
        .filter { viewMatches(r.co, coll, r.q("view") ?: "all", it) }
        // Expenses are searched within the signed-in user's own, as their list shows them.
        .filter { coll != "expenses" || it.str("user") == r.me.str("url") }
    return page(r, if (coll == "users") "contacts" else SPECS.getValue(coll).many, rows)
}

// ---- banking -------------------------------------------------------------------------------------

/** A first guess for explaining a transaction: like the last explained one with the same description. */
private fun Api.guess(r: Req): Res {
    val tx = r.co.byUrl(r.q("bank_transaction"))?.takeIf { refOf(r.q("bank_transaction"))?.first == "bank_transactions" } ?: notFound()
    val t = render(r.co, "bank_transactions", tx)
    val left = t.num("unexplained_amount") ?: ZERO
    val similar = r.co.all("bank_transactions").filter { it !== tx && it.text("description").equals(tx.text("description"), true) }
    val prior = similar.flatMap { explanationsFor(r.co, "bank_transaction", it.text("url")) }.lastOrNull()
    val type = prior?.str("type") ?: if (left.isNeg()) "Payment" else "Sales"
    return Res(200, obj("bank_transaction_explanation" to obj(
        "bank_account_id" to idOf(tx.str("bank_account")), "bank_transaction_id" to idOf(tx.str("url")),
        "bank_account" to tx.str("bank_account"), "bank_transaction" to tx.str("url"), "dated_on" to tx.str("dated_on"),
        "transaction_description" to tx.str("description"), "description" to (prior?.str("description") ?: tx.str("description")),
        "detail" to "", "ec_status" to (prior?.str("ec_status") ?: "UK/Non-EC"), "main_type" to type, "gross_value" to left,
        "category" to (prior?.str("category") ?: if (type == "Sales") "$root/new_categories/001" else null),
        "sales_tax_rate" to (prior?.num("sales_tax_rate") ?: standardRate(r.co)), "marked_for_review" to false,
        "has_pending_operation" to false, "has_attachment" to false,
        "matching" to obj("manual_entries" to 0, "similar_transactions" to similar.size)
    )))
}

private fun Api.consent(r: Req): Res {
    val c = r.body().obj("open_banking_consent") ?: throw ApiError(422, "Open banking consent can't be blank")
    val integration = c.str("bank_integration_id")?.toIntOrNull()?.let { r.co.coll("bank_integrations")[it] }
        ?: throw ApiError(422, "Bank integration is not valid")
    val state = auth.randomHex()
    r.co.consents[state] = idOf(integration.str("url"))!! to auth.randomHex()
    return Res(200, obj(
        "authorisation_url" to "$root/open_banking/authorise?state=$state", "confirmation_required" to false,
        "consent_status" to "awaiting_authorisation", "bank_integration" to render(r.co, "bank_integrations", integration)
    ))
}

/** The bank's page: sends the browser back to the app's Open Banking link with a code, or an error. */
private fun Api.authorise(r: Req): Res {
    val state = r.q("state")
    val co = companies.firstOrNull { it.consents.containsKey(state) } ?: notFound()
    // This answers in place of the bank's own sign-in page, which a real Open Banking consent
    // sends the user to. No page is shown here: the request is redirected at once with the code
    // stored for this state, unless the query's decision is "deny", which gives access_denied
    // instead.
    val answer = if (r.q("decision") == "deny") "error=access_denied" else "code=${co.consents.getValue(state!!).second}"
    return Res(302, headers = mapOf("Location" to "https://dynamiclinks.example/mobile-obr?$answer&state=$state"))
}

private fun Api.consentCallback(r: Req): Res {
    val b = r.body()
    val pending = b.str("state")?.let { r.co.consents[it] }
    val integration = pending?.let { r.co.coll("bank_integrations")[it.first] }
    val status = when {
        b.str("error") != null -> if (b.str("error") == "access_denied") "rejected" else "oauth_failure"
        pending == null || integration == null || b.str("code") != pending.second -> "oauth_failure"
        else -> "connected"
    }
    b.str("state")?.let { r.co.consents.remove(it) }
    if (status == "connected") integration!!.put("consent_expires_on", today().plusDays(90))
    return Res(200, obj(
        "consent_status" to status, "confirmation_required" to false,
        "bank_integration" to integration?.let { render(r.co, "bank_integrations", it) }
    ))
}

// ---- email and PDFs ------------------------------------------------------------------------------

private fun Api.emailable(r: Req): Pair<String, JsonObject> {
    val coll = r.p("type").takeIf { it in ITEMS } ?: notFound()
    return coll to (r.p("id").toIntOrNull()?.let { r.co.coll(coll)[it] } ?: notFound())
}

private fun kind(coll: String, rec: JsonObject) =
    mapOf("invoices" to "Invoice", "credit_notes" to "Credit Note")[coll] ?: rec.str("estimate_type") ?: "Estimate"

private fun Api.emailTemplate(r: Req): Res {
    val (coll, rec) = emailable(r)
    val v = render(r.co, coll, rec)
    val contact = r.co.byUrl(v.str("contact"))
    val title = kind(coll, v)
    val text = "Hi ${displayName(contact)},\n\nPlease find attached ${title.lowercase()} ${v.text("reference")} for " +
        "${v.text("currency")} ${v.text("total_value")}${v.str("due_on")?.let { ", due on $it" } ?: ""}.\n\n" +
        "Kind regards,\n${displayName(r.me)}\n${r.co.info.text("name")}"
    return Res(200, obj("email_template" to obj(
        "attachments" to listOf(obj("file_name" to "$title ${v.text("reference")}.pdf", "size" to pdf(r.co, coll, rec).size, "type" to "application/pdf")),
        "body" to obj("text" to text, "html" to "<p>${text.replace("\n", "<br>")}</p>"),
        "invoice" to v.str("url"), "subject" to "$title ${v.text("reference")} from ${r.co.info.text("name")}",
        "to" to (contact?.str("billing_email") ?: contact?.str("email") ?: "")
    )))
}

private fun Api.sendEmail(r: Req): Res {
    val (coll, rec) = emailable(r)
    val b = r.body()
    val email = (b.obj(SPECS.getValue(coll).one) ?: b).obj("email") ?: throw ApiError(422, "Email can't be blank")
    val to = email.text("to").split(',', ';').map { it.trim() }.filter { it.isNotEmpty() }
    if (to.isEmpty() || to.any { !it.contains("@") }) throw ApiError(422, "To must be one or more valid email addresses")
    if (email.text("subject").isBlank()) throw ApiError(422, "Subject can't be blank")
    // The message is only kept on the record's "_emails" list, with the draft then moved to sent
    // (an estimate from Draft to Open). No mail is delivered from here, whereas the accounting
    // server sends it to the given addresses.
    rec.add("_emails", (rec.get("_emails")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()).apply {
        add(obj("to" to to, "from" to email.str("from"), "subject" to email.str("subject"), "body" to email.str("body"), "sent_at" to Instant.now()))
    })
    if (coll == "estimates") { if (rec.str("status") == "Draft") rec.put("status", "Open") } else if (rec.str("_state") == "draft") rec.put("_state", "sent")
    return Res(200, JsonObject())
}

/** A one-page PDF listing the document's lines and totals. */
private fun Api.pdf(co: Company, coll: String, rec: JsonObject): ByteArray {
    val v = render(co, coll, rec)
    val lines = mutableListOf(co.info.text("name"), "${kind(coll, v)} ${v.text("reference")}", "Date: ${v.text("dated_on")}",
        "To: ${displayName(co.byUrl(v.str("contact")))}", "")
    v.objs(ITEMS.getValue(coll)).forEach { lines += "${it.text("description")}  ${it.text("quantity")} x ${it.text("price")}" }
    lines += listOf("", "Net: ${v.text("net_value")}", "VAT: ${v.text("sales_tax_value")}", "Total: ${v.text("currency")} ${v.text("total_value")}")
    val text = lines.joinToString("") { "(" + it.map { c -> if (c.code in 32..126) c else '?' }.joinToString("")
        .replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj T*\n" }
    val content = "BT /F1 12 Tf 50 790 Td 16 TL\n${text}ET"
    val objs = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", "<< /Length ${content.length} >>\nstream\n$content\nendstream"
    )
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objs.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
    val xref = out.length
    out.append("xref\n0 ${objs.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
    out.append("trailer\n<< /Size ${objs.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toString().toByteArray(Charsets.ISO_8859_1)
}

// ---- company -------------------------------------------------------------------------------------

private fun Api.updateCompany(r: Req): Res {
    val b = r.body().obj("company") ?: throw ApiError(422, "Company can't be blank")
    val locked = r.co.info.get("locked_attributes")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
    b.entrySet().filter { (k, v) -> k in locked && r.co.info.get(k) != v }.takeIf { it.isNotEmpty() }?.let { bad ->
        throw ApiError(422, bad.map { "${label(it.key)} can't be changed" })
    }
    if (b.has("name") && b.text("name").isBlank()) throw ApiError(422, "Name can't be blank")
    // A null puts back the field's default, so every field the app reads stays present; a blank date is no date.
    b.entrySet().forEach { (k, v) ->
        if (k != "url" && !k.startsWith("_")) {
            val noDate = Regex("_(date|end|on)$").containsMatchIn(k) && v.isJsonPrimitive && v.asString.isBlank()
            val value = if (v.isJsonNull || noDate) Api.COMPANY_DEFAULTS.get(k) else v
            if (value == null) r.co.info.remove(k) else r.co.info.add(k, value.deepCopy())
        }
    }
    return Res(200, obj("company" to companyJson(r.co)))
}
