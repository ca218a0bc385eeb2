// Stand-in for the accounting API server: its sign-in. It checks the signed email/password login
// (internal_approve_app) against the users in the data file, answers account choice, two-factor
// and subscription states the way the app's SessionRepositoryImpl reads them, issues access and
// refresh tokens, refreshes them (token_endpoint) and checks the Bearer token on every call.
package com.valvara.apistub

import com.google.gson.JsonObject
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.abs

internal class Token(val userId: Int, val companyId: Int, var expiresAt: Long)

internal class Auth(private val api: Api, cfg: JsonObject) {
    private val clientId = cfg.str("client_id") ?: "DEV_CLIENT_ID_PLACEHOLDER"
    private val clientSecret = cfg.str("client_secret") ?: "DEV_CLIENT_SECRET_PLACEHOLDER"
    private val salt = cfg.str("signing_salt") ?: "SIGNING_SALT_PLACEHOLDER"
    private val lifetime = cfg.num("token_lifetime_seconds")?.toLong() ?: 7200L
    private val tolerance = cfg.num("timestamp_tolerance_seconds")?.toLong() ?: 900L
    private val access = HashMap<String, Token>()
    private val refresh = HashMap<String, Token>()
    private val random = SecureRandom()

    fun expireAll() = synchronized(api) { access.values.forEach { it.expiresAt = 0 } }

    fun revokeRefresh() = synchronized(api) { refresh.clear() }

    fun bearer(header: String?): Token? {
        val token = header?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.trim() ?: return null
        return synchronized(api) { access[token]?.takeIf { it.expiresAt > System.currentTimeMillis() } }
    }

    /** POST internal_approve_app with a LoginRequest body. */
    fun login(r: Req): Res {
        val b = r.body()
        fun f(k: String) = b.text(k)
        if (f("client_id") != clientId || f("client_secret") != clientSecret) {
            throw ApiError(401, "Unknown client: the app's client credentials were not recognised")
        }
        val ts = f("timestamp").toLongOrNull()
        if (ts == null || abs(System.currentTimeMillis() / 1000 - ts) > tolerance) {
            throw ApiError(400, "Timestamp is too far from the server time")
        }
        val signed = "client_id=%s&client_secret=%s&email=%s&nonce=%s&password=%s&timestamp=%s&two_fa_code=%s&user_id=%s".format(
            clientId, clientSecret, uriEncode(f("email")), f("nonce"), uriEncode(f("password")), f("timestamp"), f("two_fa_code"), f("user_id")
        )
        if (!MessageDigest.isEqual(hmac(signed, "$clientSecret&$salt").toByteArray(), f("signature").lowercase().toByteArray())) {
            throw ApiError(400, "Signature does not match the request")
        }
        val logins = api.companies.flatMap { co ->
            co.all("users").filter { it.text("email").equals(f("email"), true) && it.str("_password") == f("password") }.map { co to it }
        }
        if (logins.isEmpty()) throw ApiError(401, "Invalid email or password")
        val chosen = if (f("user_id").isEmpty()) logins else logins.filter { idOf(it.second.str("url")).toString() == f("user_id") }
        if (chosen.isEmpty()) throw ApiError(401, "Invalid email or password")
        if (chosen.size > 1 || !chosen[0].first.canAccess) {
            return Res(401, obj("authenticated_accounts" to chosen.map { (co, u) -> account(co, u) }))
        }
        val (co, user) = chosen[0]
        user.str("_two_fa_code")?.let { code ->
            val given = f("two_fa_code")
            when {
                given.isEmpty() -> throw ApiError(401, "2FA_CODE_REQUIRED")
                given == code -> Unit
                given.equals(user.text("_recovery_code"), true) && given.isNotEmpty() -> user.remove("_recovery_code")
                else -> throw ApiError(401, "The two-factor authentication code is not valid")
            }
        }
        val t = Token(idOf(user.str("url"))!!, co.id, 0)
        val refreshToken = newToken()
        refresh[refreshToken] = t
        return Res(200, obj(
            "access_token" to issue(t), "token_type" to "bearer", "expires_in" to lifetime, "refresh_token" to refreshToken,
            "company_name" to co.info.str("name"), "user_name" to api.displayName(user)
        ))
    }

    /** POST token_endpoint?refresh_token=…&grant_type=refresh_token with Basic client credentials. */
    fun refresh(r: Req): Res {
        val basic = r.headers.getFirst("Authorization")?.takeIf { it.startsWith("Basic ") }?.removePrefix("Basic ")?.trim()
        val pair = basic?.let { runCatching { String(Base64.getDecoder().decode(it)) }.getOrNull() }
        if (pair != "$clientId:$clientSecret") return Res(401, obj("error" to "invalid_client"))
        val grant = r.q("grant_type") ?: r.body?.str("grant_type")
        if (grant != "refresh_token") return Res(400, obj("error" to "unsupported_grant_type"))
        val held = refresh[r.q("refresh_token") ?: r.body?.str("refresh_token")] ?: return Res(400, obj("error" to "invalid_grant"))
        val co = api.companies.firstOrNull { it.id == held.companyId }
        if (co == null || co.coll("users")[held.userId] == null || !co.canAccess) return Res(400, obj("error" to "invalid_grant"))
        return Res(200, obj("access_token" to issue(Token(held.userId, held.companyId, 0)), "token_type" to "bearer", "expires_in" to lifetime))
    }

    private fun issue(t: Token): String = newToken().also {
        t.expiresAt = System.currentTimeMillis() + lifetime * 1000
        access[it] = t
    }

    private fun newToken(): String = randomHex()

    fun randomHex(): String = ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    private fun account(co: Company, u: JsonObject) = obj(
        "company_type" to co.info.str("type"), "user_permission_level" to u.num("permission_level"),
        "can_access_account" to co.canAccess, "company_id" to co.id, "company_subdomain" to co.info.str("subdomain"),
        "user_id" to idOf(u.str("url")), "user_name" to api.displayName(u), "company_name" to co.info.str("name"),
        "subscription_status" to co.info.str("_subscription_status")
    )

    private fun hmac(data: String, key: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key.toByteArray(Charsets.US_ASCII), "HmacSHA256"))
        return mac.doFinal(data.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }

    /** As android.net.Uri.encode: all but letters, digits and _-!.~'()* become %XX. */
    private fun uriEncode(s: String): String = buildString {
        s.toByteArray(Charsets.UTF_8).forEach { b ->
            val c = b.toInt() and 0xff
            if (c < 128 && (c.toChar().isLetterOrDigit() || c.toChar() in "_-!.~'()*")) append(c.toChar()) else append("%%%02X".format(c))
        }
    }
}
