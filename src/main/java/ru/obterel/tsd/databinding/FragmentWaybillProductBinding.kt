/*
 * Wraps one waybill product page: the header binding for name, barcode and article, the expected
 * and accepted counts, two mark images, the quantity input and a progress bar.
 */
package ru.obterel.tsd.databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.obterel.tsd.R

/** Binding for fragment_waybill_product. */
class FragmentWaybillProductBinding(
    private val rootView: LinearLayout,
    val header: LayoutWaybillProductHeaderBinding,
    val expectedCount: TextView,
    val acceptedCount: TextView,
    val checkedMark: ImageView,
    val markIcon: ImageView,
    val quantityInput: EditText,
    val progress: ProgressBar,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The header is bound from the view under its own id. Bind throws if the root is not a
         * LinearLayout or if any of the seven ids is missing.
         */
        @JvmStatic
        fun bind(view: View): FragmentWaybillProductBinding = FragmentWaybillProductBinding(
            view as LinearLayout,
            LayoutWaybillProductHeaderBinding.bind(view.findViewById(R.id.header)),
            view.findViewById(R.id.expected_count),
            view.findViewById(R.id.accepted_count),
            view.findViewById(R.id.checked_mark),
            view.findViewById(R.id.mark_icon),
            view.findViewById(R.id.quantity_input),
            view.findViewById(R.id.progress),
        )
    }
}
