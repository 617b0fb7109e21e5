/*
 * Robolectric tests for the extension helpers. They cover a throttled click listener, view
 * visibility and the soft keyboard, toasts and colours from activity, fragment and context, and
 * dp/px conversion at xhdpi. They also cover Boolean/Int conversion and logging at every level
 * under a tag taken from the receiver's class name. Each test gets a resumed AppCompatActivity,
 * and fragment() attaches a fresh Fragment to it before use.
 */
package nl.belrafen.androidcore.extensions

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Looper.getMainLooper
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import nl.belrafen.androidcore.extensions.BooleanExtensions.asBoolean
import nl.belrafen.androidcore.extensions.BooleanExtensions.asInt
import nl.belrafen.androidcore.extensions.ColorExtensions.color
import nl.belrafen.androidcore.extensions.IntegerExtensions.dp
import nl.belrafen.androidcore.extensions.IntegerExtensions.px
import nl.belrafen.androidcore.extensions.LoggerExtensions.debug
import nl.belrafen.androidcore.extensions.LoggerExtensions.error
import nl.belrafen.androidcore.extensions.LoggerExtensions.info
import nl.belrafen.androidcore.extensions.LoggerExtensions.verbose
import nl.belrafen.androidcore.extensions.LoggerExtensions.warn
import nl.belrafen.androidcore.extensions.LoggerExtensions.wtf
import nl.belrafen.androidcore.extensions.ToastExtensions.toast
import nl.belrafen.androidcore.extensions.ViewExtensions.gone
import nl.belrafen.androidcore.extensions.ViewExtensions.hideKeyboard
import nl.belrafen.androidcore.extensions.ViewExtensions.invisible
import nl.belrafen.androidcore.extensions.ViewExtensions.setSafeClickListener
import nl.belrafen.androidcore.extensions.ViewExtensions.showKeyboard
import nl.belrafen.androidcore.extensions.ViewExtensions.visibility
import nl.belrafen.androidcore.extensions.ViewExtensions.visible
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Its simple name is longer than 23 characters, so the log test can check that the tag is cut to
 * the first 23, giving ReceiverWithAClassNameO.
 */
class ReceiverWithAClassNameOver23Characters

