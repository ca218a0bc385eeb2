/*
 * Shows an animated gears drawable with optional text and routes every visibility change through a
 * four-state machine. setVisibility sends VISIBLE to makeVisible and every other value to
 * makeNotVisible. makeVisible records visibleAt, starts the drawable and fades the two child views
 * in. makeNotVisible either fades the whole layout out after the rest of a minimum on-screen time
 * or, if the view is not fully shown yet, cancels every animation and hides it at once. The
 * animation listeners advance state, so what a hide does depends on whether the fade-in has
 * finished.
 */
package com.valvara.internal.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.valvara.internal.libcommonui.R

class ProgressGears @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Read by makeNotVisible to keep the view shown for at least VISIBLE_PERIOD.
     */
    var visibleAt = 0L  // System.currentTimeMillis() when showing started

    /**
     * State moves from NOT_VISIBLE to APPEARING to VISIBLE to DISAPPEARING and back to
     * NOT_VISIBLE; only VISIBLE gets an animated hide.
     */
    enum class State{
        NOT_VISIBLE,
        APPEARING,
        VISIBLE,
        DISAPPEARING
    }

    var state = State.NOT_VISIBLE

    /**
     * No-op listener, so the anonymous listeners below override only onAnimationEnd.
     */
    private open class SimpleAnimationListener : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
        }

        override fun onAnimationStart(animation: Animation) {
        }
    }

    var text: CharSequence? = null
        set(value) {
            field = value
            // A null text hides the label with GONE, and the previous text stays in the TextView.
            if (value != null) {
                findViewById<TextView>(R.id.progress_text).visibility = View.VISIBLE
                findViewById<TextView>(R.id.progress_text).text = value
            } else {
                findViewById<TextView>(R.id.progress_text).visibility = View.GONE
            }
        }

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.view_progress_gears, this, true)

        val a = context.obtainStyledAttributes(attrs, R.styleable.ProgressGears, 0, 0)

        // Runs the text setter, which needs the layout inflated above.
        text = a.getString(R.styleable.ProgressGears_android_text)

        // Falls back to the grey_3 colour resource when no background attribute is given.
        background = a.getDrawable(R.styleable.ProgressGears_android_background) ?: ContextCompat.getDrawable(context,R.color.grey_3)

        a.recycle()

        // A view that is already visible after inflation starts spinning here, yet state stays
        // NOT_VISIBLE, so a later VISIBLE call still runs the full fade-in.
        if (visibility == View.VISIBLE) {
            ((findViewById<ImageView>(R.id.private_progress_gears)).drawable as Animatable).start()
        }

        state = State.NOT_VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Stops the layout-level fade-out started by makeNotVisible.
        animation?.cancel()
    }

    override fun setVisibility(visibility: Int) {
        when (visibility) {
            // Any other value, INVISIBLE included, takes the hide path, which ends in GONE.
            View.VISIBLE -> makeVisible()
            else -> makeNotVisible()
        }
    }

    private fun makeVisible() {
        // Show calls made while appearing, visible or fading out are ignored.
        if (state == State.NOT_VISIBLE) {
            state = State.APPEARING

            visibleAt = System.currentTimeMillis()

            ((findViewById<ImageView>(R.id.private_progress_gears)).drawable as Animatable).start()

            super.setVisibility(View.VISIBLE)

            val animation = AlphaAnimation(0f, 1f)
            animation.duration = TRANSIENT_PERIOD
            // The offset delays the fade, so the fade-in finishes 500 ms after the call; fillAfter
            // keeps alpha at 1 afterwards.
            animation.startOffset = TRANSIENT_PERIOD
            animation.fillAfter = true
            animation.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    // A hide during the fade-in has already reset state, so this callback must not
                    // promote it to VISIBLE.
                    if (state == State.APPEARING) {
                        state = State.VISIBLE
                    }

                    val message = "After show (animationEnd): animation: $animation, alpha: $alpha, visibility: $visibility"
                }
            })

            // The same animation instance runs on both children, not on the layout itself.
            findViewById<ImageView>(R.id.private_progress_gears).startAnimation(animation)
            findViewById<TextView>(R.id.progress_text).startAnimation(animation)
        }
    }

    private fun makeNotVisible() {
        when (state) {
            State.VISIBLE -> {
                state = State.DISAPPEARING

                // Example: a hide 400 ms after showing gives timeVisible 400 and delay 600, so the
                // layout is gone 850 ms later; a hide after 1500 ms gets delay 0.
                val timeVisible: Long = if (visibleAt == -1L) {
                    VISIBLE_PERIOD  // Zero delay
                } else {
                    System.currentTimeMillis() - visibleAt
                }

                val delay = if (timeVisible >= VISIBLE_PERIOD) {
                    0L
                } else {
                    VISIBLE_PERIOD - timeVisible
                }

                val animation = AlphaAnimation(1f, 0f)
                animation.duration = TRANSIENT_PERIOD
                animation.startOffset = delay
                animation.setAnimationListener(object : SimpleAnimationListener() {
                    override fun onAnimationEnd(animation: Animation) {

                        // Calling super bypasses the override, which would otherwise re-enter
                        // makeNotVisible.
                        super@ProgressGears.setVisibility(View.GONE)
                        state = State.NOT_VISIBLE

                        ((findViewById<ImageView>(R.id.private_progress_gears)).drawable as Animatable).stop()
                    }
                })

                startAnimation(animation)
            }

            else -> {
                // Reached while NOT_VISIBLE, APPEARING or DISAPPEARING: cancels the layout's and
                // children's animations and hides immediately, with no minimum on-screen time.
                state = State.NOT_VISIBLE

                animation?.cancel()

                findViewById<ImageView>(R.id.private_progress_gears).animation?.cancel()
                findViewById<TextView>(R.id.progress_text).animation?.cancel()

                super.setVisibility(View.GONE)
            }
        }
    }

    companion object {
        const val TAG = "ProgressGears"
        const val TRANSIENT_PERIOD = 250L     // [ms]
        /**
         * Minimum time the view stays shown before a fade-out begins.
         */
        const val VISIBLE_PERIOD = 1000L    // [ms]
    }
}
