package com.valvara.internal.form

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.valvara.internal.libform.R

/**
 * Provides a usable form input for use providing information about a form or section.
 *
 * @param context The context
 * @param attrs An optional set of styling parameters
 * @param defStyleAttr An optional set of default styling parameters
 */
class FormInfoBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormField<String>(context, attrs, defStyleAttr) {

    /**
     * The possible configurations of this form input.
     */
    enum class Type {
        /**
         * The XML type attribute maps 1 to 4 onto these in declaration order; see the init block.
         */
        SUCCESS,
        INFO,
        WARNING,
        ERROR
    }

    /**
     * The header view of this [FormInfoBanner].
     */
    override val label: TextView?

    /**
     * The detail view of this [FormInfoBanner].
     */
    override val footer: TextView?

    /**
     * The banner has no separate information view.
     */
    override val info: TextView? = null

    /**
     * Defines the current type of this [FormInfoBanner]
     */
    var type: Type = Type.WARNING
        set(value) {
            // The WARNING initializer sets the field without running this setter, so views are
            // only styled once init assigns type after inflation.
            field = value
            when (value) {
                Type.SUCCESS -> {
                    // The background takes the lighter shade, while the underline and icon tint
                    // take the full colour.
                    background =
                        ContextCompat.getDrawable(context, R.color.green_lighter)

                    findViewById<View>(R.id.info_underline).setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.green
                        )
                    )

                    with(findViewById<ImageView>(R.id.info_icon)) {
                        setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_attention
                            )
                        )

                        imageTintList = ContextCompat.getColorStateList(context, R.color.green)
                    }
                }
                Type.INFO -> {
                    background =
                        ContextCompat.getDrawable(context, R.color.blue_lighter)

                    findViewById<View>(R.id.info_underline).setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.blue
                        )
                    )

                    with(findViewById<ImageView>(R.id.info_icon)) {
                        setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_attention
                            )
                        )

                        imageTintList = ContextCompat.getColorStateList(context, R.color.blue)
                    }
                }
                Type.WARNING -> {
                    background =
                        ContextCompat.getDrawable(context, R.color.amber_lighter)

                    findViewById<View>(R.id.info_underline).setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.amber
                        )
                    )

                    with(findViewById<ImageView>(R.id.info_icon)) {
                        setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_attention
                            )
                        )

                        imageTintList = ContextCompat.getColorStateList(context, R.color.amber)
                    }
                }
                Type.ERROR -> {
                    background =
                        ContextCompat.getDrawable(context, R.color.red_lighter)

                    findViewById<View>(R.id.info_underline).setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.red
                        )
                    )

                    // ERROR is the only type that shows the warning icon; the others use the
                    // attention icon.
                    with(findViewById<ImageView>(R.id.info_icon)) {
                        setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_warning
                            )
                        )

                        imageTintList = ContextCompat.getColorStateList(context, R.color.red)
                    }
                }
            }
        }

    /**
     * The title of the [FormInfoBanner]
     */
    var title: String? = null
        set(value) {
            field = value
            // A null title clears the header text.
            findViewById<AppCompatTextView>(R.id.info_header).text = value
        }

    /**
     * The footer text of the [FormInfoBanner], rendered as HTML and hidden when null.
     */
    override var footerText: CharSequence? = null
        set(value) {
            field = value
            // The footer text is parsed as HTML, so markup such as links is rendered rather than
            // shown literally.
            findViewById<AppCompatTextView>(R.id.info_detail).text = HtmlCompat.fromHtml(
                value.toString(),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            // A null footer hides the detail view entirely instead of leaving an empty gap.
            findViewById<AppCompatTextView>(R.id.info_detail).visibility =
                if (value == null) GONE else VISIBLE
        }

    /**
     * Whether the view is navigatable. If it is, the intent set will be used to provide more
     * information to the user
     */
    var intent: Intent? = null
        set(value) {
            field = value

            // A null intent removes the listener and hides both the click pane and the chevron, so
            // the banner cannot be tapped.
            if (value == null) {
                findViewById<View>(R.id.click_pane).setOnClickListener(null)
                findViewById<View>(R.id.click_pane).apply {
                    isClickable = false
                    visibility = GONE
                }
                findViewById<ImageView>(R.id.chevron).visibility = GONE
            } else {
                findViewById<ImageView>(R.id.chevron).visibility = VISIBLE
                findViewById<View>(R.id.click_pane).apply {
                    visibility = VISIBLE
                    isClickable = true
                }

                // The listener captures this intent. If no activity handles it, startActivity
                // throws ActivityNotFoundException.
                findViewById<View>(R.id.click_pane).setOnClickListener {
                    context.startActivity(value)
                }
            }
        }

    init {
        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout must be attached before the setters below run, because every setter looks its
        // views up by id.
        layoutInflater.inflate(R.layout.view_form_info_banner, this, true)

        val attributes = context.obtainStyledAttributes(
            attrs, R.styleable.FormInfoBanner,
            0, 0
        )

        // This is -1 when the attribute is absent.
        formId = attributes.getResourceId(R.styleable.FormInfoBanner_form, -1)
        title = attributes.getString(R.styleable.FormInfoBanner_title)
        footerText = attributes.getString(R.styleable.FormInfoBanner_footerText)

        // Obtain the type if one has been specified.
        type = when (attributes.getInt(R.styleable.FormInfoBanner_type, 1)) {
            // A missing attribute defaults to 1, so the type becomes SUCCESS rather than the
            // WARNING initializer.
            1 -> Type.SUCCESS
            2 -> Type.INFO
            3 -> Type.WARNING
            4 -> Type.ERROR
            // Use `SUCCESS` as the default option
            else -> Type.SUCCESS
        }

        // Use the external URL as a view intent, or null if it is blank.
        intent = attributes.getString(R.styleable.FormInfoBanner_externalUrl).orEmpty().let {
            // A missing or blank URL gives a null intent, which keeps the banner non-clickable.
            if (it.isBlank()) null else Intent(Intent.ACTION_VIEW)
                .apply { data = Uri.parse(it) }
        }

        // Recycle the attributes now that we are done with them
        attributes.recycle()

        val textView: AppCompatTextView = findViewById(R.id.info_detail)
        // Links in the HTML footer only respond to taps with this movement method set.
        textView.movementMethod = LinkMovementMethod.getInstance()

        // Outside the layout editor the banner starts HIDDEN, and in the editor it stays visible
        // for preview.
        if (isInEditMode.not()) {
            status = FormFieldStatus.HIDDEN
        }

        // Setup view holders
        label = findViewById(R.id.info_header)
        // These are assigned last, which is why the setters called above use findViewById instead
        // of label and footer.
        footer = findViewById(R.id.info_detail)
    }

    /**
     * Only ACTIVE and HIDDEN change visibility; any other status leaves it as it is.
     */
    override fun updateFieldStatus() {
        when (status) {
            FormFieldStatus.ACTIVE -> {
                visibility = VISIBLE
            }
            FormFieldStatus.HIDDEN -> visibility = GONE
            else -> {
                // Do nothing.
                // We don't need to handle other states.
            }
        }
    }

    /**
     * This removes every child of the additional text layout.
     */
    fun clearErrors() {
        findViewById<LinearLayout>(R.id.info_additional_text_layout).removeAllViews()
    }

    /**
     * The banner colours come from type, not from this hook.
     */
    override fun setTextColor(colour: Int) {
        // Intentionally empty.
    }

    override fun updateStateColours() {
        // Intentionally empty.
    }

    override fun showValue(value: String?) {
        // The banner has no "value" so we can simply ignore this.
    }
}
