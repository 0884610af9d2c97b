/*
 * Shows or hides the soft keyboard through the system input method service, which both calls reach
 * from a view's context.
 */
package ru.obterel.tsd.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {

    fun hideKeyboard(activity: Activity?) {
        // With no activity, or no view in focus, there is nothing to hide from, so the call
        // returns and does nothing.
        val view = activity?.currentFocus ?: return
        inputMethodManager(view).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(view: View) {
        inputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun inputMethodManager(view: View) =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
