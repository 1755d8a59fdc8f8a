/*
 * Sends a trampoline error event, which is dropped when eventChannel is null.
 */
package app.presentation

import app.offer.OfferEvent

internal suspend fun DefaultPresentationController.onTrampolineError(errorDetail: String) {
        eventChannel?.send(OfferEvent.TrampolineErrorEvent(errorDetail))
    }
