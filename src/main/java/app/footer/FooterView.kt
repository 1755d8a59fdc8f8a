/*
 * Lays out a horizontal bar holding an icon, a text and a second icon, which the presenter fills
 * through its View callbacks. Both icons start gone and become visible only once a bitmap is set.
 * Every size passed in is in dp and is converted with dpToPx before use.
 */
package app.footer

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.web.dpToPx

/**
 * The footer bar: the first icon, the branding text and the second icon in a row. Icons stay
 * hidden until set; sizes given to it are in dp.
 */
class FooterView(context: Context) : LinearLayout(context), FooterPresenter.View {
    private val icon1 = ImageView(context).apply { visibility = View.GONE }
    private val textView = TextView(context).apply { setTextColor(Color.WHITE) }
    private val icon2 = ImageView(context).apply { visibility = View.GONE }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(icon1)
        // A width of 0 with weight 1 gives the text all the width left over by the icons, which
        // keeps the icons at the two edges.
        addView(textView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(icon2)
    }

    override fun showText(text: String?, backgroundColor: Int?, minHeight: Int) {
        textView.text = text
        // A null color leaves the current background as it is.
        backgroundColor?.let { setBackgroundColor(it) }
        // At a density of 2.0, a minHeight of 48 dp becomes 96 px.
        minimumHeight = minHeight.dpToPx(context)
    }

    override fun setIcon1(bitmap: Bitmap, width: Int, height: Int, padding: Int) = show(icon1, bitmap, width, height, padding)

    override fun setIcon2(bitmap: Bitmap, width: Int, height: Int, padding: Int) = show(icon2, bitmap, width, height, padding)

    private fun show(icon: ImageView, bitmap: Bitmap, width: Int, height: Int, padding: Int) {
        icon.setImageBitmap(bitmap)
        icon.layoutParams = LayoutParams(width.dpToPx(context), height.dpToPx(context))
        padding.dpToPx(context).let { icon.setPadding(it, it, it, it) }
        icon.visibility = View.VISIBLE
    }

    /**
     * Only an Activity context can be finishing or destroyed, so any other context counts as
     * valid.
     */
    override fun isContextInvalid(): Boolean = (context as? Activity)?.let { it.isFinishing || it.isDestroyed } ?: false
}
