/*
 * Extension functions on Android views for unit conversion, fades, rotations, height expand and
 * collapse, keyboard control, and animated show/hide inside a LinearLayout. The reveal and hide
 * paths work by swapping the view for a blank placeholder child at the same index. The
 * placeholder's size is animated, so siblings slide smoothly. The view is then fully shown or
 * finally gone. Callbacks passed to reveal and hide run only after the whole sequence ends.
 */
package com.valvara.internal.extension

import android.animation.ValueAnimator
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.Transformation
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import kotlin.math.roundToLong

const val DEFAULT_ROTATION_TIME = 250L

/** Convert dip to pixel on any View. Important `this` should not be null (may crash) */
fun View.dip(dips: Float): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, resources.displayMetrics).toInt()

/** Convert scaled pixel to pixel on any View. Important `this` should not be null (may crash) */
fun View.sp(sp: Float): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics).toInt()

/**
 * Alpha is forced to 0 first, so the fade always starts from fully transparent, even if the view
 * was already partly visible.
 */
fun View.fadeIn(duration: Long = 250L, startDelay: Long = 0L) {
    alpha = 0f
    visibility = android.view.View.VISIBLE
    animate()
            .alpha(1f)
            .setDuration(duration)
            .setStartDelay(startDelay)
            .start()
}

/**
 * The fade starts from the current alpha. Visibility becomes GONE only in the end action, so the
 * view keeps its layout space while it fades.
 */
fun View.fadeOut(duration: Long = 250L, startDelay: Long = 0L) {
    animate()
            .alpha(0f)
            .setDuration(duration)
            .setStartDelay(startDelay)
            .withEndAction { visibility = android.view.View.GONE }
            .start()
}

/**
 * The rotation always starts at 0 degrees and pivots on the view's centre. This is a view
 * animation, so only drawing is rotated, and fillAfter keeps the final angle on screen after it
 * ends.
 */
fun View.rotateClockwiseTo(toDegrees: Float, durationMs: Long, fillAfter: Boolean = true) {
    val rotateAnimation = RotateAnimation(0f, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
    rotateAnimation.duration = durationMs
    rotateAnimation.fillAfter = fillAfter
    startAnimation(rotateAnimation)
}

/** Rotates anti-clockwise from the angle supplied back to 0 degrees */
fun View.rotateAntiClockwiseFrom(fromDegrees: Float, durationMs: Long, fillAfter: Boolean = false) {
    // With the default fillAfter of false, the view snaps back to its untransformed drawing once
    // the animation finishes.
    val rotateAnimation = RotateAnimation(fromDegrees, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
    rotateAnimation.duration = durationMs
    rotateAnimation.fillAfter = fillAfter
    startAnimation(rotateAnimation)
}

/**
 * Height grows linearly from 0 to targetHeight. On the last frame it switches to WRAP_CONTENT, so
 * the content decides the final size.
 */
fun View.expand(targetHeight: Int, duration: Long? = null) {
    this.visibility = View.VISIBLE
    val a = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (targetHeight * interpolatedTime).toInt()
            requestLayout()
        }

        // Tells the animation system that this animation resizes the view, not just its drawing.
        override fun willChangeBounds(): Boolean = true
    }
    // Expansion speed of 0.5dp/ms
    a.duration = duration
            ?: (targetHeight / this.context.resources.displayMetrics.density).roundToLong() * 2
    // Default duration example: targetHeight 300px at density 2 is 150dp, and 150 × 2 gives 300ms.
    this.startAnimation(a)
}

/**
 * Each frame sets height to initialHeight minus the elapsed fraction. For example, 200px at t=0.25
 * gives 150px. On the final frame the view becomes GONE instead of being set to 0, and its
 * layoutParams height stays at the last value written.
 */
fun View.collapse(initialHeight: Int, duration: Long? = null) {
    val a = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            if (interpolatedTime == 1f) {
                this@collapse.visibility = View.GONE
            } else {
                layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                requestLayout()
            }
        }

        override fun willChangeBounds(): Boolean = true
    }
    // Collapse speed of 0.5dp/ms
    a.duration = duration
            ?: (initialHeight / context.resources.displayMetrics.density).roundToLong() * 2
    startAnimation(a)
}

/**
 * Measures with the current width fixed and height unbounded, giving the height the content wants,
 * which suits expand's targetHeight. Before the first layout, width is 0, so the content is
 * measured at zero width.
 */
fun View.measureHeight(): Int {
    val widthMeasureSpec: Int = View.MeasureSpec.makeMeasureSpec(this.width, View.MeasureSpec.EXACTLY)
    val heightMeasureSpec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    this.measure(widthMeasureSpec, heightMeasureSpec)
    return this.measuredHeight
}

/**
 * The listener fires once: it removes itself before running f, so any layout that f triggers does
 * not call f again.
 */
inline fun <T : View> T.waitForLayout(crossinline f: T.() -> Unit) = viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        f()
    }
})

fun View.hideKeyboard() {
    val imm = this.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun View.showKeyboard() {
    val imm = this.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, 0)
}

