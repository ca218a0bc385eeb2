/*
 * Common contract for enums that carry a jsonValue of type V.
 */
package com.valvara.internal.enums

interface GenericEnumSerializable<V> {

    val jsonValue: V

}
