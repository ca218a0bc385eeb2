/*
 * Holds an optional Attachment, which defaults to null when none is given.
 */
package com.valvara.internal.libnetwork.model.api.nullable

import com.valvara.internal.model.common.Attachment

data class NullableAttachment(val value: Attachment? = null)
