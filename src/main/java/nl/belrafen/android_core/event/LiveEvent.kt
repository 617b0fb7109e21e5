package nl.belrafen.android_core.event

/**
 * Base type for events published and subscribed through LiveEventMap, keyed by their runtime
 * class.
 */
abstract class LiveEvent
