package app.preload

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * Runs a preload's page ready and hold timers on the main thread and tells the registered callback
 * when one expires.
 */
class MraidPreloadHandler : Handler(Looper.getMainLooper()) {
    private var callback: PreloadCallback? = null

    fun register(callback: PreloadCallback) {
        this.callback = callback
    }

    fun startPageReadyTimer(ms: Long) = sendEmptyMessageDelayed(PAGE_READY, ms)

    fun startHoldTimer(ms: Long) = sendEmptyMessageDelayed(HOLD, ms)

    fun stopPageReadyTimer() = removeMessages(PAGE_READY)

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            PAGE_READY -> callback?.onPageReadyTimerExpired()
            HOLD -> callback?.onHoldTimerExpired()
        }
    }

    interface PreloadCallback {
        fun onPageReadyTimerExpired()
        fun onHoldTimerExpired()
    }

    private companion object {
        const val PAGE_READY = 1
        const val HOLD = 2
    }
}
