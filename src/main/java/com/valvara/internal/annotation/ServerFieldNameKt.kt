/*
 * Extension helpers that give the server-side name of a property: the value of its ServerFieldName
 * annotation, or the property name itself.
 */
@file:JvmName("ServerFieldNameKt")

package com.valvara.internal.annotation

import kotlin.reflect.KProperty

fun KProperty<*>.getServerFieldName(): String {
    val annotation = this.annotations.find { it is ServerFieldName } as ServerFieldName?
    return annotation?.name ?: this.name
}

/**
 * Property form of [getServerFieldName].
 */
val KProperty<*>.serverFieldName: String
    @JvmName("serverFieldName")
    get() = getServerFieldName()
