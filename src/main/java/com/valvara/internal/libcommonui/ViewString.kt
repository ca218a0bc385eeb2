/*
 * ViewString holds display text in a deferred form and turns it into a CharSequence only once it
 * is given a Context or Resources. The form can be a literal, a format string, a string resource
 * or a plurals resource, and most of these have an HTML variant. The companion's create functions
 * choose the subclass from the argument types. toString(res) then branches on the subclass: it
 * first resolves nested ViewString arguments through flattenArgs, which calls back into toString,
 * then formats, then parses HTML for the HTML variants.
 */
package com.valvara.internal.libcommonui

import android.content.Context
import android.content.res.Resources
import android.text.Html
import android.text.Spanned
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

import com.valvara.internal.util.BuildWrapper

import org.koin.core.KoinComponent
import org.koin.core.inject

sealed class ViewString(val isHtml: Boolean) : KoinComponent {

    data class StringVal(val string: String) : ViewString(false)
    data class StringHtml(val html: String) : ViewString(true)
    /**
     * Data classes compare arrays by reference, so this class and the other args-holding classes
     * override equals and hashCode to compare args by content. Two StringWithArgs("%d",
     * arrayOf(1)) are therefore equal and hash alike.
     */
    data class StringWithArgs(val format: String, val args: Array<out Any>) : ViewString(false) {
        override fun equals(other: Any?): Boolean =
            other === this || other is StringWithArgs && format == other.format && args.contentEquals(other.args)

        override fun hashCode(): Int = format.hashCode() * 31 + args.contentHashCode()
    }
    data class StringHtmlWithArgs(val html: String, val args: Array<out Any>) : ViewString(true) {
        override fun equals(other: Any?): Boolean =
            other === this || other is StringHtmlWithArgs && html == other.html && args.contentEquals(other.args)

        override fun hashCode(): Int = html.hashCode() * 31 + args.contentHashCode()
    }

    data class IntVal(@StringRes val resId: Int) : ViewString(false)
    data class IntWithArgs(@StringRes val resId: Int, val args: Array<out Any>) : ViewString(false) {
        override fun equals(other: Any?): Boolean =
            other === this || other is IntWithArgs && resId == other.resId && args.contentEquals(other.args)

        override fun hashCode(): Int = resId * 31 + args.contentHashCode()
    }
    data class IntHtml(@StringRes val resId: Int) : ViewString(true)
    data class IntHtmlWithArgs(@StringRes val resId: Int, val args: Array<out Any>) : ViewString(true) {
        override fun equals(other: Any?): Boolean =
            other === this || other is IntHtmlWithArgs && resId == other.resId && args.contentEquals(other.args)

        override fun hashCode(): Int = resId * 31 + args.contentHashCode()
    }

    data class PluralsVal(@PluralsRes val resId: Int, val quantity: Int) : ViewString(false)

    companion object {

        @JvmStatic
        fun create(@StringRes resId: Int): IntVal = IntVal(resId)
        @JvmStatic
        fun create(@StringRes resId: Int, vararg args: Any): IntWithArgs = IntWithArgs(resId, args)

        @JvmStatic
        fun create(string: String): StringVal = StringVal(string)
        /**
         * A call such as create("50%") with no extra arguments picks the non-vararg overload
         * above. It yields a StringVal, and the text never goes through format.
         */
        @JvmStatic
        fun create(format: String, vararg args: Any): StringWithArgs = StringWithArgs(format, args)
        @JvmStatic
        fun createEmpty(): StringVal = StringVal("")

        @JvmStatic
        fun createHtml(@StringRes resId: Int): IntHtml = IntHtml(resId)
        @JvmStatic
        fun createHtml(@StringRes resId: Int, vararg args: Any): IntHtmlWithArgs = IntHtmlWithArgs(resId, args)

        @JvmStatic
        fun createHtml(string: String): StringHtml = StringHtml(string)
        @JvmStatic
        fun createHtml(format: String, vararg args: Any): StringHtmlWithArgs = StringHtmlWithArgs(format, args)

        @JvmStatic
        fun createPlural(@PluralsRes resId: Int, quantity: Int): PluralsVal = PluralsVal(resId, quantity)
    }

    /**
     * The lazy Koin delegate is only read inside fromHtml, so only the HTML variants need
     * BuildWrapper to be resolvable.
     */
    private val buildWrapper: BuildWrapper by inject()

    fun toString(context: Context): CharSequence = toString(context.resources)

    /**
     * The when is exhaustive over the sealed subclasses, so adding a subclass will not compile
     * until it gets a branch here.
     */
    fun toString(res: Resources): CharSequence = when (this) {
        is StringVal -> string
        is StringWithArgs -> format.format(*flattenArgs(args, res))
        is IntVal -> res.getString(resId)
        is IntWithArgs -> res.getString(resId, *flattenArgs(args, res))
        is StringHtml -> html.fromHtml()
        is StringHtmlWithArgs -> html.format(*flattenArgs(args, res)).fromHtml()
        is IntHtml -> res.getString(resId).fromHtml()
        is IntHtmlWithArgs -> res.getString(resId, *flattenArgs(args, res)).fromHtml()
        is PluralsVal -> res.getQuantityString(resId, quantity)
    }

    /**
     * The overload taking a flag exists only from API 24, so older devices fall back to the
     * single-argument form.
     */
    private fun String.fromHtml(): Spanned = if (buildWrapper.isAtLeastN()) {
        Html.fromHtml(this, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
    } else {
        Html.fromHtml(this)
    }

    // Resolves nested ViewString arguments to their text before formatting
    private fun flattenArgs(args: Array<out Any>, res: Resources): Array<Any> {
        return args
            .map {
                // Nested values are resolved with the same Resources. When one is later formatted
                // through %s, its toString text is used, so any HTML styling it carried is
                // dropped.
                if (it is ViewString)
                    it.toString(res)
                else
                    it
            }
            .toTypedArray()
    }

}
