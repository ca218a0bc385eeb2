/*
 * Registers an OkHttp-backed loader with Glide so GlideUrl image requests are fetched through a
 * dedicated OkHttpClient. The client gets the network interceptor from the Koin-provided
 * FlipperDelegate when that call returns one.
 */
package com.valvara.internal.app

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.LibraryGlideModule
import com.valvara.internal.flipper.FlipperDelegate
import java.io.InputStream
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.KoinComponent
import org.koin.core.get

class GlideModule : LibraryGlideModule(), KoinComponent {

  override fun registerComponents(
    context: Context,
    glide: Glide,
    registry: Registry,
  ) {
    // A null result leaves the client with no network interceptors rather than failing.
    val flipperInterceptor: Interceptor? = get<FlipperDelegate>().createNetworkInterceptor()

    val httpClient: OkHttpClient =
        OkHttpClient.Builder()
          .apply {
            if (flipperInterceptor != null) {
              addNetworkInterceptor(flipperInterceptor)
            }
          }
          .build()

    // replace removes Glide's default GlideUrl-to-InputStream loaders, so every such fetch goes
    // through this client.
    glide.registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(httpClient))
  }
}