fun View.reveal(
        withAnimation: Boolean = false,
        onRevealed: (() -> Unit)? = null
) {
    // An already visible view returns at once, so onRevealed is not invoked in that case.
    if (visibility == View.VISIBLE) return

    if (withAnimation) {
        animateReveal(onRevealed)
    } else {
        // Alpha is reset because an animated hide leaves the view at alpha 0.
        alpha = 1f
        visibility = View.VISIBLE
        onRevealed?.invoke()
    }
}

/**
 * Setting VISIBLE at the end forces a layout pass. The pre-draw listener then reads the laid-out
 * size. If the parent is not a LinearLayout, the view just stays visible and onRevealed never
 * runs.
 */
private fun View.animateReveal(onRevealed: (() -> Unit)?) {
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            viewTreeObserver.removeOnPreDrawListener(this)

            val parent = parent as? LinearLayout
            parent?.let { layout ->
                // First hide the view before updating layout
                visibility = View.GONE

                // Create placeholder at the correct position
                val placeholder = View(context).apply {
                    layoutParams = LinearLayout.LayoutParams(0, 0)
                }
                // The zero-size placeholder takes the view's index, and the view is GONE. Siblings
                // therefore see the placeholder grow in the view's slot.
                layout.addView(placeholder, layout.indexOfChild(this@animateReveal))

                // Dimensions from the last layout pass
                val measuredWidth = this@animateReveal.width
                val measuredHeight = this@animateReveal.height

                // Create width and height animator
                val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 300
                    interpolator = DecelerateInterpolator()
                    // Placeholder size scales with the animated fraction. For example, a 400×100
                    // view at 0.5 gives a 200×50 placeholder.
                    addUpdateListener { animation ->
                        val newWidth = (animation.animatedValue as Float * measuredWidth).toInt()
                        val newHeight = (animation.animatedValue as Float * measuredHeight).toInt()
                        placeholder.layoutParams = LinearLayout.LayoutParams(newWidth, newHeight)
                    }
                    addListener(object : android.animation.Animator.AnimatorListener {
                        override fun onAnimationStart(animation: android.animation.Animator) {}
                        // Once the placeholder reaches full size it is removed. The view returns
                        // at alpha 0, then fades in over 200ms, and only after that fade does
                        // onRevealed run.
                        override fun onAnimationEnd(animation: android.animation.Animator) {
                            layout.removeView(placeholder)
                            alpha = 0f
                            animate()
                                    .alpha(1f)
                                    .setDuration(200)
                                    .withEndAction { onRevealed?.invoke() }
                                    .start()
                            visibility = View.VISIBLE
                        }

                        override fun onAnimationCancel(animation: android.animation.Animator) {}
                        override fun onAnimationRepeat(animation: android.animation.Animator) {}
                    })
                }
                animator.start()
            }
            // Returning false cancels this frame's draw, so the view is not briefly shown at full
            // size before being hidden.
            return false
        }
    })

    // Set to visible to trigger layout measurement
    visibility = View.VISIBLE
}

fun View.hide(
        withAnimation: Boolean = false,
        onHidden: (() -> Unit)? = null
) {
    // A GONE view returns at once and onHidden is not invoked. An INVISIBLE view still goes
    // through hiding.
    if (visibility == View.GONE) return

    if (withAnimation) {
        animateHide(onHidden)
    } else {
        visibility = View.GONE
        onHidden?.invoke()
    }
}

/**
 * The sequence is a 200ms fade, then a full-size placeholder that shrinks to nothing over 300ms.
 * Alpha is left at 0 afterwards. If the parent is not a LinearLayout, nothing happens at all,
 * including the callback.
 */
private fun View.animateHide(onHidden: (() -> Unit)?) {
    val parent = this.parent as? LinearLayout
    parent?.let { layout ->
        // Fade animation
        animate()
                .alpha(0f)
                .setDuration(200)
                .withEndAction {
                    // Get current dimensions
                    val measuredWidth = width
                    // The size is read after the fade, while the view still occupies its slot, so
                    // the placeholder starts at exactly that size.
                    val measuredHeight = height

                    // Create placeholder view
                    val placeholder = View(context).apply {
                        layoutParams = LinearLayout.LayoutParams(measuredWidth, measuredHeight)
                    }
                    layout.addView(placeholder, layout.indexOfChild(this))

                    // Making the view GONE right after inserting the placeholder means siblings do
                    // not shift when the view leaves the layout.
                    visibility = View.GONE

                    // Width and height animation
                    ValueAnimator.ofFloat(1f, 0f).apply {
                        duration = 300
                        interpolator = AccelerateInterpolator()
                        addUpdateListener { animation ->
                            val newWidth = (animation.animatedValue as Float * measuredWidth).toInt()
                            val newHeight = (animation.animatedValue as Float * measuredHeight).toInt()
                            placeholder.layoutParams = LinearLayout.LayoutParams(newWidth, newHeight)
                        }
                        addListener(object : android.animation.Animator.AnimatorListener {
                            override fun onAnimationStart(animation: android.animation.Animator) {}
                            // onHidden runs only after the placeholder has shrunk to zero and been
                            // removed.
                            override fun onAnimationEnd(animation: android.animation.Animator) {
                                layout.removeView(placeholder)
                                visibility = View.GONE
                                onHidden?.invoke()
                            }

                            override fun onAnimationCancel(animation: android.animation.Animator) {}
                            override fun onAnimationRepeat(animation: android.animation.Animator) {}
                        })
                        start()
                    }
                }
                .start()
    }
}
