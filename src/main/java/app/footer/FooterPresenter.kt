package app.footer

import android.graphics.Bitmap
import android.graphics.Color
import app.cache.tasks.ImageCacheManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows an offer's [FooterConfig] on a footer view: its text and colours at once, its icons once
 * the image cache has loaded them. The icon loads run in [scope], which must run on the main thread.
 */
class FooterPresenter(
    val imageCache: ImageCacheManager,
    val view: View,
    config: FooterConfig,
    private val scope: CoroutineScope
) {
    /** What the presenter needs of a footer view. */
    interface View {
        fun showText(text: String?, backgroundColor: Int?, minHeight: Int)
        fun setIcon1(bitmap: Bitmap, width: Int, height: Int, padding: Int)
        fun setIcon2(bitmap: Bitmap, width: Int, height: Int, padding: Int)
        fun isContextInvalid(): Boolean
    }

    init {
        // A missing colour parses as an empty string.
        val color = config.backgroundColor?.takeIf { it.isNotEmpty() }?.let { Color.parseColor(it) }
        view.showText(config.text, color, config.minHeight)
        config.image1?.let { scope.launch { icon1LoadCoroutine(it) } }
        config.image2?.let { scope.launch { icon2LoadCoroutine(it) } }
    }
}
