/*
 * A clickable text span that first reports the attributed text's analytics tag to an optional
 * listener and then opens the text's link. Links whose host matches the build's dynamic link host
 * go through in-app cross-feature navigation. Other links open in a Custom Tab with the app's
 * toolbar colour and animations. Links that have no host of their own are resolved against the
 * span's host. The span is drawn without an underline.
 */
package com.valvara.internal.featureradar.todolist

import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.valvara.internal.libcommonui.R
import com.valvara.internal.model.AttributedText
import com.valvara.internal.navigation.CrossFeatureNavigation
import com.valvara.internal.util.BuildWrapper
import org.koin.core.KoinComponent
import org.koin.core.inject

class CustomUrlSpan(
  val attributedText: AttributedText,
  val host: String,
  var listener: ((String) -> Unit)? = null
) : ClickableSpan(), KoinComponent {

  /**
   * Both collaborators are lazy Koin injections, so they are only resolved on the first click, and
   * Koin must be started by then.
   */
  val crossFeatureNavigation: CrossFeatureNavigation by inject()
  val buildWrapper: BuildWrapper by inject()

  override fun onClick(widget: View) {
    // The tag is reported before any navigation, and it is reported even when the text carries no
    // link data.
    attributedText.analyticsTag?.let {
      listener?.invoke(it)
    }

    attributedText.data?.let { url ->
      widget.context.let { context ->
        val uri = Uri.parse(url)
        // Only an exact host match goes in-app; every other link, including one on a subdomain of
        // the dynamic link host, opens in a Custom Tab.
        if (uri?.host == buildWrapper.dynamicLinkHost) {
          crossFeatureNavigation.navigateToDynamicLink(context, url)
        } else {
          CustomTabsIntent.Builder()
            .setToolbarColor(ContextCompat.getColor(context, R.color.blue))
            .enableUrlBarHiding()
            .setShowTitle(true)
            .setStartAnimations(context, R.anim.browser_from_app, R.anim.app_to_browser)
            .setExitAnimations(context, R.anim.app_from_browser, R.anim.browser_to_app)
            .build()
            .launchUrl(
              context,
              // Links without a host are resolved against the span's host
              Uri.parse(url).let {
                if (it.host.isNullOrBlank()) {
                  Uri.parse(host).buildUpon().appendEncodedPath(url).build()
                } else {
                  it
                }
              }
            )
        }
      }
    }
  }

  override fun updateDrawState(ds: TextPaint) {
    super.updateDrawState(ds)
    // The colour from super is kept, and only the underline is removed.
    ds.isUnderlineText = false
  }
}
