/*
 * Builds a script that creates the HYPRInitializationController constant for the given path, calls
 * its initialize with the collector's parameters, and evaluates it in the JS engine.
 */
package app.initialization

import com.hyprmx.android.sdk.model.ParameterCollectorIf

/**
 * InitScriptCoroutine initializes the javascript InitializationController in the JS engine.
 */
internal suspend fun InitializationController.initScriptCoroutine(absolutePath: String, parameterCollector: ParameterCollectorIf) {
    // The path is placed inside a double-quoted JS string, while the parameters' text is inserted
    // as is as the argument; later scripts, such as javascriptUpgradeFailed, call this constant.
    jsEngine.evaluate(
            """
          const HYPRInitializationController = new InitializationController("$absolutePath");
          HYPRInitializationController.initialize(${parameterCollector.getParameters()});
          """
    )
}
