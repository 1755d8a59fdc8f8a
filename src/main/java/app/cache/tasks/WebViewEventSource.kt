package app.cache.tasks

/**
 * Something that sends events into a web view's page.
 */
interface WebViewEventSource
