/*
 * Builds the BusinessCategoriesRepositoryImpl that the Koin module registers as a factory, giving
 * it a PaperCache under the book name "BusinessCategories".
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.data.cache.PaperCache
import com.valvara.internal.libnetwork.data.repos.BusinessCategoriesRepositoryImpl
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BusinessCategoriesRepositoryImplDefinition : (Scope, DefinitionParameters) -> BusinessCategoriesRepositoryImpl {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): BusinessCategoriesRepositoryImpl {
        // Two days is 172,800,000 ms. The scope and parameters go unused.
        return BusinessCategoriesRepositoryImpl(cache = PaperCache(ttlMillis = TimeUnit.DAYS.toMillis(2), bookName = "BusinessCategories"))
    }

}
