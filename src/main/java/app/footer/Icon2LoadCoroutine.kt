package app.footer

import app.cache.tasks.Result
import com.hyprmx.android.sdk.utility.HyprMXLog

/**
 * Icon2LoadCoroutine loads the second footer image through the image cache and renders the second footer icon
 * for the Branding component.
 */
internal suspend fun FooterPresenter.icon2LoadCoroutine(footerImage: FooterImage) {
    // The load suspends, so the view may be gone by the time the result arrives. That is why the
    // context check comes after it.
    val result = imageCache.loadImage(footerImage.url)
    // Nothing is rendered or logged once the view's context is no longer valid.
    if (view.isContextInvalid()) return
    when (result) {
        is Result.Success -> view.setIcon2(result.value, footerImage.width, footerImage.height, footerImage.padding)
        else -> HyprMXLog.e("Unable to load footer icon2.")
    }
}
