/*
 * Turns a jsoup Document for a radar ping into a Ping model by finding elements marked with
 * data-mobile-radar-* attributes. The Document extensions each take the first matching element and
 * pass it to Element extensions. getRadarContent maps each tag to a Content value: a TextBlock, a
 * list, a definition list or a table. getAttributedText walks child nodes recursively and flattens
 * them into AttributedText runs, so each run carries the RadarAttribute values gathered from every
 * enclosing element. getDrawerContent builds the drawer by interleaving plain content with
 * DrawerSections groups.
 */
package com.valvara.internal.extension

import com.valvara.internal.model.AttributedText
import com.valvara.internal.model.Content
import com.valvara.internal.model.Ping
import com.valvara.internal.model.RadarAttribute
import com.valvara.internal.model.RadarPingType
import com.valvara.internal.model.RadarRow
import com.valvara.internal.model.RadarRowType
import java.util.Date
import java.util.Locale
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode

internal fun Document.parsePing(): Ping {
    return Ping(
        type = radarType(),
        date = getPingDate(),
        hasDrawer = hasDrawer(),
        openDrawerAnalyticsTag = getOpenAnalyticsTag(),
        status = getPingStatus(),
        summary = getSummary(),
        drawer = getDrawer()
    )
}

/**
 * Only the exact text "Product Update" on the first marked element yields PRODUCT_UPDATE; a
 * missing element or any other text, including other casing, gives INSIGHT.
 */
internal fun Document.radarType(): RadarPingType {
    return when (select("[data-mobile-radar-type]").firstOrNull()?.text()) {
        "Product Update" -> RadarPingType.PRODUCT_UPDATE
        else -> RadarPingType.INSIGHT
    }
}

/**
 * A missing date element gives null; otherwise the element's datetime attribute is handed to
 * toDate.
 */
internal fun Document.getPingDate(): Date? {
    return select("[data-mobile-radar-date]").firstOrNull()?.attr("datetime")?.toDate()
}

internal fun Document.getPingStatus(): Content? {
    return select("[data-mobile-radar-status]").firstOrNull()?.getRadarContent()
}

/**
 * A missing summary element gives an empty list rather than null.
 */
internal fun Document.getSummary(): List<Content> {
    return select("[data-mobile-radar-summary]").firstOrNull()?.getContents() ?: listOf()
}

internal fun Document.getDrawer(): List<Content> {
    return select("[data-mobile-radar-drawer]").firstOrNull()?.getDrawerContent() ?: listOf()
}

internal fun Document.hasDrawer(): Boolean {
    return select("[data-mobile-radar-drawer-toggle]").isNotEmpty()
}

/**
 * Reads the first toggle, the same selector hasDrawer checks, so this is null only when hasDrawer
 * is false.
 */
internal fun Document.getOpenAnalyticsTag(): String? {
    return select("[data-mobile-radar-drawer-toggle]").firstOrNull()?.attr("data-track-action")
}

/**
 * Walks sections and content elements in document order. Example: section S1, section S2, content
 * C, section S3 becomes [DrawerSections([S1, S2]), the contents of C, DrawerSections([S3])].
 */
internal fun Element.getDrawerContent(): List<Content> {
    val sectionContent = mutableListOf<Content.DrawerSection>()
    val paragraphsAndSections = mutableListOf<Content>()

    var nextContentIsDrawerSection = false

    // Consecutive drawer sections are grouped until the next plain content element
    select("[data-mobile-radar-drawer-section],[data-mobile-radar-content]").forEach { value ->
        if (!value.parents().any { it.hasAttr("data-mobile-radar-drawer-section") }) {
            // Elements inside a drawer section are skipped by the parent check above, because that
            // section's own getContents already collected them.
            when {
                value.hasAttr("data-mobile-radar-drawer-section") -> {
                    nextContentIsDrawerSection = true
                    sectionContent.add(Content.DrawerSection(value.getContents()))
                }

                value.hasAttr("data-mobile-radar-content") -> {
                    if (nextContentIsDrawerSection && sectionContent.size > 0) {
                        // toList stores a copy, so the clear below does not empty the group just
                        // added.
                        paragraphsAndSections.add(Content.DrawerSections(sectionContent.toList()))
                        sectionContent.clear()

                        nextContentIsDrawerSection = false
                    }

                    // jsoup's select also matches the element itself, so this adds the content
                    // element plus any marked descendants.
                    paragraphsAndSections.addAll(value.getContents())
                }
            }
        }
    }

    // Flushes a trailing group when the drawer ends with sections and no content element follows
    // them.
    if (nextContentIsDrawerSection && sectionContent.size > 0) {
        paragraphsAndSections.add(Content.DrawerSections(sectionContent.toList()))
    }

    return paragraphsAndSections.toList()
}

internal fun Element.getContents(): List<Content> {
    // jsoup returns matches in document order, starting with this element if it is marked.
    return select("[data-mobile-radar-content]").map { it.getRadarContent() }.filterNotNull()
}

