/*
 * Base type for events passed through LiveEventMap, whose subclasses become map keys.
 */
package nl.belrafen.androidcore.event

abstract class LiveEvent
