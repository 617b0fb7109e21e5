/*
 * Wraps a click callback so rapid repeated taps on a view run it once per time window, timed with
 * the monotonic elapsed-realtime clock.
 */
package nl.belrafen.androidcore.listeners

import android.os.SystemClock
import android.view.View

// Ignores clicks that arrive within defaultInterval milliseconds of the last handled click.
class SafeClickListener(
    private var defaultInterval: Int = 1000,
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {

    private var lastTimeClicked: Long = 0

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }

        // The timestamp is only updated for handled clicks, so ignored taps do not extend the
        // window.
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
