/*
 * Turns a Ping model into Android views appended to a caller-supplied container, covering its
 * header, its summary items and a drawer of nested content. Each content item goes through
 * createView, which dispatches to a builder for text blocks, tables, unordered lists, definition
 * lists or drawer sections, and section builders recurse back into createView for their children.
 * Every text block is first converted by preloadSpannedText into a Spanned stored on the block
 * itself, and only then shown by applyTextBlock, which reads that stored value. Link runs receive
 * a CustomUrlSpan carrying the host and optional listener, and links to hosts other than the
 * injected dynamic link host also get an external-link icon.
 */
package com.valvara.internal.featureradar.todolist

import android.content.Context
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.annotation.StyleRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

import com.valvara.internal.extension.toScaledTintedBitmap
import com.valvara.internal.featureradar.R
import com.valvara.internal.featureradar.databinding.PingDListBinding
import com.valvara.internal.featureradar.databinding.PingDListItemBinding
import com.valvara.internal.featureradar.databinding.PingDataCellBinding
import com.valvara.internal.featureradar.databinding.PingDrawerBinding
import com.valvara.internal.featureradar.databinding.PingDrawerSectionBinding
import com.valvara.internal.featureradar.databinding.PingDrawerSectionsBinding
import com.valvara.internal.featureradar.databinding.PingHeaderCellBinding
import com.valvara.internal.featureradar.databinding.PingListBinding
import com.valvara.internal.featureradar.databinding.PingTableBinding
import com.valvara.internal.featureradar.databinding.PingTableRowBinding
import com.valvara.internal.featureradar.databinding.PingUListItemBinding
import com.valvara.internal.model.AttributedText
import com.valvara.internal.model.Content
import com.valvara.internal.model.Ping
import com.valvara.internal.model.RadarAttribute
import com.valvara.internal.model.RadarPingType
import com.valvara.internal.model.RadarRow
import com.valvara.internal.model.RadarRowType
import com.valvara.internal.util.BuildWrapper

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The style resource is only used to wrap the context for inflation, and the optional listener is
 * handed unchanged to every CustomUrlSpan this renderer creates.
 */
