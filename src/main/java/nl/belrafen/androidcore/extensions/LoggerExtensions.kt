/*
 * Adds Android logging at every level to any object. The tag is the receiver's simple class name
 * cut to 23 characters, and a null message is written as the text null. Each call returns Log's
 * result, and each level's lambda overload hands the evaluated text to its plain overload.
 */
package nl.belrafen.androidcore.extensions

import android.util.Log
import nl.belrafen.androidcore.extensions.StringExtensions.tag

object LoggerExtensions {
    /**
     * For an anonymous receiver simpleName is null, so a null tag reaches Log.
     */
    fun Any.verbose(message: Any?): Int =
        Log.v(this::class.simpleName?.tag(), message?.toString() ?: "null")

    /**
     * The lambda runs on every call, whether or not verbose logging is enabled.
     */
    inline fun Any.verbose(message: () -> Any?): Int =
        verbose(message()?.toString() ?: "null")

    fun Any.debug(message: Any?): Int =
        Log.d(this::class.simpleName?.tag(), message?.toString() ?: "null")

    inline fun Any.debug(message: () -> Any?): Int =
        debug(message()?.toString() ?: "null")

    fun Any.info(message: Any?): Int =
        Log.i(this::class.simpleName?.tag(), message?.toString() ?: "null")

    inline fun Any.info(message: () -> Any?): Int =
        info(message()?.toString() ?: "null")

    fun Any.warn(message: Any?): Int =
        Log.w(this::class.simpleName?.tag(), message?.toString() ?: "null")

    inline fun Any.warn(message: () -> Any?): Int =
        warn(message()?.toString() ?: "null")

    fun Any.error(message: Any?, thr: Throwable? = null): Int =
        Log.e(this::class.simpleName?.tag(), message?.toString() ?: "null", thr)

    inline fun Any.error(message: () -> Any?, thr: Throwable? = null): Int =
        error(message()?.toString() ?: "null", thr)

    fun Any.wtf(message: Any?, thr: Throwable? = null): Int =
        Log.wtf(this::class.simpleName?.tag(), message?.toString() ?: "null", thr)

    inline fun Any.wtf(message: () -> Any?, thr: Throwable? = null): Int =
        wtf(message()?.toString() ?: "null", thr)
}
