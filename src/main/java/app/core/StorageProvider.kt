package app.core

/** Gives access to the SDK's stored files; [StorageHelper] is the one implementation. */
interface StorageProvider
