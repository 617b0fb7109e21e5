package nl.belrafen.androidcore.extensions

object StringExtensions {
    /**
     * Shortens the string to the 23 characters allowed for a log tag.
     */
    fun String.tag(): String {
        // Names longer than 23 characters keep their first 23; shorter ones are returned
        // unchanged.
        return if (this.length <= 23) this else this.substring(0, 23)
    }
}
