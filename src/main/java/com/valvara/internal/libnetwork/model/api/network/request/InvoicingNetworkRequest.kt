/*
 * Marker interface with no members; InvoiceNetworkRequest implements it.
 */
package com.valvara.internal.libnetwork.model.api.network.request

interface InvoicingNetworkRequest
