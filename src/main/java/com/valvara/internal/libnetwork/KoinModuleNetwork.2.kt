/*
 * Gathers the library's Koin bindings into one module: first the network plumbing such as URL,
 * token, proxy, authorization and engine providers, then the data source and auth repositories,
 * then the feature repositories. A single binding yields one shared instance per Koin application,
 * and a factory binding builds a fresh instance on each lookup. So NetworkClient,
 * RemoteDataSource, the auth repositories, CacheCleaner and NetworkConfigProvider are shared,
 * while every feature repository, with its cache, is rebuilt on each injection. Bindings given a
 * type argument are registered under that type; the others are registered under their definition's
 * return type, such as a concrete RepositoryImpl class.
 */
package com.valvara.internal.libnetwork

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The object is public, so the module can be loaded from outside the library, while the definition
 * objects shown here are internal.
 */
object KoinModuleNetwork {

    /**
     * Koin creates instances lazily when they are requested, not in this order, so a definition
     * may resolve a binding declared further down.
     */
    private val networkModuleDeclaration: Module.() -> Unit = {

        single<BaseUrlProvider>(definition = BaseUrlProviderDefinition)
        single<ProviderUrlProvider>(definition = ProviderUrlProviderDefinition)
        single<TokenProvider>(definition = TokenProviderDefinition)
        factory<TokenRemover>(definition = TokenRemoverDefinition)
        factory<LoggerConfig>(definition = LoggerConfigDefinition)
        factory<ResponseValidator>(definition = ResponseValidatorDefinition)
        factory<ProxyProvider>(definition = ProxyProviderDefinition)
        factory<ProxyAuthorization>(definition = ProxyAuthorizationDefinition)
        factory<TokenRefresher>(definition = TokenRefresherDefinition)
        factory<ClientAuthorization>(definition = ClientAuthorizationDefinition)
        single(definition = CacheCleanerDefinition)
        factory<HttpClientEngineConfig>(definition = HttpEngineConfigDefinition)
        single<NetworkClient>(definition = NetworkClientDefinition)

        single<RemoteDataSource>(definition = RemoteDataSourceDefinition)
        single<AuthRepositoryImpl>(definition = AuthRepositoryImplDefinition)
        single<AuthRepository>(definition = AuthRepositoryDefinition)
        single(definition = NetworkConfigProviderDefinition)

        factory<ApiService>(definition = ApiServiceDefinition)
        factory(definition = ConsentRepositoryImplDefinition)
        factory(definition = CompanyRepositoryImplDefinition)
        factory(definition = ContactsRepositoryImplDefinition)
        factory(definition = ContactRepositoryImplDefinition)
        factory(definition = EmailAddressesRepositoryImplDefinition)
        factory(definition = EmailRepositoryImplDefinition)
        factory(definition = BusinessCategoriesRepositoryImplDefinition)
        factory(definition = EstimateRepositoryImplDefinition)
        factory<EstimateRepositoryExtended>(definition = EstimateRepositoryExtendedDefinition)
        factory(definition = EstimatesRepositoryImplDefinition)
        factory(definition = ExplanationRepositoryImplDefinition)
        factory(definition = ExpenseRepositoryImplDefinition)
        factory(definition = ExpensesRepositoryImplDefinition)
        factory(definition = EmailTemplateRepositoryImplDefinition)
        factory(definition = CapitalAssetsRepositoryImplDefinition)
        factory(definition = CashflowRepositoryImplDefinition)
    }

    /**
     * Built once when KoinModuleNetwork is first accessed; its bindings only take effect after
     * this module is loaded into a Koin application.
     */
    val networkModule = module(moduleDeclaration = networkModuleDeclaration)

}
