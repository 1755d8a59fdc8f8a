package app.presentation

import app.data.ad.trampoline.StringIds
import app.offer.OfferEvent

internal suspend fun DefaultPresentationController.onTrampolineReceived(
        rawProperties: String,
        rawData: String,
        sourceId: String,
        session: String
    ) {
        // Only rawProperties is converted; the other values are forwarded unchanged. With no
        // eventChannel the event is dropped.
        eventChannel?.send(OfferEvent.TrampolineReceivedEvent(StringIds.convert(rawProperties), rawData, sourceId, session))
    }
