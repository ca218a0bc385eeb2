/*
 * List helpers that return new lists: overlaying one list onto another at an offset, and replacing
 * matching items or prepending when none match.
 */
package com.valvara.internal.extension

/**
 * Items of list2 overwrite from l2offset onward, so [a,b,c] combined with [x,y] at 2 gives
 * [a,b,x,y].
 */
internal fun <T : Any> List<T>.combine(list2: List<T>, l2offset: Int): List<T> {
    val combinedList = this.toMutableList()
    list2.mapIndexed { i, listValue ->
        if (combinedList.getOrNull(i + l2offset) != null) {
            combinedList[i + l2offset] = listValue
        } else {
            combinedList.add(i + l2offset, listValue)
        }
    }
    return combinedList.toList()
}

/**
 * The Int is 0 when matches were replaced and 1 when newValue was put at the front.
 */
internal fun <T> List<T>.replaceOrCreate(newValue: T, block: (T) -> Boolean): Pair<List<T>, Int> {
    return if (this.firstOrNull(block) != null) {
        (replace(newValue, block) to 0)
    } else {
        ((listOf(newValue) + this) to 1)
    }
}

internal fun <T> List<T>.replace(newValue: T, block: (T) -> Boolean): List<T> =
    map { if (block(it)) newValue else it }
