package app.presentation

import app.data.ad.trampoline.TrampolineParser
import app.offer.OfferEvent

internal suspend fun DefaultPresentationController.onTrampolineReceived(
        trampoline: String,
        completionUrl: String,
        sdkConfig: String,
        impressions: String
    ) {
        // Only trampoline is parsed; the other values are forwarded unchanged. With no
        // eventChannel the event is dropped.
        eventChannel?.send(OfferEvent.TrampolineReceivedEvent(TrampolineParser.parse(trampoline), completionUrl, sdkConfig, impressions))
    }
