/*
 * Builds a search bar that combines a text field, a cancel button, a filter icon with a popup
 * menu, and a panel that shows the chosen filter. Each text change sets what is visible: blank
 * text brings back the filter icon and calls clearFilter on the Listener, while other text shows
 * the cancel button and passes the query on. Choosing a menu item replaces the text field with the
 * selected-filter panel until its clear button brings the field back. Accessibility goes through a
 * delegate on the text field, and the bar itself is hidden from accessibility services.
 */
package com.valvara.internal.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.annotation.MenuRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import com.valvara.internal.extension.onTextChanged
import com.valvara.internal.libcommonui.R
import com.valvara.internal.logger.FreeAgentLogger

import org.koin.core.KoinComponent

class SearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent, FreeAgentLogger, PopupMenu.OnMenuItemClickListener {

    private val accessibilityDelegate: AccessibilityDelegate
    /**
     * Lazy so the lookup runs only after inflation; its first use is the text setup in init, after
     * the layout is inflated.
     */
    private val editText: AppCompatEditText by lazy { findViewById<AppCompatEditText>(R.id.search_bar_edit_text) }
    /**
     * Set from the styleable attribute in init and read by showFilter to decide whether the filter
     * controls appear at all.
     */
    private var filterEnabled: Boolean = true

    /**
     * Stored on the delegate, where it fills the spoken text and hint only when the field has no
     * text and no hint.
     */
    var searchTitleForAccessibility: String?
        get() = accessibilityDelegate.accessibilityText
        set(value) {
            accessibilityDelegate.accessibilityText = value
        }

    private var hint: String? = null
    var listener: Listener? = null
        /**
         * The JVM name keeps this generated setter from clashing with the explicit setListener
         * below, which has the same signature.
         */
        @JvmName("assignListener") set

    // Callers use both the property and the setter call form.
    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.view_search_bar,
            this,
            true
        )

        accessibilityDelegate = AccessibilityDelegate(findViewById<EditText>(R.id.search_bar_edit_text))

        // The edit text's delegate speaks for the whole bar
        ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO)
        ViewCompat.setAccessibilityDelegate(
            findViewById(R.id.search_bar_edit_text),
            accessibilityDelegate
        )
        // No default style attribute or resource is used, so only values given in XML apply; the
        // array is recycled once every attribute has been read.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchBar, 0, 0)

        filterEnabled = typedArray.getBoolean(R.styleable.SearchBar_filterEnabled, true)
        hint = typedArray.getString(R.styleable.SearchBar_android_hint)

        findViewById<ImageView>(R.id.image_filter).apply {
            // Falls back to an empty description when the attribute is missing.
            contentDescription = typedArray.getString(R.styleable.SearchBar_filterLabel) ?: ""
        }

        typedArray.recycle()

        with(editText) {
            setHint(this@SearchBar.hint)
            onTextChanged { query, _, _, _ ->
                if (query.isBlank()) {
                    hideCancelButton()
                    showFilter()
                    listener?.clearFilter()
                } else {
                    showCancelButton()
                    listener?.onTextChanged(query)
                }
            }
        }

        findViewById<TextView>(R.id.cancel_button).apply {
            setOnClickListener {
                editText.setText("")
            }
        }
        // Starts in the same state as an empty field.
        showFilter()
    }

    private fun hideCancelButton() {
        // Leaves the button container alone; in the blank branch, showFilter runs next and sets
        // it.
        findViewById<TextView>(R.id.cancel_button).visibility = View.GONE
    }

    private fun showCancelButton() {
        // The container is shown even when filtering is disabled, so the cancel button stays
        // visible.
        findViewById<LinearLayout>(R.id.button_container).visibility = View.VISIBLE
        findViewById<TextView>(R.id.cancel_button).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.image_filter).visibility = View.GONE
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // With no listener the selected-filter panel is never shown and the click reports false;
        // otherwise the listener's answer is returned.
        listener?.let { listener ->
            showSelectedFilter(item.title)
            return listener.onFilterSelected(item.itemId)
        }
        return false
    }

    fun setFilterMenu(@MenuRes menuId: Int) {
        findViewById<ImageView>(R.id.image_filter).setOnClickListener {
            // A new popup is built and the menu inflated on every click, so the menu id in effect
            // is the one given in the most recent call.
            PopupMenu(
                ContextThemeWrapper(context, R.style.PopupMenuBlueItems),
                it,
                Gravity.END, 0, 0
            ).apply {
                setOnMenuItemClickListener(this@SearchBar)
                inflate(menuId)
                show()
            }
        }
    }

    private fun showFilter() {
        // With filtering disabled, blank text leaves both the container and the icon gone.
        val visibility = if (filterEnabled) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.button_container).visibility = visibility
        findViewById<ImageView>(R.id.image_filter).visibility = visibility
    }

    private fun showSelectedFilter(filterName: CharSequence) {
        findViewById<RelativeLayout>(R.id.container_selected_filter).visibility =
            View.VISIBLE // show selected filter UI
        editText.visibility = View.GONE
        findViewById<LinearLayout>(R.id.button_container).visibility = View.GONE
        findViewById<TextView>(R.id.text_view_selected_filter).text = filterName
        // The click handler is replaced on each selection, so only one is active at a time.
        findViewById<LinearLayout>(R.id.button_clear_filter_container).setOnClickListener {
            listener?.clearFilter() // clear state!
            hideSelectedFilter()
        }
    }

    private fun hideSelectedFilter() {
        findViewById<RelativeLayout>(R.id.container_selected_filter).visibility =
            View.GONE // hide selected filter
        editText.visibility = View.VISIBLE
        // showFilter may hide the container again right away when filtering is disabled.
        findViewById<LinearLayout>(R.id.button_container).visibility = View.VISIBLE
        showFilter()
    }

    interface Listener {
        fun onTextChanged(text: String)
        fun onFilterSelected(@IdRes menuResId: Int): Boolean
        fun clearFilter()
    }

    @Suppress("DEPRECATION")
    class AccessibilityDelegate(val editText: EditText) : AccessibilityDelegateCompat() {
        var accessibilityText: String? = null

        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)

            // A null Editable or hint counts as empty.
            val text = editText.text ?: ""
            val hint = editText.hint ?: ""
            val hasText = text.isNotEmpty()
            val hasHintText = hint.isNotEmpty()

            // Priority is typed text, then hint, then accessibilityText; for example, an empty
            // field with hint "Search" reports text "Search" and hint "Search".
            if (hasText) {
                info.text = text
            } else if (hasHintText) {
                info.text = hint
            } else {
                accessibilityText?.let { info.text = it }
            }

            if (hasHintText) {
                info.hintText = hint
            } else {
                accessibilityText?.let { info.hintText = it }
            }
            // Stays true while the field is empty, even when the text came from accessibilityText.
            info.isShowingHintText = !hasText
        }
    }
}
