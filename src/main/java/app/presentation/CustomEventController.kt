package app.presentation

/**
 * Passes the presentation events of an open ad on to the ad's own page.
 */
interface CustomEventController
