package app.offer

typealias AdOffer = app.data.ads.AdOffer
typealias Offer = app.data.ads.AdOffer
