package nl.belrafen.androidcore.extensions

import android.app.Activity
import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

object ColorExtensions {

    /**
     * Get application color resource by resource id.
     */
    fun Activity.color(@ColorRes resId: Int): Int {
        // Resolves against the application context, so the activity's theme is not applied.
        return this.applicationContext.color(resId)
    }

    /**
     * Get application color resource by resource id.
     */
    fun Fragment.color(@ColorRes resId: Int): Int = this.context?.color(resId) ?: Color.BLACK

    /**
     * Get application color resource by resource id.
     */
    fun Context.color(@ColorRes resId: Int): Int {
        return ContextCompat.getColor(this, resId)
    }
}
