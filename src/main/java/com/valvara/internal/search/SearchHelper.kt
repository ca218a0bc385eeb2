/*
 * Debounces typed search text by storing each new query and running the callback on an injected
 * supervisor scope after a fixed delay, but only if the query is unchanged by then. Length checks
 * and clearing are left to the caller.
 */
package com.valvara.internal.search

import com.valvara.internal.libcommonui.CoroutineScopeProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class SearchHelper : KoinComponent {

    private val coroutineScopeProvider: CoroutineScopeProvider by inject()

    var searchQuery = ""
        private set

    fun onSearchTextEntered(searchText: String?, afterDebounce: suspend () -> Unit) {
        if(searchText != searchQuery) {
            searchQuery = searchText ?: ""
            coroutineScopeProvider.supervisorScope.launch {
                delay(DEBOUNCE_TIME_MS)
                // A newer entry overwrites searchQuery during the wait, so only the latest job
                // passes this check; for null input the query becomes "" and never equals null, so
                // no callback runs.
                if (searchQuery == searchText) {
                    afterDebounce()
                }
            }
        }
    }

    fun isValidLengthForSearch(): Boolean = searchQuery.length >= MIN_CHARS_FOR_SEARCH

    fun resetSearchQuery () {
        searchQuery = ""
    }

    companion object {
        const val MIN_CHARS_FOR_SEARCH = 2
        const val DEBOUNCE_TIME_MS = 300L
    }
}
