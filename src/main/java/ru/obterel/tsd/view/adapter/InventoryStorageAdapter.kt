/*
 * A RecyclerView adapter that shows each storage's name in a TextView row. A tap passes the
 * storage and its position to the click lambda. updateItems swaps in a whole new list and redraws
 * every row, because no finer change is reported.
 */
package ru.obterel.tsd.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.obterel.domain.model.inventory.Storage
import ru.obterel.tsd.R

/**
 * The storages of the inventory; a tap hands on the storage and its position.
 */
class InventoryStorageAdapter(
    private var items: List<Storage>,
    private val click: (Storage, Int) -> Unit
) : RecyclerView.Adapter<InventoryStorageAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun updateItems(items: List<Storage>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_text, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = items[position].name
        // The listener is set again on every bind, so a recycled row never keeps the click of the
        // storage it showed before.
        holder.text.setOnClickListener { click(items[position], position) }
    }

    override fun getItemCount() = items.size
}
