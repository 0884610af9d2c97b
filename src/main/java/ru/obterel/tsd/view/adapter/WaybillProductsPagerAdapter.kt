package ru.obterel.tsd.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import ru.obterel.domain.model.waybill.WaybillProduct
import ru.obterel.tsd.view.fragment.WaybillProductFragment

/**
 * A page for each product of the waybill, known by the product's id.
 */
class WaybillProductsPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private var items: List<WaybillProduct>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    fun setItems(items: List<WaybillProduct>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * The page of the product at that position of the waybill, kept within the pages there are.
     */
    fun getPageIndex(productPosition: Int) = productPosition.coerceIn(0, (itemCount - 1).coerceAtLeast(0))

    override fun getItemCount() = items.size

    override fun getItemId(position: Int) = items[position].id.toLong()

    override fun containsItem(itemId: Long) = items.any { it.id.toLong() == itemId }

    override fun createFragment(position: Int): Fragment = WaybillProductFragment.newInstance(items[position])
}
