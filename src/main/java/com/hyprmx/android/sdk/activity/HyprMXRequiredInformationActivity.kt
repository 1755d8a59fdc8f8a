package com.hyprmx.android.sdk.activity

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.core.AdLifecycleHelper
import app.viewer.RequiredInfoController

/**
 * Asks for the required information; its controller is AdLifecycleHelper.requiredInfoController.
 * Each field of the schema is an input; submit sends their values, cancel (or back) cancels.
 */
class HyprMXRequiredInformationActivity : Activity() {
    private lateinit var controller: RequiredInfoController
    private val inputs = mutableMapOf<String, EditText>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller = AdLifecycleHelper.requiredInfoController ?: return finish()
        val form = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        form.addView(TextView(this).apply { text = controller.uiComponents.optString("title") })
        controller.schema.fields.forEach { field ->
            inputs[field.name] = EditText(this).apply { hint = field.title; setText(controller.ui.values[field.name]) }
            form.addView(inputs[field.name])
        }
        form.addView(Button(this).apply { text = "Submit"; setOnClickListener { finish(RequiredInfoController::completed) } })
        form.addView(Button(this).apply { text = "Cancel"; setOnClickListener { finish(RequiredInfoController::cancelled) } })
        setContentView(ScrollView(this).apply { addView(form) })
    }

    // The entered values are kept in the controller's UI state, so a recreated screen shows them.
    override fun onPause() {
        super.onPause()
        keep()
    }

    override fun onBackPressed() = finish(RequiredInfoController::cancelled)

    private fun keep() = inputs.forEach { (name, input) -> controller.ui.values[name] = input.text.toString() }

    private fun finish(report: (RequiredInfoController) -> Unit) {
        if (isFinishing) return
        keep()
        report(controller)
        finish()
    }
}
