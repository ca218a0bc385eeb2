/*
 * Pairs a row type with its text-block columns.
 */
package com.valvara.internal.model

public data class RadarRow (
    val type: RadarRowType,
    val cols: List<Content.TextBlock>
)
