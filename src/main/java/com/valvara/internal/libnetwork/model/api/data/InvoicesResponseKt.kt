/*
 * Declares an empty class with no members, state or behavior.
 */
package com.valvara.internal.libnetwork.model.api.data

class InvoicesResponseKt {
}
