/*
 * Declares the calls an offer's page makes on the native viewer: closing, aborting, completion,
 * payout, closability, web traffic, Open Measurement sessions, dialogs and trampolines.
 */
package app.viewer

/**
 * What an offer's page calls on the native viewer.
 */
interface OfferViewerInterface {
    fun closeAd()
    fun abort(context: String)
    fun startWebtraffic(webTrafficJsonString: String)
    fun adDidComplete()
    fun pageReady()
    fun payoutComplete()
    fun setClosable(closable: Boolean)
    fun setRecoveryPostParameters(params: String)
    fun startOMSession(sessionData: String)
    fun endOMSession()
    fun presentDialog(presentDialogJsonString: String)
    fun setTrampoline(trampoline: String)
}