@Suppress("TooManyFunctions")
internal class PingRenderer(
        val context: Context,
        val host: String,
        @StyleRes
        theme: Int,
        val listener: ((String) -> Unit)? = null
) : KoinComponent {
    /**
     * All layouts are inflated through this inflater, so their theme attributes resolve against
     * the theme passed in rather than the plain context's theme.
     */
    private val themedInflater: LayoutInflater = LayoutInflater.from(ContextThemeWrapper(context, theme))
    /**
     * Builds the span for each span attribute found while preloading text.
     */
    private val spanFactory = SpanFactory(context)
    /**
     * Lazily injected through Koin and read only by hasExternalLink.
     */
    private val buildWrapper: BuildWrapper by inject()

    /**
     * Only INSIGHT and PRODUCT_UPDATE change the icon and title; any other type keeps whatever the
     * ping_header layout defines. The view is inflated without attaching and is added to the
     * container only after it is filled.
     */
    fun showHeader(containerView: ViewGroup, radarPing: Ping) {
        val headerView = themedInflater.inflate(R.layout.ping_header, containerView, false)
        when (radarPing.type) {
            RadarPingType.INSIGHT -> {
                // One color state list tints both the icon and the title so the two always match.
                val insightColor = ContextCompat.getColorStateList(headerView.context, R.color.green_darker)
                headerView.findViewById<ImageView>(R.id.ping_logo).apply {
                    setImageDrawable(context.getDrawable(R.drawable.ping_icon_lightbulb))
                    imageTintList = insightColor
                }
                headerView.findViewById<TextView>(R.id.ping_title).apply {
                    setText(R.string.insight)
                    setTextColor(insightColor)
                }
            }
            RadarPingType.PRODUCT_UPDATE -> {
                val updateColor = ContextCompat.getColorStateList(headerView.context, R.color.blue_dark)
                headerView.findViewById<ImageView>(R.id.ping_logo).apply {
                    setImageDrawable(context.getDrawable(R.drawable.ping_icon_tada))
                    imageTintList = updateColor
                }
                headerView.findViewById<TextView>(R.id.ping_title).apply {
                    setText(R.string.product_update)
                    setTextColor(updateColor)
                }
            }
            else -> {
                // no-op, no additional header for this type
            }
        }

        (radarPing.status as? Content.TextBlock)?.let {
            // Preloading must come first because applyTextBlock sets the TextView text from the
            // block's stored spanned value; a status that is not a TextBlock leaves the status
            // view as inflated.
            preloadSpannedText(it)
            headerView.findViewById<TextView>(R.id.ping_status).applyTextBlock(it)
        }
        containerView.addView(headerView)
    }

    /**
     * Each summary item is added straight to the container in order; text blocks use the summary
     * text layout, while other content kinds ignore the layout id.
     */
    fun showSummary(containerView: ViewGroup, radarPing: Ping) {
        radarPing.summary.forEach { summaryContent ->
            createView(summaryContent, containerView, R.layout.ping_summary_text_block).forEach {
                containerView.addView(it)
            }
        }
    }

    /**
     * Drawer content is added to the drawer root, and the filled drawer is added to the container
     * last.
     */
    fun showDrawer(containerView: ViewGroup, radarPing: Ping) {
        val drawerBinding = PingDrawerBinding.inflate(themedInflater, containerView, false)
        radarPing.drawer.forEach { drawerContent ->
            createView(drawerContent, drawerBinding.root, R.layout.ping_text_block).forEach {
                drawerBinding.root.addView(it)
            }
        }
        containerView.addView(drawerBinding.root)
    }

    /**
     * Each branch wraps exactly one view in a list. Only the TextBlock branch uses layoutId, so
     * nested lists and tables look the same wherever they appear.
     */
    private fun createView(content: Content, parent: ViewGroup, layoutId: Int): List<View> =
            when (content) {
                is Content.TextBlock -> listOf(createTextContentView(content, parent, layoutId))
                is Content.Table -> listOf(createTableView(content, parent))
                is Content.UList -> listOf(createUListView(content, parent))
                is Content.DList -> listOf(createDListView(content, parent))
                is Content.DListItem -> listOf(createDListItemView(content, parent))
                is Content.DrawerSection -> listOf(createDrawerSectionView(content, parent))
                is Content.DrawerSections -> listOf(createDrawerSectionsView(content, parent))
            }

    /**
     * Children are inflated against the root for layout params but added to the inner
     * drawerSectionsContent container, which lets the section layout wrap them.
     */
    private fun createDrawerSectionsView(drawerSections: Content.DrawerSections, parent: ViewGroup): View {
        val drawerSectionsView = PingDrawerSectionsBinding.inflate(themedInflater, parent, false)
        drawerSections.content.forEach { content ->
            createView(content, drawerSectionsView.root, R.layout.ping_text_block).forEach {
                drawerSectionsView.drawerSectionsContent.addView(it)
            }
        }
        return drawerSectionsView.root
    }

    /**
     * Same pattern as the sections view: nested content is built through createView and placed
     * inside drawerSectionContent.
     */
    private fun createDrawerSectionView(drawerSection: Content.DrawerSection, parent: ViewGroup): View {
        val drawerSectionView = PingDrawerSectionBinding.inflate(themedInflater, parent, false)
        drawerSection.content.forEach { content ->
            createView(content, drawerSectionView.root, R.layout.ping_text_block).forEach {
                drawerSectionView.drawerSectionContent.addView(it)
            }
        }
        return drawerSectionView.root
    }

    /**
     * Each item is a text block inflated into its own item row, preloaded and then applied before
     * the row is added to listContent.
     */
    private fun createUListView(uList: Content.UList, parent: ViewGroup): LinearLayout {
        val listView = PingListBinding.inflate(themedInflater, parent, false)
        uList.items.forEach { item ->
            val uListItemView = PingUListItemBinding.inflate(themedInflater, listView.listContent, false).apply {
                preloadSpannedText(item)
                textContent.applyTextBlock(item)
            }

            listView.listContent.addView(uListItemView.root)
        }
        return listView.root
    }

    /**
     * Title and data are separate text blocks, so each is preloaded before it is applied to its
     * own TextView.
     */
    private fun createDListView(dList: Content.DList, parent: ViewGroup): LinearLayout {
        val dListView = PingDListBinding.inflate(themedInflater, parent, false)
        dList.items.forEach { item ->
            val dListItemView = PingDListItemBinding.inflate(themedInflater, dListView.listContent, false).apply {
                preloadSpannedText(item.title)
                textTitle.applyTextBlock(item.title)
                preloadSpannedText(item.data)
                textData.applyTextBlock(item.data)
            }
            dListView.listContent.addView(dListItemView.root)
        }
        return dListView.root
    }

    /**
     * Builds the same row layout as a definition list item, but standalone, so it can sit directly
     * in a summary or drawer.
     */
    private fun createDListItemView(content: Content.DListItem, parent: ViewGroup): ConstraintLayout {
        val dListItemView = PingDListItemBinding.inflate(themedInflater, parent, false).apply {
            preloadSpannedText(content.title)
            textTitle.applyTextBlock(content.title)
            preloadSpannedText(content.data)
            textData.applyTextBlock(content.data)
        }
        return dListItemView.root
    }

    /**
     * True only when a space appears after the first character, e.g. "a b" gives index 1 and true,
     * while "ab" gives -1 and false.
     */
    private fun CharSequence.hasWordBreaks() = indexOf(' ') > 0

    /**
     * Makes two passes over the rows. The first preloads every cell, header cells included, and
     * records for each data column whether any of its cells can wrap. The second builds the rows.
     * For example, a column holding "42" and "two words" becomes true at the second cell, and the
     * OR keeps it true.
     */
    private fun createTableView(table: Content.Table, parent: ViewGroup): CardView {
        val tableView = PingTableBinding.inflate(themedInflater, parent, false)
        // Data columns whose text contains spaces can wrap, so they are allowed to shrink
        val playingFactoryWithDynamicColumSize = mutableMapOf<Int, Boolean>()
        table.rows.forEach { row ->
            row.cols.forEachIndexed { index, textBlock ->
                preloadSpannedText(textBlock)
                if (row.type == RadarRowType.DATA) {
                    // The !! depends on the preload just above, which has already set spanned for
                    // this cell.
                    playingFactoryWithDynamicColumSize[index] = textBlock.spanned!!.hasWordBreaks() || playingFactoryWithDynamicColumSize[index] == true
                }
            }
        }
        // Columns never marked true keep TableLayout's default and do not shrink.
        playingFactoryWithDynamicColumSize.forEach { it ->
            if (it.value) tableView.tableContent.setColumnShrinkable(it.key, true)
        }

        table.rows.forEach { row ->
            tableView.tableContent.addView(createTableRowView(tableView.tableContent, row.type, row))
        }
        return tableView.root
    }

    /**
     * With a single column both flags are true, and createCellLayoutParameters applies the
     * first-cell margins because that branch is checked first.
     */
    private fun createTableRowView(table: TableLayout, type: RadarRowType, row: RadarRow): TableRow {
        val rowView = PingTableRowBinding.inflate(themedInflater, table, false).apply {
            // Overrides the inflated params so the row spans the table's full width.
            root.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            row.cols.forEach { col ->
                root.addView(
                        createTextCellView(
                                textBlock = col,
                                type = type,
                                parent = root,
                                isFirst = col == row.cols.first(),
                                isLast = col == row.cols.last()
                        )
                )
            }
        }
        return rowView.root
    }

    private fun createTextCellView(
            textBlock: Content.TextBlock,
            type: RadarRowType,
            parent: ViewGroup,
            isFirst: Boolean,
            isLast: Boolean
    ): View {
        // Both branches fill their cell the same way and differ only in the layout. No preload
        // happens here because createTableView has already preloaded every cell.
        val cellBinding: ViewBinding = when (type) {
            RadarRowType.HEADER -> PingHeaderCellBinding.inflate(themedInflater, parent, false).apply {
                textContent.applyTextBlock(textBlock)
                textContent.layoutParams = createCellLayoutParameters(isFirst, isLast)
            }
            RadarRowType.DATA -> PingDataCellBinding.inflate(themedInflater, parent, false).apply {
                textContent.applyTextBlock(textBlock)
                textContent.layoutParams = createCellLayoutParameters(isFirst, isLast)
            }
        }
        return cellBinding.root
    }

    /**
     * Attributes are gathered from every run, so an alignment or link attribute on any single run
     * applies to the whole TextView. RIGHT wins over CENTRE, and LEFT is the default.
     */
    private fun TextView.applyTextBlock(textBlock: Content.TextBlock) {
        text = textBlock.spanned
        val attributes = textBlock.text.flatMap { it.attributes }
        gravity = when {
            attributes.contains(RadarAttribute.RIGHT) -> Gravity.RIGHT
            attributes.contains(RadarAttribute.CENTRE) -> Gravity.CENTER_HORIZONTAL
            else -> Gravity.LEFT
        }
        // Clickable spans only react to taps when the TextView has LinkMovementMethod set.
        if (attributes.contains(RadarAttribute.LINK)) {
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Outer edges of the row get default_margin, inner edges between cells get tiny_margin, and
     * top and bottom always get small_margin.
     */
    private fun createCellLayoutParameters(isFirst: Boolean, isLast: Boolean) =
            TableRow.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                when {
                    isFirst -> setMargins(
                            context.resources.getDimensionPixelSize(R.dimen.default_margin),
                            context.resources.getDimensionPixelSize(R.dimen.small_margin),
                            context.resources.getDimensionPixelSize(R.dimen.tiny_margin),
                            context.resources.getDimensionPixelSize(R.dimen.small_margin)
                    )
                    isLast -> setMargins(
                            context.resources.getDimensionPixelSize(R.dimen.tiny_margin),
                            context.resources.getDimensionPixelSize(R.dimen.small_margin),
                            context.resources.getDimensionPixelSize(R.dimen.default_margin),
                            context.resources.getDimensionPixelSize(R.dimen.small_margin)
                    )
                    else -> setMargins(
                            context.resources.getDimensionPixelSize(R.dimen.tiny_margin),
                            context.resources.getDimensionPixelSize(R.dimen.small_margin),
                            context.resources.getDimensionPixelSize(R.dimen.tiny_margin),
                            context.resources.getDimensionPixelSize(R.dimen.small_margin)
                    )
                }
            }

    /**
     * Layouts without a text_content view are still returned, just without text applied.
     */
    private fun createTextContentView(
            content: Content.TextBlock,
            parent: ViewGroup,
            layoutId: Int
    ) = themedInflater.inflate(layoutId, parent, false).apply {
        preloadSpannedText(content)
        findViewById<TextView>(R.id.text_content)?.applyTextBlock(content)
    }

    /**
     * Concatenates the runs into one builder and attaches spans run by run. Each span runs from
     * the run's start to the builder's current length, so once a LINK attribute has appended an
     * icon, span attributes listed after it also cover the icon. For example, runs "Hi " and
     * "docs" with LINK then bold: the link starts at 3 and the builder reaches 7. An external icon
     * adds " icon" and a no-break space, making 13, so both the URL span and the bold span cover 3
     * to 13.
     */
    private fun preloadSpannedText(textBlock: Content.TextBlock) {
        val spannableStringBuilder = SpannableStringBuilder()
        var currentTextPosition = 0
        textBlock.text.forEach { attributedText ->
            val attributedTextStartPosition = currentTextPosition
            spannableStringBuilder.append(attributedText.text)
            attributedText.attributes.forEach { attribute ->
                if (attribute == RadarAttribute.LINK) {
                    addCustomUrlSpan(spannableStringBuilder, attributedText, attributedTextStartPosition)
                }
                if (attribute.isSpanAttribute) {
                    spannableStringBuilder.setSpan(
                            spanFactory.createSpan(attribute, attributedText),
                            attributedTextStartPosition,
                            spannableStringBuilder.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            // The next run starts after anything appended for this one, icon text included.
            currentTextPosition = spannableStringBuilder.length
        }

        // Leading and trailing whitespace is trimmed, and the result is stored as an immutable
        // SpannedString on the block for applyTextBlock to read.
        SpannableString.valueOf(spannableStringBuilder).trim().run {
            textBlock.spanned = SpannedString.valueOf(this)
        }
    }

    /**
     * Only external links get the icon. If the drawable or the scaled bitmap is null, nothing is
     * appended. The CustomUrlSpan is set either way and covers the link text plus any appended
     * icon.
     */
    private fun addCustomUrlSpan(builder: SpannableStringBuilder, attributedText: AttributedText, startPosition: Int) {
        if (attributedText.hasExternalLink()) {
            // The icon is 80% of ping_link_size; for example, 40px gives 32.
            val externalIconSize = (context.resources.getDimensionPixelSize(R.dimen.ping_link_size) * 0.8f).toInt()
            context.getDrawable(R.drawable.ping_icon_external_link)?.toScaledTintedBitmap(
                    externalIconSize.toInt(),
                    ContextCompat.getColor(context, R.color.blue_dark)
            )?.let {
                // The space separates the icon from the link text, and the placeholder characters
                // are the range the ImageSpan draws over.
                builder.append(" $ICON_STRING_PLACEHOLDER")
                val imageSpan = ImageSpan(context, it, ImageSpan.ALIGN_BASELINE)
                builder.setSpan(
                        imageSpan,
                        builder.length - ICON_STRING_PLACEHOLDER.length,
                        builder.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // A no-break space ends the link after the icon.
                builder.append("\u00a0")
            }
        }
        builder.setSpan(
                CustomUrlSpan(attributedText, host, listener),
                startPosition,
                builder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Any host other than dynamicLinkHost counts as external, including a data value that has no
     * host at all, as long as dynamicLinkHost is non-null.
     */
    private fun AttributedText.hasExternalLink(): Boolean {
        val parsedLink = Uri.parse(data)
        return parsedLink.host != buildWrapper.dynamicLinkHost
    }

    companion object {
        /**
         * Only its length matters to the ImageSpan offsets. The characters stay in the text, but
         * the icon is drawn in their place.
         */
        const val ICON_STRING_PLACEHOLDER = "icon"
    }
}
