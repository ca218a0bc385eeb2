/*
 * Inflates every layout file in this module's res/layout inside a fresh LayoutHostActivity. Each
 * failure is collected with its cause chain instead of stopping at the first, and the test then
 * fails once with the whole list. LayoutHostActivity exists so that fragments declared in layouts
 * can find the ChargeableItemsOwnerFactory they ask their activity for.
 */
package com.valvara.internal

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.valvara.internal.moneyin.chargeable.item.ChargeableItemPresenter.ChargeableItemsOwner
import com.valvara.internal.moneyin.chargeable.item.ChargeableItemPresenter.ChargeableItemsOwnerFactory
import com.valvara.mobile.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.Proxy

/**
 * The host for layouts whose <fragment> demands its activity supply something (ChargeableListFragment wants a
 * ChargeableItemsOwnerFactory on attach; it only keeps the owner while inflating, so a bare proxy will do).
 */
class LayoutHostActivity : AppCompatActivity(), ChargeableItemsOwnerFactory {
    /**
     * A dynamic proxy: any method called on the owner throws UnsupportedOperationException naming
     * that method.
     */
    override val chargeableItemsOwner = Proxy.newProxyInstance(
        ChargeableItemsOwner::class.java.classLoader, arrayOf(ChargeableItemsOwner::class.java)
    ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as ChargeableItemsOwner
}

/** Every layout of the app's own res inflates, inside a launched AppCompatActivity with the app's theme. */
@RunWith(RobolectricTestRunner::class)
class LayoutsInflateTest {

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun `every app layout inflates`() {
        val layoutDir = File("src/main/res/layout")
        // Keeps only the int fields of R.layout that have an XML file here, so layouts merged in
        // from libraries are skipped; sorting gives a stable order.
        val layouts = R.layout::class.java.fields
            .filter { it.type == Int::class.javaPrimitiveType && File(layoutDir, "${it.name}.xml").exists() }
            .sortedBy { it.name }
        // Guards against a wrong working directory letting the test pass with nothing checked.
        assertTrue("no app layouts found in $layoutDir", layouts.isNotEmpty())

        val failures = layouts.mapNotNull { field ->
            // A fresh activity for each layout, so <fragment> tags never meet an id a previous layout added.
            val activity = Robolectric.buildActivity(LayoutHostActivity::class.java).setup().get()
            // A layout rooted in a merge tag must be attached to its parent, so attachToRoot is
            // true only for those.
            val isMerge = File(layoutDir, "${field.name}.xml").readText().contains("<merge")
            try {
                activity.layoutInflater.inflate(field.getInt(null), FrameLayout(activity), isMerge)
                null
            } catch (e: Throwable) {
                // Keeps at most six exceptions of the cause chain, each shown as class name and
                // message.
                val chain = generateSequence(e) { it.cause }.take(6).joinToString(" <- ") { "${it.javaClass.simpleName}: ${it.message}" }
                "${field.name}: $chain"
            }
        }
        assertTrue("${failures.size} of ${layouts.size} layouts fail to inflate:\n" + failures.joinToString("\n"), failures.isEmpty())
    }
}