@RunWith(RobolectricTestRunner::class)
class ExtensionsTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun fragment() = Fragment().also {
        // commitNow adds the fragment synchronously, so toast and color see it attached.
        activity.supportFragmentManager.beginTransaction().add(it, null).commitNow()
    }

    @Test
    fun safeClickIgnoresClicksWithinTheInterval() {
        val view = View(activity)
        val clicked = mutableListOf<View>()
        view.setSafeClickListener { clicked += it }
        val looper = shadowOf(getMainLooper())
        // The clock moves a full second before the first click, and that click is accepted.
        looper.idleFor(Duration.ofSeconds(1))

        view.performClick()
        // A second click at the same instant is dropped.
        view.performClick()
        looper.idleFor(Duration.ofMillis(999))
        // At 999 ms after the accepted click the interval has not passed, so this click is dropped
        // as well.
        view.performClick()
        assertEquals(listOf(view), clicked)
        looper.idleFor(Duration.ofMillis(1))
        // At 1000 ms the click is accepted, so the dropped click at 999 ms did not restart the
        // interval.
        view.performClick()
        assertEquals(listOf(view, view), clicked)
    }

    @Test
    fun viewVisibilityAndKeyboard() {
        val view = EditText(activity)
        activity.setContentView(view)
        view.gone()
        assertEquals(View.GONE, view.visibility)
        view.visible()
        assertEquals(View.VISIBLE, view.visibility)
        view.invisible()
        assertEquals(View.INVISIBLE, view.visibility)
        view.visibility(true)
        assertEquals(View.VISIBLE, view.visibility)
        view.visibility(false)
        assertEquals(View.GONE, view.visibility)
        // With gone = false, hiding uses INVISIBLE instead of GONE.
        view.visibility(false, gone = false)
        assertEquals(View.INVISIBLE, view.visibility)

        // The view is made visible again so it can take focus for the keyboard.
        view.visible()
        val keyboard = shadowOf(activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        view.showKeyboard()
        // showKeyboard both focuses the view and opens the soft input, as the shadow
        // InputMethodManager reports.
        assertTrue(view.hasFocus())
        assertTrue(keyboard.isSoftInputVisible)
        view.hideKeyboard()
        assertFalse(keyboard.isSoftInputVisible)
    }

    @Test
    fun toastsByTextAndStringResource() {
        val fragment = fragment()
        val context: Context = activity.application
        val ok = activity.getString(android.R.string.ok)
        // Each pair couples a toast call with its expected text, covering the String and
        // resource-id overloads on activity, fragment and application context.
        for ((show, text) in listOf(
            { activity.toast("activity") } to "activity",
            { activity.toast(android.R.string.ok) } to ok,
            { fragment.toast("fragment") } to "fragment",
            { fragment.toast(android.R.string.cancel) } to activity.getString(android.R.string.cancel),
            { context.toast("context") } to "context",
            { context.toast(android.R.string.ok) } to ok
        )) {
            show()
            assertEquals(text, ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun colorsFromResources() {
        val red = activity.getColor(android.R.color.holo_red_light)
        assertEquals(red, activity.color(android.R.color.holo_red_light))
        assertEquals(red, fragment().color(android.R.color.holo_red_light))
        assertEquals(red, activity.application.color(android.R.color.holo_red_light))
        // A Fragment that was never attached has no context, and color then returns Color.BLACK.
        assertEquals(Color.BLACK, Fragment().color(android.R.color.holo_red_light))
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun dpAndPxFollowTheDensity() {
        // At xhdpi the density is 2, so px multiplies, 10 to 20, and dp divides, 10 to 5.
        assertEquals(2f, Resources.getSystem().displayMetrics.density)
        assertEquals(20, 10.px)
        assertEquals(5, 10.dp)
    }

    @Test
    fun booleansAndInts() {
        assertEquals(1, true.asInt())
        assertEquals(0, false.asInt())
        assertTrue(1.asBoolean())
        assertTrue(7.asBoolean())
        assertFalse(0.asBoolean())
        // 1 and 7 give true while 0 and -1 give false, so negatives do not count as true.
        assertFalse((-1).asBoolean())
    }

    @Test
    fun logsAtEachLevelTaggedWithTheReceiversClass() {
        val thr = IllegalStateException()
        with(ReceiverWithAClassNameOver23Characters()) {
            verbose("v")
            verbose { "v" }
            // A null message is logged as the text "null", as the messages list below expects.
            debug(null)
            debug { null }
            info("i")
            info { "i" }
            warn("w")
            warn { "w" }
            error("e", thr)
            error({ "e" }, thr)
            wtf("a", thr)
            wtf({ "a" }, thr)
        }
        // A class name of 23 characters or fewer is used whole as the tag.
        ShortName().info("short")

        // The tag is the receiver's simple name cut to 23 characters.
        val logs = ShadowLog.getLogsForTag("ReceiverWithAClassNameO")
        assertEquals(
            listOf(Log.VERBOSE, Log.VERBOSE, Log.DEBUG, Log.DEBUG, Log.INFO, Log.INFO,
                Log.WARN, Log.WARN, Log.ERROR, Log.ERROR, Log.ASSERT, Log.ASSERT),
            logs.map { it.type })
        assertEquals(listOf("v", "v", "null", "null", "i", "i", "w", "w", "e", "e", "a", "a"), logs.map { it.msg })
        // Entries from index 8 on come from error and wtf, and each carries the same throwable.
        logs.drop(8).forEach { assertSame(thr, it.throwable) }
        assertEquals("short", ShadowLog.getLogsForTag("ShortName").single().msg)
    }
}

/**
 * Private top-level class with a short name, logged once under that name.
 */
private class ShortName
