/*
 * Keeps a LinearLayout visible only while at least one child is not GONE. The platform's
 * visibility callback and a global-layout listener, registered only while attached, both route
 * into onVisibilityChanged, which recomputes this layout's own visibility from its children.
 */
package com.valvara.internal.form.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.core.view.children

class SelfHidingLinearLayout: LinearLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // Re-checks the children after each layout pass, which follows any child visibility change
    private val childLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { onVisibilityChanged(this, visibility) }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered after super so the listener goes to the observer of the attached window.
        viewTreeObserver.addOnGlobalLayoutListener(childLayoutListener)
    }

    override fun onDetachedFromWindow() {
        // Removed before super, while still attached, from the same observer it was added to.
        viewTreeObserver.removeOnGlobalLayoutListener(childLayoutListener)
        super.onDetachedFromWindow()
    }

    // Hides this layout when every child is gone, shows it otherwise
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // The lambda is invoked at once; with no children it yields true, so an empty layout is
        // hidden.
        val decideToHide = {
            var allChildrenGone = true
            children.forEach { allChildrenGone = allChildrenGone && it.visibility == View.GONE }
            allChildrenGone
        }()

        this.visibility = if (decideToHide) View.GONE else View.VISIBLE
    }
}
