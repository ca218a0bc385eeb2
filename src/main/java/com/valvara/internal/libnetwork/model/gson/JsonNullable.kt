package com.valvara.internal.libnetwork.model.gson

/**
 * Marker interface.
 */
interface JsonNullable
