/*
 * Models selector list rows: values with a mutable selected flag, labelled headers, and markers
 * holding a next index.
 */
package com.valvara.internal.model.common

import com.valvara.internal.libcommonui.ViewString

sealed class SelectorItem<T> {
    data class Item<T>(val value: T, var isSelected: Boolean = false) : SelectorItem<T>()
    data class Header<T>(val label: ViewString) : SelectorItem<T>()
    data class Continuation<T>(val nextIndex: Int) : SelectorItem<T>()
}
