package app.presentation

/**
 * What the presentation controller is handed to find placements; the placement controller is one.
 */
interface PresentationDelegate
