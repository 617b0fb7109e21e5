package nl.belrafen.androidcore.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import nl.belrafen.androidcore.listeners.SafeClickListener

object ViewExtensions {
    /**
     * Shorthand method to set a view's visibility to [View.VISIBLE].
     */
    fun View.visible() {
        this.visibility = View.VISIBLE
    }

    /**
     * Shorthand method to set a view's visibility to [View.INVISIBLE].
     */
    fun View.invisible() {
        this.visibility = View.INVISIBLE
    }

    /**
     * Shorthand method to set a view's visibility to [View.GONE].
     */
    fun View.gone() {
        this.visibility = View.GONE
    }

    /**
     * Shorthand method to set a view's visibility based on the given boolean.
     */
    fun View.visibility(visible: Boolean, gone: Boolean = true) = if (visible) {
        visible()
    } else if (gone) {
        gone()
    } else {
        invisible()
    }

    /**
     * Shorthand method to attach a [SafeClickListener] to a View.
     */
    fun View.setSafeClickListener(onSafeClick: (View) -> Unit) {
        // Replaces any click listener already set on this view; the wrapper forwards the clicked
        // view to the callback.
        setOnClickListener(SafeClickListener {
            onSafeClick(it)
        })
    }

    fun View.hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses this view's window token, so it has effect only while the view is attached to a
        // window.
        imm.hideSoftInputFromWindow(this.windowToken, 0)
    }

    fun View.showKeyboard() {
        // Takes focus first so the input method has this view as its target.
        requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}
