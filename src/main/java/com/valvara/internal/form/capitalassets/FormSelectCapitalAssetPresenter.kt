/*
 * Presenter for the capital asset form field. It fetches a single first page of disposable assets
 * through the repository proxy for FormSelectorPresenter to use.
 */
package com.valvara.internal.form.capitalassets

import com.valvara.internal.form.selector.FormSelectorPresenter
import com.valvara.internal.libnetwork.data.repoproxy.CapitalAssetsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.CapitalAssetsRepositoryImpl
import com.valvara.internal.libnetwork.model.api.data.CapitalAsset

import org.koin.core.inject

class FormSelectCapitalAssetPresenter(
        view: FormSelectorPresenter.View<CapitalAsset>
) : FormSelectorPresenter<CapitalAsset>(view) {

    private val capitalAssetsRepository: CapitalAssetsRepositoryProxy by inject()

    override suspend fun fetchFirstPage() =
            capitalAssetsRepository.getCapitalAssets(CapitalAssetsRepositoryImpl.CapitalAssetRequestType.DISPOSABLE, 0, false).listData

}
