/*
 * Declares the radar feature's Koin module, where every entry is a factory, so each injection
 * creates a new presenter or renderer from parameters the caller passes in.
 */
package com.valvara.internal.featureradar

import com.valvara.internal.featureradar.adminlist.RadarAdminListPresenter
import com.valvara.internal.featureradar.todolist.PingPresenter
import com.valvara.internal.featureradar.todolist.PingRenderer
import com.valvara.internal.featureradar.todolist.RadarTodoListPresenter

import android.content.Context

import org.koin.dsl.module

object KoinModuleRadar {
    val radarModule = module {

        factory { (view: RadarTodoListPresenter.View) -> RadarTodoListPresenter(view) }
        factory { (view: RadarAdminListPresenter.View) -> RadarAdminListPresenter(view) }

        // Parameters are positional, so callers must pass the context, API URL and serial number
        // in this order and with these types.
        factory { (context: Context, apiUrl: String, serialNumber: Int) ->
            PingRenderer(context, apiUrl, serialNumber)
        }
        factory { (view: PingPresenter.View) -> PingPresenter(view) }
    }
}
