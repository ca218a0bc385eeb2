/*
 * Models structured content as a closed tree of sealed subclasses. Text blocks hold attributed
 * runs, lists hold blocks or title–data pairs, and drawer sections nest any content. Tables hold
 * rows.
 */
package com.valvara.internal.model

import android.text.Spanned

sealed class Content {
    /**
     * The spanned property is its only var, so it starts null and can be set after construction.
     */
    data class TextBlock(
        val text: List<AttributedText>,
        val attributes: List<RadarAttribute> = listOf(),
        var spanned: Spanned? = null
    ) : Content()

    data class DrawerSections(
        val content: List<DrawerSection>
    ) : Content()

    data class DrawerSection(
        val content: List<Content>
    ) : Content()

    data class UList(
        val items: List<TextBlock>
    ) : Content()

    data class DList(
        val items: List<DListItem>
    ) : Content()

    data class DListItem(
        val title: TextBlock,
        val data: TextBlock
    ) : Content()

    data class Table(
        val rows: List<RadarRow>
    ) : Content()
}
