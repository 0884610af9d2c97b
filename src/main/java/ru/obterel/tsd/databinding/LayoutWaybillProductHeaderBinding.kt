/*
 * Wraps the waybill product header: name, barcode and article texts under a LinearLayout root.
 */
package ru.obterel.tsd.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.obterel.tsd.R

/** Binding for layout_waybill_product_header. */
class LayoutWaybillProductHeaderBinding(
    private val rootView: LinearLayout,
    val name: TextView,
    val barcode: TextView,
    val article: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Throws if the root is not a LinearLayout or if any of the three ids is missing.
         */
        @JvmStatic
        fun bind(view: View): LayoutWaybillProductHeaderBinding = LayoutWaybillProductHeaderBinding(
            view as LinearLayout,
            view.findViewById(R.id.name),
            view.findViewById(R.id.barcode),
            view.findViewById(R.id.article),
        )
    }
}
