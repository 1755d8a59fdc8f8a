/*
 * Declares a page-level PreloadController in the JavaScript engine, sized from the controller's
 * width and height.
 */
package app.preload

class InitializeJob(
    private val controller: VastCacheInterface,
) {

    suspend fun run() {
        controller.jsEngine.evaluate("""
            const HYPRPreloadController = new PreloadController(${controller.width}, ${controller.height});
            """.trimIndent()
        )
    }
}
