/*
 * Cache key whose equality follows its argument list; the private constructor leaves only the two
 * factories to build it.
 */
package com.valvara.internal.libnetwork.data.base

data class CacheKey private constructor(val args: List<Any?> = emptyList()) {

    /**
     * Nulls are dropped, so create("a", null, 2) prints "a_2" yet is not equal to create("a", 2).
     */
    override fun toString(): String = args.filterNotNull().joinToString("_") { it.toString() }

    companion object {
        fun create(args: List<Any?> = emptyList()): CacheKey = CacheKey(args)
        fun create(vararg args: Any?): CacheKey = CacheKey(listOf(*args))
    }
}
