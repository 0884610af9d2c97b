package ru.obterel.tsd.view.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import ru.obterel.tsd.R

/**
 * The product names suggested for the search field, as the presenter found them; a tap on one
 * is handed on through itemClicks.
 */
class InventorySuggestionsAdapter(activity: Activity, private val items: MutableList<String>) :
    ArrayAdapter<String>(activity, R.layout.item_text, items) {

    private val clicks = PublishSubject.create<String>()

    fun setItems(strings: List<String>) {
        items.clear()
        items.addAll(strings)
        notifyDataSetChanged()
    }

    fun itemClicks(): Observable<String> = clicks

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getView(position, convertView, parent).apply {
            setOnClickListener { clicks.onNext(items[position]) }
        }

    /**
     * The presenter has filtered already: every item stays.
     */
    override fun getFilter() = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) =
            FilterResults().apply { values = items; count = items.size }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) = notifyDataSetChanged()
    }
}
