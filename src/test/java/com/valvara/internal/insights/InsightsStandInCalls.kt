package com.valvara.internal.insights

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valvara.apistub.ApiServer
import com.valvara.internal.libnetwork.data.repos.SessionRepository
import org.koin.core.context.KoinContextHandler
import java.net.HttpURLConnection
import java.net.URL

/** Test-side helpers for the insights and radar job tests: calls to the stand-in as the signed-in user, and the pull gesture. */
object InsightsStandInCalls {

    /** Sends a call to the stand-in with the signed-in session's token; returns the status and body. */
    fun send(server: ApiServer, method: String, path: String, json: String? = null): Pair<Int, String> {
        // Reuses the app's own session, so server-side writes are made as the same user the
        // screens show.
        val auth = KoinContextHandler.get().get<SessionRepository>().authorizationHeader
        // Every path is relative to the "v2/" prefix, so callers pass paths such as "bills".
        val c = URL(server.baseUrl + "v2/" + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", auth)
        if (json != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(json.toByteArray()) }
        }
        val status = c.responseCode
        // HttpURLConnection exposes a failed response body only through errorStream, which may be
        // null. In that case the body becomes an empty string.
        val body = (if (status < 400) c.inputStream else c.errorStream)?.use { it.readBytes().toString(Charsets.UTF_8) }.orEmpty()
        return status to body
    }

    /** What a pull on a SwipeRefreshLayout does: calls its refresh listener. */
    fun pull(view: View) {
        // The listener is private in SwipeRefreshLayout, so reflection reads the mListener field.
        // A missing field throws NoSuchFieldException, and an unset listener makes the cast throw.
        // Only the listener runs; no touch events are sent.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(view as SwipeRefreshLayout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Every row of a list as the list draws it when scrolled to, each as its visible texts. */
    fun rows(list: androidx.recyclerview.widget.RecyclerView): List<List<String>> {
        // With no adapter there are no rows; an adapter with zero items also gives an empty list.
        val adapter = list.adapter ?: return emptyList()
        return (0 until adapter.itemCount).map { i ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(i))
            // The adapter's holder type is unknown here, so it is cast to the base ViewHolder type
            // in order to call bindViewHolder.
            @Suppress("UNCHECKED_CAST")
            (adapter as androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>).bindViewHolder(holder, i)
            com.valvara.internal.AppHost.visibleTexts(holder.itemView)
        }
    }

    /** Taps the row that shows [text]: the nearest clickable view holding that text. */
    fun tapRow(root: View, text: String) {
        var v: View? = find(root, text) ?: throw AssertionError("no view shows \"$text\"")
        // Walks up from the matching text view to the first clickable ancestor. If none is
        // clickable, v ends as null and the !! below throws.
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
    }

    private fun find(v: View, text: String): View? = when {
        v.visibility != View.VISIBLE -> null
        v is android.widget.TextView && v.text?.toString() == text -> v
        // Searches depth-first in child order and returns the first match. A view that is not
        // VISIBLE hides its whole subtree.
        v is android.view.ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** "£1,165.20" -> 1165.20 */
    fun money(text: String): java.math.BigDecimal = java.math.BigDecimal(text.replace(Regex("[^0-9.-]"), ""))
}
