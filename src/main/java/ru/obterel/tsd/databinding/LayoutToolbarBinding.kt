/*
 * Wraps the toolbar layout, reporting the same Toolbar object as both the root and the toolbar
 * field.
 */
package ru.obterel.tsd.databinding

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding

/** Binding for layout_toolbar, whose root is the toolbar itself. */
class LayoutToolbarBinding(
    private val rootView: Toolbar,
    val toolbar: Toolbar,
) : ViewBinding {
    override fun getRoot(): Toolbar = rootView

    companion object {
        /**
         * No id lookup happens: the passed view is cast to Toolbar and used for both arguments.
         */
        @JvmStatic
        fun bind(view: View): LayoutToolbarBinding = LayoutToolbarBinding(
            view as Toolbar,
            view,
        )
    }
}