internal fun Element.getRadarContent(attributes: List<RadarAttribute> = listOf()): Content? {
    // Heading and link tags add their own RadarAttribute to the inherited list. Tags not listed
    // drop the inherited attributes and start from an empty list. Example: h2 with inherited [X]
    // gives runs carrying [X, HEADER2] plus the h2's own mapped attributes.
    return when (tagName().lowercase(Locale.getDefault())) {
        "h1" -> Content.TextBlock(
            text = getAttributedText(attributes + listOf(RadarAttribute.HEADER1))
        )

        "h2" -> Content.TextBlock(
            text = getAttributedText(attributes + listOf(RadarAttribute.HEADER2))
        )

        "h3" -> Content.TextBlock(
            text = getAttributedText(attributes + listOf(RadarAttribute.HEADER3))
        )

        "h4" -> Content.TextBlock(
            text = getAttributedText(attributes + listOf(RadarAttribute.HEADER4))
        )

        "h5" -> Content.TextBlock(
            text = getAttributedText(attributes + listOf(RadarAttribute.HEADER5))
        )

        "h6" -> Content.TextBlock(
            text = getAttributedText(attributes + listOf(RadarAttribute.HEADER6))
        )

        "p" -> Content.TextBlock(
            text = getAttributedText(attributes)
        )

        "a" -> Content.TextBlock(
            text = getAttributedText(attributes + listOf(RadarAttribute.LINK))
        )

        "ul" -> Content.UList(items = getUListContent())
        "dl" -> Content.DList(items = getDListContent())
        "table" -> Content.Table(rows = getTableRows())
        "th", "td" -> Content.TextBlock(text = getAttributedText(attributes))
        "li" -> Content.TextBlock(text = getAttributedText(attributes))
        else -> Content.TextBlock(text = getAttributedText())
    }
}

internal fun Element.getTableRows(): List<RadarRow> {
    // The header row always comes first; without a thead it has no cols.
    return listOf(getTableHeader()) + getTableData()
}

internal fun Element.getTableHeader(): RadarRow {
    return RadarRow(
        type = RadarRowType.HEADER,
        cols = this.select("thead > tr > th").map { it.getRadarContent() as Content.TextBlock }
    )
}

internal fun Element.getTableData(): List<RadarRow> {
    return this.select("tbody > tr").map {
        RadarRow(
            type = RadarRowType.DATA,
            cols = it.getElementsByTag("td").map { data ->
                data.getRadarContent() as Content.TextBlock
            }
        )
    }
}

internal fun Element.getUListContent(): List<Content.TextBlock> {
    val items = mutableListOf<Content.TextBlock>()

    // select matches li at any depth, so items of nested lists come out as flat entries in
    // document order.
    this.select("li").forEach {
        val listItemBlock = (it.getRadarContent() as? Content.TextBlock)
        if (listItemBlock is Content.TextBlock) items.add(listItemBlock)
    }

    return items
}

internal fun Element.getDListContent(): List<Content.DListItem> {
    val items = mutableListOf<Content.DListItem>()

    this.select("dt").forEach {
        items.add(it.getDlistItemContent())
    }

    return items
}

/**
 * Each dt needs a following sibling element, read as its data. That sibling must map to a
 * TextBlock; a missing sibling makes the !! throw.
 */
internal fun Element.getDlistItemContent(): Content.DListItem {
    return Content.DListItem(
        title = getRadarContent() as Content.TextBlock,
        data = nextElementSibling()!!.getRadarContent() as Content.TextBlock
    )
}

internal fun Element.getAttributes(): List<RadarAttribute> {
    // Only attribute keys found in RadarAttribute.map are kept; attribute values are ignored.
    return this.attributes().mapNotNull {
        val radarAttribute = RadarAttribute.map[it.key]
        radarAttribute
    }
}

internal fun Element.getAttributedText(currentAttributes: List<RadarAttribute> = listOf()): List<AttributedText> {
    val text = mutableListOf<AttributedText>()

    // Inherited attributes come first, followed by this element's own mapped ones.
    val attributes = currentAttributes + this.getAttributes()

    childNodes().forEach {
        when {
            it is TextNode -> {
                // Whitespace-only text is dropped. Only direct text children of an a get its href
                // and tracking tag; text inside a nested span under the a gets null.
                if (!it.text().isBlank()) {
                    text.add(
                        AttributedText(
                            text = it.text(),
                            attributes = attributes,
                            data = if (tagName() == "a") attr("href") else null,
                            analyticsTag = if (tagName() == "a") attr("data-track-action") else null
                        )
                    )
                }
            }

            // This is checked before the container branches, so an image-marked p becomes a
            // placeholder and is not descended into.
            it.isImageElement() -> {
                // Takes the first data-mobile-image key; if the map has no entry for it, the null
                // is dropped by listOfNotNull below.
                val imageAttribute =
                    it.attributes()
                        .filter { attribute -> attribute.key.startsWith("data-mobile-image") }
                        .map { attribute -> RadarAttribute.map[attribute.key] }
                        .firstOrNull()

                // Images are represented by a placeholder character
                text.add(
                    AttributedText(
                        text = "_",
                        attributes = attributes + listOfNotNull(imageAttribute),
                        data = it.attr("aria-label").ifBlank { null }
                    )
                )
            }

            // Routing through getRadarContent adds heading or link attributes. The cast holds
            // because every container tag maps to TextBlock.
            it.isTextBlockContainer() -> {
                val textBlock = (it as Element).getRadarContent(attributes = attributes)
                text.addAll((textBlock as Content.TextBlock).text)
            }

            // Other elements pass the accumulated attributes on, with no tag-based attribute
            // added. Nodes that are neither text nor elements add nothing.
            it is Element -> {
                text.addAll(it.getAttributedText(attributes))
            }
        }
    }

    return text.toList()
}

internal fun Node.isImageElement(): Boolean {
    return attributes().any { it.key.startsWith("data-mobile-image") }
}

internal fun Node.isTextBlockContainer(): Boolean {
    return (this as? Element)?.tagName() in setOf(
        "p", "a", "li", "th", "h1", "h2", "h3", "h4", "h5", "h6"
    )
}
