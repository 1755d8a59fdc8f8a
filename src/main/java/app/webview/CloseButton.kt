package app.webview

import android.content.Context
import android.graphics.Color
import android.widget.Button

/**
 * The nav bar's back button. It has no art: it shows the word "Back" in white on the black bar.
 */
class CloseButton(context: Context) : Button(context) {
    init {
        text = "Back"
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.TRANSPARENT)
    }
}
