package app.cache.tasks

/**
 * The plain object an MRAID page is given as "mraidJSInterface"; it exposes no methods.
 */
class MraidJsInterface
