package com.valvara.internal.util

/**
 *  Generic holder class for a paginated list response.
 *
 */
data class PagedListResponse<T>(val hasMoreItems: Boolean, val nextIndex: Int, val listData: List<T>)
