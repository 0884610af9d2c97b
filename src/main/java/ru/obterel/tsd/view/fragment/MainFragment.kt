/*
 * The start screen is a plain ListView built in code. Each row pairs a string resource with the
 * screen the router opens when that row is tapped.
 */
package ru.obterel.tsd.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.obterel.tsd.FlowRouter
import ru.obterel.tsd.R
import ru.obterel.tsd.view.base.BaseFragment

/**
 * The first screen: the jobs of the program, each opening its screen.
 */
class MainFragment : BaseFragment() {

    override lateinit var router: FlowRouter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A row's position indexes this one list for both its title and its screen, so the two
        // always match. The first two rows open DiscountFragment, with true and with false.
        val jobs = listOf(
            R.string.F to FragmentScreen { DiscountFragment.newInstance(true) },
            R.string.B to FragmentScreen { DiscountFragment.newInstance(false) },
            R.string.toolbar_title_inventory to FragmentScreen { InventoryMainFragment() },
            R.string.waybill to FragmentScreen { WaybillFragment() }
        )
        return ListView(requireContext()).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, jobs.map { getString(it.first) })
            setOnItemClickListener { _, _, position, _ -> router.navigateTo(jobs[position].second) }
        }
    }
}
