/*
 * Wraps a setup name string in a data class with value equality.
 */
package com.valvara.internal.preferences

data class DevSetupName(val setupName: String)
