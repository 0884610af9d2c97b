/*
 * Wraps the scan panel layout, exposing its LinearLayout root and its finish button.
 */
package ru.obterel.tsd.databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import ru.obterel.tsd.R

/** Binding for layout_scan_panel. */
class LayoutScanPanelBinding(
    private val rootView: LinearLayout,
    val finishButton: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Throws if the view is not a LinearLayout or if it lacks finish_button.
         */
        @JvmStatic
        fun bind(view: View): LayoutScanPanelBinding = LayoutScanPanelBinding(
            view as LinearLayout,
            view.findViewById(R.id.finish_button),
        )
    }
}
