/*
 * Converts a Session to and from a Kryo stream, running both tokens through the Koin-injected
 * FreeAgentSecurity while expiry, company and user name stay plain; read and write share one field
 * order.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.esotericsoftware.kryo.Kryo
import com.esotericsoftware.kryo.Serializer
import com.esotericsoftware.kryo.io.Input
import com.esotericsoftware.kryo.io.Output
import com.valvara.internal.libnetwork.model.api.data.Session
import com.valvara.internal.libsecurity.FreeAgentSecurity
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Date

/**
 * Serializes the session with Kryo, encrypting its tokens
 */
internal class SessionSerializer : Serializer<Session>(), KoinComponent {

    private val securityManager by inject<FreeAgentSecurity>()

    /**
     * Reads in write's order: access token, refresh token, expiry as epoch millis, company name,
     * user name; reordering either side misaligns every later field.
     */
    override fun read(kryo: Kryo, input: Input, type: Class<Session>): Session {

        val accessToken = securityManager.decrypt(input.readString())
        val refreshToken = securityManager.decrypt(input.readString())
        val expiresAt = Date(input.readLong())
        val companyName = input.readString()
        val userName = input.readString()

        // Session takes expiresAt before refreshToken, so constructor order differs from stream
        // order.
        return Session(accessToken, expiresAt, refreshToken, companyName, userName)
    }

    override fun write(kryo: Kryo, output: Output, session: Session?) {

        session?.let {
            output.writeString(securityManager.encrypt(it.accessToken))
            output.writeString(securityManager.encrypt(it.refreshToken))
            output.writeLong(it.expiresAt.time)
            output.writeString(it.companyName)
            output.writeString(it.userName)
        }
    }
}
