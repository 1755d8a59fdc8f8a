package com.hyprmx.android.sdk.activity

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.core.AdLifecycleHelper
import app.viewer.NoOffersPresentationController

/**
 * Tells the user no ad is available; its controller is AdLifecycleHelper.noOffersController.
 * It shows the title and message of the controller's UI components and a close control.
 */
class HyprMXNoOffersActivity : Activity() {
    private lateinit var controller: NoOffersPresentationController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller = AdLifecycleHelper.noOffersController ?: return finish()
        val ui = controller.uiComponents
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = ui.optString("title") })
            addView(TextView(context).apply { text = ui.optString("message") })
            // No art for the close control: the word on a plain button.
            addView(Button(context).apply { text = "Close"; setOnClickListener { close() } })
        })
    }

    override fun onBackPressed() = close()

    private fun close() {
        if (isFinishing) return
        controller.dismissed()
        finish()
    }
}
