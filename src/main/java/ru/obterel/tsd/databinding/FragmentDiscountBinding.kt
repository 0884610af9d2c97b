/*
 * Wraps the discount screen's inflated layout in typed view references, each found once by id. The
 * fragment then reads the printer labels, checkboxes and inputs through them without looking them
 * up again. The toolbar gets its own nested binding.
 */
package ru.obterel.tsd.databinding

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.obterel.tsd.R

/** Binding for layout s, the price and discount tags screen. */
class FragmentDiscountBinding(
    private val rootView: LinearLayout,
    val toolbarLayout: LayoutToolbarBinding,
    val btnSelectPrinterModel: Button,
    val tvPrinterModel: TextView,
    val btnSelectDevice: Button,
    val tvDeviceName: TextView,
    val layoutPriceOptions: LinearLayout,
    val cbPriceOption: CheckBox,
    val layoutDiscountOptions: LinearLayout,
    val cbDiscountOption: CheckBox,
    val layoutDiscountValue: LinearLayout,
    val etDiscountValue: EditText,
    val layoutDiscountTagsAmount: LinearLayout,
    val etDiscountTagsAmount: EditText,
) : ViewBinding {
    /**
     * Returns the root cast once in bind; this is the view a fragment hands back as its content.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The root must be a LinearLayout and must contain every looked-up id. A wrong root type
         * fails the cast. A missing id passes null into a non-null constructor parameter, which
         * throws.
         */
        @JvmStatic
        fun bind(view: View): FragmentDiscountBinding = FragmentDiscountBinding(
            view as LinearLayout,
            LayoutToolbarBinding.bind(view.findViewById(R.id.toolbar_layout)),
            view.findViewById(R.id.btn_select_printer_model),
            view.findViewById(R.id.tv_printer_model),
            view.findViewById(R.id.btn_select_device),
            view.findViewById(R.id.tv_device_name),
            view.findViewById(R.id.layout_price_options),
            view.findViewById(R.id.cb_price_option),
            view.findViewById(R.id.layout_discount_options),
            view.findViewById(R.id.cb_discount_option),
            view.findViewById(R.id.layout_discount_value),
            view.findViewById(R.id.et_discount_value),
            view.findViewById(R.id.layout_discount_tags_amount),
            view.findViewById(R.id.et_discount_tags_amount),
        )
    }
}
