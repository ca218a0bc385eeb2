/*
 * Shows a full-screen translucent overlay with a card of text menu items placed above an anchor
 * view in the hosting activity, and rotates that anchor while it opens and closes. Setting
 * menuModel rebuilds one TextView per entry. click() toggles between show() and hide(). Tapping an
 * item notifies every registered Listener and then hides the menu. The expanded flag is the state
 * that show(), hide() and the overlay's own click handler share, and it makes each close run once
 * per open. The anchor id must come from the anchor XML attribute, and the context must be an
 * Activity.
 */
package com.valvara.internal.libcommonui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.valvara.internal.extension.measureHeight
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.util.BuildWrapper

import kotlinx.android.synthetic.main.view_fab_menu.view.*

import org.koin.core.KoinComponent
import org.koin.core.inject

class FloatingFABMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FreeAgentLogger, KoinComponent {

    data class MenuViewModel(val label: ViewString, val menuId: Int)

    /**
     * Id of the view in the activity window that the fab menu is positioned against
     */
    private var anchor: Int = 0
    private var expanded = false
    private val defaultMargin: Int = resources.getDimension(R.dimen.default_margin).toInt()
    private val topMargin: Int = resources.getDimension(R.dimen.fab_menu_top_margin).toInt()
    private val internalMenuModel = mutableListOf<MenuViewModel>()

    /**
     * The build wrapper, available to version specific operations
     */
    private val buildWrapper: BuildWrapper by inject()

    init {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.FloatingFABMenu, 0, 0)
        try {
            // A missing attribute leaves anchor at 0, which makes show() throw.
            anchor = a.getResourceId(R.styleable.FloatingFABMenu_anchor, 0)
        } finally {
            // Recycling in finally returns the TypedArray even if reading the attribute fails.
            a.recycle()
        }

        View.inflate(context, R.layout.view_fab_menu, this)
        background = resources.getDrawable(R.color.translucent_black_darker, context.theme)
        isClickable = true
        // Being clickable, the overlay consumes taps outside the items and uses them to close an
        // open menu.
        setOnClickListener { if (expanded) hide() }
    }

    var menuModel: List<MenuViewModel>
        get() = internalMenuModel.toList()
        set(value) {
            internalMenuModel.clear()
            items_container.removeAllViews()
            value.forEach { viewModel ->
                internalMenuModel.add(viewModel)
                items_container.addView(toView(viewModel))
            }
        }

    private val listeners = mutableListOf<Listener>()

    interface Listener {
        fun onFabMenuClicked(menuId: Int, view: View?)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Listeners are dropped on detach, so callers must add them again after the view is
        // re-attached.
        listeners.clear()
    }

    fun addClickListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeClickListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun click() {
        if (expanded) {
            hide()
        } else {
            show()
        }
    }

    /**
     * Dispatch the click event to all listeners
     * @param menuId: the id of the menu item
     * @param view: the view which was clicked
     */
    private fun onFabClicked(menuId: Int, view: View) {
        // Each listener gets the item's id and its TextView, and the menu hides only after all of
        // them have run.
        listeners.forEach { it.onFabMenuClicked(menuId, view) }
        hide()
    }

    private fun toView(model: MenuViewModel): View {
        val view = TextView(context)
        view.layoutParams = FrameLayout.LayoutParams(
            view.resources.getDimension(R.dimen.fab_menu_item_width).toInt(),
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        view.background = view.resources.getDrawable(R.drawable.fab_label_background, view.context.theme)
        // The right padding is left at zero.
        view.setPadding(defaultMargin, defaultMargin, 0, defaultMargin)
        if (buildWrapper.isAtLeastN()) {
            view.setTextAppearance(R.style.TextFabLabel)
        } else {
            @Suppress("DEPRECATION")
            view.setTextAppearance(view.context, R.style.TextFabLabel)
        }
        view.text = model.label.toString(view.context)
        // The lambda captures this item's menuId, so each label reports its own id.
        view.setOnClickListener { onFabClicked(model.menuId, it) }
        return view
    }

    /**
     * Show the fab menu, this finds the anchor view, and positions it accordingly
     * It will also animate the anchor view, and the fab menu
     */
    private fun show() {
        // show() fails immediately when no anchor attribute was given.
        if (anchor == 0) throw RuntimeException("No anchor set for FloatingFABMenu")
        val activity = context as Activity
        val anchor = activity.window.decorView.findViewById<View>(anchor)

        // Example: anchor.y 1000, card height 300 and margin 16 give y 684, so the card ends one
        // margin above the anchor. Anchor.x 800, card width 400 and anchor width 112 give x 512,
        // which lines up the right edges.
        cardview.y = anchor.y - cardview.measureHeight() - defaultMargin
        cardview.x = anchor.x - cardview.width + anchor.width
        parent.requestLayout()

        debug { "x: $x, y: $y" }

        // The overlay starts transparent and fades in over 250 ms.
        alpha = 0f
        visibility = View.VISIBLE
        expanded = true

        // The anchor turns by 135 degrees, and its end action pins it at 45.
        rotateAnchorView(135f, 45f)

        animate().setDuration(250).alpha(1f).start()
    }

    /**
     * Hides the FloatingFABMenu, with reverse of the animation used to open it
     */
    fun hide() {
        if (expanded) {
            // Clearing the flag before animating makes a second hide() during the fade a no-op.
            expanded = false
            rotateAnchorView(-135f, 0f)

            animate()
                .setDuration(250)
                .alpha(0f)
                .withEndAction {
                    rotation = 0f
                    // GONE is set only after the fade-out, so the overlay stays visible while it
                    // animates.
                    visibility = View.GONE
                }
                .start()
        }
    }

    /**
     * Rotates the floating action button on show and hide
     */
    private fun rotateAnchorView(rotation: Float, finalRotation: Float) {
        val activity = context as Activity
        val anchor = activity.window.decorView.findViewById<View>(anchor)
        // If the lookup finds no view, the rotation is skipped silently, whereas show() would fail
        // on its own lookup. The end action forces the final angle.
        anchor?.animate()
            ?.rotationBy(rotation)
            ?.setDuration(500)
            ?.withEndAction { anchor.rotation = finalRotation }
            ?.start()
    }
}
