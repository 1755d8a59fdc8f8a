package app.cache.tasks

/**
 * The client error types; a report sends the type's ordinal, so the order is part of the protocol.
 */
enum class ErrorCodes {
    HYPRErrorTypeJsonValidation,
    HYPRErrorInvalidEndpoint,
    HYPRErrorAdDisplay
}
