package app.webview

import android.view.View
import com.hyprmx.android.sdk.activity.HyprMXBaseViewController

/**
 * Handles a click on the nav bar's back button as a back press on the controller's nav bar WebView.
 */
class BackClickListener(private val controller: HyprMXBaseViewController) : View.OnClickListener {
    override fun onClick(v: View?) {
        controller.navBarWebView?.handleBack(controller)
    }
}
