/*
 * Maps the data-attribute names found in Radar feed html to enum entries, each with a flag that
 * marks it as a span attribute or not. Callers resolve an attribute string through the lazily
 * built companion map, then read isSpanAttribute or test isImage on the entry they get back. The
 * map is the only shared state: it is computed once, on first access, and never changes after
 * that.
 */
package com.valvara.internal.model

/**
 * The data-attribute names which represent radar-specific formatting in Radar feed html
 */
public enum class RadarAttribute(
    public val dataAttribute: String,
    public val isSpanAttribute: Boolean,
) {
    /**
     * Every entry has isSpanAttribute true except LEFT, RIGHT and CENTRE.
     */
    BOLD("data-mobile-text-bold", isSpanAttribute = true),
    LIGHT("data-mobile-text-light", isSpanAttribute = true),
    WARNING("data-mobile-text-warning", isSpanAttribute = true),
    POSITIVE("data-mobile-text-positive", isSpanAttribute = true),

    /**
     * These are the only three entries with isSpanAttribute false.
     */
    LEFT("data-mobile-text-left", isSpanAttribute = false),
    RIGHT("data-mobile-text-right", isSpanAttribute = false),
    CENTRE("data-mobile-text-centre", isSpanAttribute = false),

    ARROW_DOWN("data-mobile-image-arrow-down", isSpanAttribute = true),
    ARROW_ROUNDEL("data-mobile-image-arrow-roundel", isSpanAttribute = true),
    ARROW_UP("data-mobile-image-arrow-up", isSpanAttribute = true),
    BANKFEED("data-mobile-image-bankfeed", isSpanAttribute = true),
    CHECK_MARK("data-mobile-image-check-mark", isSpanAttribute = true),
    CHECK_MARK_CIRCLE("data-mobile-image-check-mark-circle", isSpanAttribute = true),
    CHEVRON_DOWN("data-mobile-image-chevron-down", isSpanAttribute = true),
    CHEVRON_LEFT("data-mobile-image-chevron-left", isSpanAttribute = true),
    CHEVRON_RIGHT("data-mobile-image-chevron-right", isSpanAttribute = true),
    COG("data-mobile-image-cog", isSpanAttribute = true),
    CROSS("data-mobile-image-cross", isSpanAttribute = true),
    DOWNLOAD("data-mobile-image-download", isSpanAttribute = true),
    EXCLAMATION_MARK("data-mobile-image-exclamation-mark", isSpanAttribute = true),
    EXCLAMATION_MARK_CIRCLE("data-mobile-image-exclamation-mark-circle", isSpanAttribute = true),
    EXCLAMATION_MARK_TRIANGLE("data-mobile-image-exclamation-mark-triangle", isSpanAttribute = true),
    EXTERNAL_LINK("data-mobile-image-external-link", isSpanAttribute = true),
    HEAD("data-mobile-image-head", isSpanAttribute = true),
    HELP("data-mobile-image-help", isSpanAttribute = true),
    INFO("data-mobile-image-info", isSpanAttribute = true),
    LIFEBUOY("data-mobile-image-lifebuoy", isSpanAttribute = true),
    LIGHTBULB("data-mobile-image-lightbulb", isSpanAttribute = true),
    PADLOCK("data-mobile-image-padlock", isSpanAttribute = true),
    PAPERCLIP("data-mobile-image-paperclip", isSpanAttribute = true),
    PLUS("data-mobile-image-plus", isSpanAttribute = true),
    QUESTION_MARK_CIRCLE("data-mobile-image-question-mark-circle", isSpanAttribute = true),
    STAR("data-mobile-image-star", isSpanAttribute = true),
    TADA("data-mobile-image-tada", isSpanAttribute = true),

    /**
     * These eight entries share one dataAttribute, so the map holds a single key for them all.
     * toMap keeps the last pair, so that key resolves to HEADER6.
     */
    BROKEN_IMAGE("", isSpanAttribute = true),
    LINK("", isSpanAttribute = true),
    HEADER1("", isSpanAttribute = true),
    HEADER2("", isSpanAttribute = true),
    HEADER3("", isSpanAttribute = true),
    HEADER4("", isSpanAttribute = true),
    HEADER5("", isSpanAttribute = true),
    HEADER6("", isSpanAttribute = true);

    /**
     * This is a member extension, so it needs a RadarAttribute in scope as its dispatch receiver,
     * as in a with(attribute) block. It returns true only for ARROW_UP and ARROW_DOWN.
     */
    public fun RadarAttribute.isImage(): Boolean = arrayOf(ARROW_UP, ARROW_DOWN).contains(this)


    public companion object {
        // The map is built once, on first access, then reused. A lookup gives null for any unknown
        // string, while map["data-mobile-text-bold"] gives BOLD.
        public val map: Map<String, RadarAttribute> by lazy {
            values().map { it.dataAttribute to it }.toMap()
        }
    }
}
