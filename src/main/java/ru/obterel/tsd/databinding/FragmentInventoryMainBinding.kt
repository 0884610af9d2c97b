/*
 * Wraps the inventory screen's layout: a nested toolbar binding, the name search field, the
 * product list and the action button, each found once by id.
 */
package ru.obterel.tsd.databinding

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ru.obterel.tsd.R

/** Binding for fragment_inventory_main. */
class FragmentInventoryMainBinding(
    private val rootView: LinearLayout,
    val toolbarLayout: LayoutToolbarBinding,
    val inventoryFind: AutoCompleteTextView,
    val inventoryList: RecyclerView,
    val inventoryAction: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The root must be a LinearLayout holding all four ids; otherwise bind throws on the cast
         * or on a null argument.
         */
        @JvmStatic
        fun bind(view: View): FragmentInventoryMainBinding = FragmentInventoryMainBinding(
            view as LinearLayout,
            LayoutToolbarBinding.bind(view.findViewById(R.id.toolbar_layout)),
            view.findViewById(R.id.inventory_find),
            view.findViewById(R.id.inventory_list),
            view.findViewById(R.id.inventory_action),
        )
    }
}
