/*
 * Declares an empty marker interface for project network items; it adds no members.
 */
package com.valvara.internal.libnetwork.model.api.common

interface ProjectNetworkItem
