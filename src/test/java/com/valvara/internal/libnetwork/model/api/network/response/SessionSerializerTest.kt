package com.valvara.internal.libnetwork.model.api.network.response

import com.esotericsoftware.kryo.Kryo
import com.esotericsoftware.kryo.io.Input
import com.esotericsoftware.kryo.io.Output
import com.valvara.devicestub.AndroidKeyStoreProvider
import com.valvara.internal.libnetwork.model.api.data.Session
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SessionSerializerTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun `a session is read back as written, with its tokens encrypted on disk`() {
        // Must run before any write or read, so the keystore the serializer uses is available.
        AndroidKeyStoreProvider.install()
        val session = Session("access-token-1", Date(1_700_000_000_000), "refresh-token-2", "Northwind", "Alex")
        val output = Output(4096)
        SessionSerializer().write(Kryo(), output, session)
        val bytes = output.toBytes()

        // ISO-8859-1 maps each byte to one character, so searching the text is the same as
        // searching the raw bytes.
        assertFalse(String(bytes, Charsets.ISO_8859_1).contains("access-token-1"))
        assertEquals(session, SessionSerializer().read(Kryo(), Input(bytes), Session::class.java))
    }
}
