/*
 * Wraps the inventory product layout in typed references to the name, weighted label, code,
 * barcode and stock texts and the amount input, each found once by id. It nests no other binding.
 */
package ru.obterel.tsd.databinding

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import ru.obterel.tsd.R

/** Binding for fragment_inventory_product. */
class FragmentInventoryProductBinding(
    private val rootView: LinearLayout,
    val productName: TextView,
    val weightedLabel: TextView,
    val productCode: TextView,
    val productBarcode: TextView,
    val productStock: TextView,
    val productAmountEdit: EditText,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Throws if the root is not a LinearLayout or if any of the six ids is missing from it.
         */
        @JvmStatic
        fun bind(view: View): FragmentInventoryProductBinding = FragmentInventoryProductBinding(
            view as LinearLayout,
            view.findViewById(R.id.product_name),
            view.findViewById(R.id.weighted_label),
            view.findViewById(R.id.product_code),
            view.findViewById(R.id.product_barcode),
            view.findViewById(R.id.product_stock),
            view.findViewById(R.id.product_amount_edit),
        )
    }
}
