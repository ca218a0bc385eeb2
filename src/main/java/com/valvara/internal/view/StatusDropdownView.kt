package com.valvara.internal.view

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.TextViewCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.valvara.internal.extension.measureHeight
import com.valvara.internal.libcommonui.R
import com.valvara.internal.logger.FreeAgentLogger

/**
 * A text view that can be shown or hidden from the top of the screen with a message and an
 * associated colour [Style].
 */
class StatusDropdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.editTextStyle): AppCompatTextView(context, attrs, defStyleAttr), FreeAgentLogger {

    /**
     * Enum that defines how long a [StatusDropdownView] stays visible for when it is animated in.
     * If using [INDEFINITE], see [hide] to make the view disappear again
     */
    enum class Duration(val durationMs: Long) {
        INDEFINITE(0L),
        LONG(2750L),
        SHORT(1500L),
    }

    /**
     * Data structure representing the colours resources for a style.
     */
    data class Style(
        @ColorRes val backgroundColour: Int,
        @ColorRes val textColour: Int,
    ) {
        companion object {
            val SUCCESS = Style(
                backgroundColour = R.color.green_lighter,
                textColour = R.color.text_green
            )

            val INFO = Style(
                backgroundColour = R.color.blue_lighter,
                textColour = R.color.grey_8
            )

            val WARNING = Style(
                backgroundColour = R.color.amber_lighter,
                textColour = R.color.amber_darker
            )

            val ERROR = Style(
                backgroundColour = R.color.red_lighter,
                textColour = R.color.red_darker
            )

            /**
             * Only indices 0 to 3 map to a style. Any other value returns null.
             */
            fun fromIndex(rawStatusStyleIndex: Int): Style? {
                return when (rawStatusStyleIndex) {
                    0 -> SUCCESS
                    1 -> INFO
                    2 -> WARNING
                    3 -> ERROR
                    else -> null
                }
            }
        }
    }

    companion object {
        private const val ANIMATION_DURATION = 500L
        private const val ANIMATION_FADE_DURATION = 250L
    }

    /**
     * Bound to the main looper so the delayed hide runs on the UI thread.
     */
    private val hideHandler = Handler(Looper.getMainLooper())

    var statusStyle: Style? = null
        set(value) {
            // Null is rejected with IllegalArgumentException, so this is null only until a style
            // is first set. The animations dereference it with !! and throw if no style was ever
            // set.
            requireNotNull(value)
            field = value
            background = ContextCompat.getDrawable(context, value.backgroundColour)
            setTextColor(ContextCompat.getColor(context, value.textColour))
        }

    init {
        TextViewCompat.setTextAppearance(this, R.style.TextBase)

        gravity = Gravity.CENTER

        resources.getDimensionPixelSize(R.dimen.small_margin).also {
            setPadding(it, it, it, it)
        }

        context.obtainStyledAttributes(attrs, R.styleable.StatusDropdownView, 0, 0).apply {
            // A missing attribute reads as 0, which gives SUCCESS. An out-of-range value leaves
            // the style unset.
            Style.fromIndex(getInt(R.styleable.StatusDropdownView_statusStyle, 0))?.let {
                statusStyle = it
            }
            recycle()
        }
    }

    /**
     * Makes the view visible, animating it in from the top of the screen.
     *
     * @param duration Sets how long the view stays visible for (if [animate] is true, otherwise this
     *   is ignored if [animate] is false). If [Duration.INDEFINITE] is set the view will remain
     *   visible until [hide] is explicitly called.
     * @param animate If true then the view will be animation in from the top of the screen, otherwise
     *   it will snap into view.
     */
    fun show(duration: Duration, animate: Boolean = true) {
        // Acts only from GONE. A repeat call while visible neither restarts the animation nor
        // resets the timer.
        if (visibility == View.GONE) {
            if (animate) {
                animateViewIn(duration)
            } else {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Hides the view, either animating it with a slideup from its bottom or snaps it to gone.
     *
     * @param animate If true the view it hidden with the reverse of the animation used in the call
     *  to [show] is used, otherwise it snaps to GONE.
     */
    fun hide(animate: Boolean = true) {
        // The view stays VISIBLE until the slide-out ends, so calling show during that slide does
        // nothing.
        hideHandler.removeCallbacksAndMessages(null)
        if (visibility == View.VISIBLE) {
            if (animate) {
                animateViewOut()
            } else {
                visibility = View.GONE
            }
        }
    }

    private fun animateViewIn(duration: Duration) {
        visibility = View.VISIBLE
        // Starts offset upward by its measured height, so it begins fully above its resting
        // position.
        translationY = -measureHeight().toFloat()

        val endingTextColour = ContextCompat.getColor(context, statusStyle!!.textColour)
        val startingTextColour = ColorUtils.setAlphaComponent(endingTextColour, 0)

        ObjectAnimator.ofArgb(
            this,
            "textColor",
            startingTextColour, endingTextColour
        ).apply {
            // The fade waits ANIMATION_FADE_DURATION and then runs for the same time, so the text
            // reaches full colour at 500ms, just as the slide-in finishes.
            startDelay = ANIMATION_FADE_DURATION
            this.duration = ANIMATION_FADE_DURATION
        }.start()

        // The hide timer starts only after the slide-in ends. For example, with SHORT the hide
        // begins 500 + 1500 = 2000ms after show.
        animate()
            .translationY(0F)
            .setInterpolator(FastOutSlowInInterpolator())
            .setDuration(ANIMATION_DURATION)
            .withEndAction {
                // INDEFINITE schedules nothing, so its 0ms is never used as a delay.
                if (duration != Duration.INDEFINITE) {
                    // Clears any hide still pending from an earlier show, so an old timer cannot
                    // cut this display short.
                    hideHandler.removeCallbacksAndMessages(null)
                    hideHandler.postDelayed(
                        {
                            animateViewOut()
                        },
                        duration.durationMs
                    )
                }
            }.start()
    }

    @VisibleForTesting
    internal fun animateViewOut() {
        val startingTextColour = ContextCompat.getColor(context, statusStyle!!.textColour)
        val endingTextColour = ColorUtils.setAlphaComponent(startingTextColour, 0)

        ObjectAnimator.ofArgb(
            this,
            "textColor",
            startingTextColour,
            endingTextColour
        ).apply {
            duration = ANIMATION_FADE_DURATION
        }.start()

        animate()
            .translationY(-height.toFloat())
            .setInterpolator(FastOutSlowInInterpolator())
            .setDuration(ANIMATION_DURATION)
            .withEndAction {
                visibility = View.GONE
            }.start()
    }
}
