/*
 * Pairs a run of text with its attributes, optional data and tag.
 */
package com.valvara.internal.model

data class AttributedText(
    val text: String,
    val attributes: List<RadarAttribute>,
    val data: String? = null,
    val analyticsTag: String? = null
)
