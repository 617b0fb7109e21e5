package nl.belrafen.androidcore.extensions

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

object ToastExtensions {
    /**
     * Shorthand method to show a toast on any Fragment.
     * @see Toast.LENGTH_SHORT / Toast.LENGTH_LONG
     */
    fun Fragment.toast(@StringRes messageResourceId: Int, length: Int = Toast.LENGTH_SHORT) =
        toast(getString(messageResourceId), length)

    /**
     * Shorthand method to show a toast on any Fragment.
     * @see Toast.LENGTH_SHORT / Toast.LENGTH_LONG
     */
    fun Fragment.toast(text: String, length: Int = Toast.LENGTH_SHORT) =
        Toast.makeText(context, text, length).show()

    /**
     * Shorthand method to show a toast on any Activity.
     * @see Toast.LENGTH_SHORT / Toast.LENGTH_LONG
     */
    fun Activity.toast(@StringRes messageResourceId: Int, length: Int = Toast.LENGTH_SHORT) =
        toast(getString(messageResourceId), length)

    /**
     * Shorthand method to show a toast on any Activity.
     * @see Toast.LENGTH_SHORT / Toast.LENGTH_LONG
     */
    fun Activity.toast(text: String, length: Int = Toast.LENGTH_SHORT) =
        Toast.makeText(this, text, length).show()

    /**
     * Shorthand method to show a toast on any Context.
     * @see Toast.LENGTH_SHORT / Toast.LENGTH_LONG
     */
    fun Context.toast(@StringRes messageResourceId: Int, length: Int = Toast.LENGTH_SHORT) =
        toast(getString(messageResourceId), length)

    /**
     * Shorthand method to show a toast on any Context.
     * @see Toast.LENGTH_SHORT / Toast.LENGTH_LONG
     */
    fun Context.toast(text: String, length: Int = Toast.LENGTH_SHORT) =
        Toast.makeText(this, text, length).show()
}
