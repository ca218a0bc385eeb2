/*
 * Pairs an EmailableType with an integer id, visible only inside its module.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.valvara.internal.enums.EmailableType

internal data class Emailable(val type: EmailableType, val id: Int)
