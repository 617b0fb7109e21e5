package nl.belrafen.androidcore.extensions

import android.content.res.Resources

object IntegerExtensions {
    /**
     * Convert PX units to DP.
     */
    val Number.dp: Int
        get() = (this.toInt() / Resources.getSystem().displayMetrics.density).toInt()

    /**
     * Convert DP units to PX.
     */
    val Number.px: Int
        get() = (this.toInt() * Resources.getSystem().displayMetrics.density).toInt()
}
