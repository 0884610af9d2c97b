/*
 * Wraps the waybill screen: a FrameLayout root holding the product pager and the search and
 * confirm buttons. It also holds three nested bindings, for the toolbar, the scan panel and the
 * progress overlay.
 */
package ru.obterel.tsd.databinding

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import ru.obterel.tsd.R

/** Binding for fragment_waybill. */
class FragmentWaybillBinding(
    private val rootView: FrameLayout,
    val toolbarLayout: LayoutToolbarBinding,
    val pager: ViewPager2,
    val scanPanel: LayoutScanPanelBinding,
    val searchButton: Button,
    val confirmButton: Button,
    val progressLayout: LayoutProgressBinding,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Each nested binding gets the view found under its own id and checks that view's type in
         * its own bind. A missing id or a wrong root type throws here.
         */
        @JvmStatic
        fun bind(view: View): FragmentWaybillBinding = FragmentWaybillBinding(
            view as FrameLayout,
            LayoutToolbarBinding.bind(view.findViewById(R.id.toolbar_layout)),
            view.findViewById(R.id.pager),
            LayoutScanPanelBinding.bind(view.findViewById(R.id.scan_panel)),
            view.findViewById(R.id.search_button),
            view.findViewById(R.id.confirm_button),
            LayoutProgressBinding.bind(view.findViewById(R.id.progress_layout)),
        )
    }
}
