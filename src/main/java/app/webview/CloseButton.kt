package app.webview

import android.R
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.widget.Button

/**
 * The nav bar's back button. It has no art: a placeholder of the word "Back" in white on a dark
 * grey shape that turns lighter while pressed.
 */
class CloseButton(context: Context) : Button(context) {
    init {
        text = "Back"
        setTextColor(Color.WHITE)
        background = StateListDrawable().apply {
            addState(intArrayOf(R.attr.state_pressed), ColorDrawable(Color.GRAY))
            addState(intArrayOf(), ColorDrawable(Color.DKGRAY))
        }
    }
}
