package app.footer

import app.cache.tasks.Result
import com.hyprmx.android.sdk.utility.HyprMXLog

/**
 * Icon1LoadCoroutine loads the first footer image through the image cache and renders the first footer icon
 * for the Branding component.
 */
internal suspend fun FooterPresenter.icon1LoadCoroutine(footerImage: FooterImage) {
    // Any result other than Success is only logged, and the view is left untouched. As for icon2,
    // nothing is rendered or logged once the view's context is no longer valid after the load.
    val result = imageCache.loadImage(footerImage.url)
    if (view.isContextInvalid()) return
    when (result) {
        is Result.Success -> view.setIcon1(result.value, footerImage.width, footerImage.height, footerImage.padding)
        else -> HyprMXLog.e("Unable to load footer icon1.")
    }
}
