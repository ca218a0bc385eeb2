/*
 * Enumerates the selectable back ends, each pairing a display title with API and base hosts and
 * client credentials. hostOverride is a var on a shared enum constant, so setting it changes that
 * back end for the whole process. userSelectable is true for every entry here.
 */
package com.valvara.internal.libcommonui.setup

/**
 * The back ends the app can talk to. No real hosts or client credentials are known, so every
 * entry holds placeholders: reserved ".example" hosts and "..._PLACEHOLDER" credentials.
 * NetworkConfigProvider replaces "intxx" in both hosts with hostOverride when one is set.
 */
enum class Setup(
    val title: String,
    val config: Config,
    val credentials: Credentials,
    var hostOverride: String? = null,
    val userSelectable: Boolean = true,
) {
    /**
     * Every apiHost ends in "/" and every baseHost does not. Retrofit requires a trailing slash on
     * a base URL, which apiHost provides.
     */
    PROD(
        "Production",
        Config(apiHost = "https://api.prod.example/", baseHost = "https://prod.example"),
        Credentials(clientId = "PROD_CLIENT_ID_PLACEHOLDER", clientSecret = "PROD_CLIENT_SECRET_PLACEHOLDER")
    ),
    SANDBOX(
        "Sandbox",
        Config(apiHost = "https://api.sandbox.example/", baseHost = "https://sandbox.example"),
        Credentials(clientId = "SANDBOX_CLIENT_ID_PLACEHOLDER", clientSecret = "SANDBOX_CLIENT_SECRET_PLACEHOLDER")
    ),
    BETA(
        "Beta",
        Config(apiHost = "https://api.beta.example/", baseHost = "https://beta.example"),
        Credentials(clientId = "BETA_CLIENT_ID_PLACEHOLDER", clientSecret = "BETA_CLIENT_SECRET_PLACEHOLDER")
    ),
    /**
     * A local server. Both hosts are "http://intxx", so hostOverride holds its host and port, e.g.
     * "127.0.0.1:8080". It starts from the system property "valvara.dev.host" and may be set at
     * run time; Retrofit instances built earlier keep the old host until NetworkConfigProvider.setup
     * is set again.
     */
    DEV(
        "Dev",
        Config(apiHost = "http://intxx/", baseHost = "http://intxx"),
        Credentials(clientId = "DEV_CLIENT_ID_PLACEHOLDER", clientSecret = "DEV_CLIENT_SECRET_PLACEHOLDER"),
        hostOverride = System.getProperty("valvara.dev.host")
    );

    /**
     * Config and Credentials are data classes, so two entries built with the same hosts or keys
     * compare equal by value.
     */
    data class Config(val apiHost: String, val baseHost: String)

    data class Credentials(val clientId: String, val clientSecret: String)

    /**
     * The setup spinner on the login screen shows each entry through toString.
     */
    override fun toString(): String = title
}
