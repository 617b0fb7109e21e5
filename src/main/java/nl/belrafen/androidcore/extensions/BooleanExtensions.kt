/*
 * Maps Boolean to 1 or 0; ints of 1 or more read true.
 */
package nl.belrafen.androidcore.extensions

object BooleanExtensions {
    fun Boolean.asInt(): Int = if (this) 1 else 0

    fun Int.asBoolean(): Boolean = this >= 1
}
