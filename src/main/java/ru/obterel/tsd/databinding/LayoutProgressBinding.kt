/*
 * Wraps the progress overlay layout, which exposes only its FrameLayout root.
 */
package ru.obterel.tsd.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/** Binding for layout_progress. */
class LayoutProgressBinding(
    private val rootView: FrameLayout,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * No ids are looked up; a root that is not a FrameLayout fails the cast.
         */
        @JvmStatic
        fun bind(view: View): LayoutProgressBinding = LayoutProgressBinding(
            view as FrameLayout,
        )
    }
}
