package app.model.ad

typealias Offer = app.data.ads.AdOffer
