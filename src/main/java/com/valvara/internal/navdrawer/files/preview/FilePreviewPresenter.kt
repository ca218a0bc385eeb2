/*
 * Loads one file record by URL into the shared `file` property, then has the view show its name,
 * its lock status and either an image preview, a medium PDF preview or a placeholder. Delete and
 * open both read that same property, so `fetchFile` must have assigned it first or the lateinit
 * access throws. Each network action shows progress, runs in `coroutineLaunch`, and hides progress
 * in `finally` through `safeView`.
 */
package com.valvara.internal.navdrawer.files.preview

import androidx.lifecycle.LifecycleOwner
import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.Event
import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libcommonui.R
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.FilesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.FileRepository
import com.valvara.internal.libnetwork.model.api.common.FileContentType
import com.valvara.internal.libnetwork.model.api.data.FAFile
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.throwable.ServerProcessingException
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class FilePreviewPresenter(view: View) : BasePresenter<FilePreviewPresenter.View>(view), KoinComponent, FreeAgentLogger {

  interface View : LifecycleOwner, BasePresenter.View {

    fun showProgress()
    fun hideProgress()
    fun showFileName(name: String)
    fun showPreview(contentSrc: String)
    fun showNoPreview(contentTypeResId: Int)
    fun setFileStatus(locked: Boolean)
    fun openViewIntent(fileName: String, contentSrc: String, contentType: String)
  }

  // Models
  lateinit var file: FAFile

  // Repos
  private val fileRepository by inject<FileRepository>()
  private val filesRepository by inject<FilesRepositoryProxy>()
  private val settingsRepository by inject<SettingsRepositoryProxy>()

  // Analytics
  private val analytics: AnalyticsHandler = get { parametersOf(view) }

  /**
   * On ServerProcessingException the error's callback closes the screen, because there is no file
   * left to show.
   */
  fun fetchFile(url: String) {
    view.showProgress()
    coroutineLaunch {
      try {
        file = fileRepository.getFile(url.uriStrToId())!!
        safeView {
          showFileName(file.name)
          setFileStatus(file.locked)
          when (file.contentType) {
            FileContentType.JPG,
            FileContentType.PNG,
            FileContentType.GIF    -> showPreview(file.contentSrc)
            // PDFs preview `contentSrcMedium` when it is present; without it they fall back to the
            // content type's placeholder resource.
            FileContentType.PDF    -> {
              val medium = file.contentSrcMedium
              if (medium != null) {
                showPreview(medium)
              } else {
                showNoPreview(file.contentType.resId)
              }
            }
            else                   -> showNoPreview(file.contentType.resId)
          }
        }
      } catch (e: ServerProcessingException) {
        safeView {
          showError(ViewString.create(R.string.unable_to_process)) {
            close()
          }
        }
      } finally {
        safeView {
          view.hideProgress()
        }
      }
    }
  }

  /**
   * The server delete runs before the cache is touched, so a ServerProcessingException leaves both
   * caches as they were and keeps the screen open with an error; the screen closes only after all
   * steps succeed.
   */
  fun onDeletePressed() {
    view.showProgress()
    coroutineLaunch {
      try {
        fileRepository.deleteFile(file.url)
        analytics.logEvent(Event(Event.CategoryType.FILES, "file_deleted"))
        filesRepository.removeFromCache(file)
        settingsRepository.clearCache()
        safeView {
          close()
        }
      } catch (e: ServerProcessingException) {
        safeView {
          showError(ViewString.create(R.string.unable_to_process))
        }
      } finally {
        safeView {
          view.hideProgress()
        }
      }
    }
  }

  /**
   * Runs without a coroutine and passes the content type's `jsonValue` string.
   */
  fun onOpenPressed() {
    with(file) {
      view.openViewIntent(name, contentSrc, contentType.jsonValue)
    }
  }

}
