/*
 * Pairs a Date property's name with its value wrapped as a chosen date, using getFieldData.
 */
@file:JvmName("FormDateFieldKt")

package com.valvara.internal.form

import com.valvara.internal.model.common.DateWrapper

import java.util.Date

import kotlin.reflect.KProperty

fun KProperty<Date?>.wrapDate(): Pair<String, DateWrapper.ChosenDate> {
    val (name, date) = this.getFieldData()
    return Pair(name, DateWrapper.ChosenDate(date))
}
