/*
 * Pairs a value with a flag, false by default, marking initial data.
 */
package nl.belrafen.androidcore.data

data class StateData<out T>(val data: T, val initial: Boolean = false)
