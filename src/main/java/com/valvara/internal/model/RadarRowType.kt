/*
 * Tells header rows apart from data rows in a RadarRow.
 */
package com.valvara.internal.model

public enum class RadarRowType {
    HEADER,
    DATA
}
