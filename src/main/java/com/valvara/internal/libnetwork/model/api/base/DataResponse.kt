/*
 * Marker interface with no members, shared by data response types.
 */
package com.valvara.internal.libnetwork.model.api.base

interface DataResponse
