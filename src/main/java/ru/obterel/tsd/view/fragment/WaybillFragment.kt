/*
 * Runs the waybill screen: it sets up the toolbar, a pager of per-product pages and the confirm,
 * search and finish buttons, and passes each click, menu action, pause and resume to the injected
 * presenter. The presenter answers through the WaybillView methods here, which fill the pager, set
 * the toolbar title, jump to a product page, show progress, open dialogs or navigate with the
 * router. The delete prompt and the scan prompt are kept in fields, so a new delete prompt
 * replaces the old one and both are closed when the view is destroyed.
 */
package ru.obterel.tsd.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.obterel.domain.model.Product
import ru.obterel.domain.model.waybill.WaybillProduct
import ru.obterel.tsd.FlowRouter
import ru.obterel.tsd.R
import ru.obterel.tsd.databinding.FragmentWaybillBinding
import ru.obterel.tsd.presenter.WaybillPresenter
import ru.obterel.tsd.view.Screens
import ru.obterel.tsd.view.WaybillView
import ru.obterel.tsd.view.adapter.WaybillProductsPagerAdapter
import ru.obterel.tsd.view.base.BaseFragment
import ru.obterel.tsd.view.base.fragmentViewBindingDelegate
import ru.obterel.tsd.view.dialog.ConfirmProductDialog
import ru.obterel.tsd.view.dialog.DialogForResultCallback
import ru.obterel.tsd.view.dialog.PleaseScanBarcodeDialog
import ru.obterel.tsd.view.dialog.SearchFragment

class WaybillFragment : BaseFragment(), WaybillView {

    /**
     * Dagger fills this in onCreate before super.onCreate, and providePresenter hands that same
     * instance to Moxy instead of letting Moxy create one.
     */
    @Inject
    @InjectPresenter
    lateinit var presenter: WaybillPresenter

    @ProvidePresenter
    fun providePresenter(): WaybillPresenter = presenter

    override lateinit var router: FlowRouter

    private val binding by fragmentViewBindingDelegate(FragmentWaybillBinding::bind)

    /**
     * The delete prompt currently on screen, kept so a later call can dismiss it before showing
     * another.
     */
    private var dialog: AlertDialog? = null
    /**
     * The hardware-scanner prompt, closed by dismissScanDialog and in onDestroyView.
     */
    private var dialogFragment: DialogFragment? = null

    /**
     * Built in onViewCreated, so showProducts and showProductPage must not run before the view
     * exists, or the lateinit access throws.
     */
    private lateinit var adapter: WaybillProductsPagerAdapter

    override fun provideLayoutId() = R.layout.fragment_waybill

    /**
     * Injection comes before super.onCreate so the presenter field is already set when Moxy asks
     * for it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        daggerComponent.inject(this)
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_waybill, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroyView() {
        // Closes the scan and delete dialogs with the view, and clears the references so no stale
        // instance is reached.
        dialogFragment?.dismiss()
        dialogFragment = null
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_waybill) {
            presenter.onMenuActionClicked()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        presenter.onViewPaused()
    }

    override fun onResume() {
        super.onResume()
        presenter.onViewResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).setSupportActionBar(binding.toolbarLayout.toolbar)

        binding.toolbarLayout.toolbar.apply {
            title = getString(R.string.waybill)
            setNavigationIcon(R.drawable.ic_arrow_back)
            setNavigationOnClickListener(::onNavigationClick)
        }

        binding.confirmButton.setOnClickListener(::onConfirmClick)
        binding.searchButton.setOnClickListener(::onSearchClick)
        binding.scanPanel.finishButton.setOnClickListener(::onFinishClick)

        // The pager starts empty and is filled by showProducts; its pages are child fragments,
        // which is how each product page reaches this fragment as its parent, and
        // offscreenPageLimit 1 keeps one neighbour page built on each side.
        adapter = WaybillProductsPagerAdapter(childFragmentManager, lifecycle, listOf())
        binding.pager.apply {
            offscreenPageLimit = 1
            adapter = this@WaybillFragment.adapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})
        }
    }

    private fun onNavigationClick(view: View) {
        router.exit()
    }

    private fun onConfirmClick(view: View) {
        presenter.onConfirmClicked()
    }

    private fun onSearchClick(view: View) {
        showSearchDialog()
    }

    private fun onFinishClick(view: View) {
        onScanFinished()
    }

    /**
     * Targeting this fragment makes the search dialog report back through onActivityResult with
     * REQUEST_SEARCH.
     */
    private fun showSearchDialog() {
        SearchFragment().apply {
            setTargetFragment(this@WaybillFragment, REQUEST_SEARCH)
            show(this@WaybillFragment.parentFragmentManager, "search")
        }
    }

    /**
     * Only an OK result with data is handled; a result without the order id extra passes -1 to the
     * presenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK && data != null) {
            val orderId = data.getIntExtra(".extra.NAVIGATION.ORDER_ID", -1)
            presenter.onSearchResult(orderId)
        }
    }

    override fun dismissScanDialog() {
        dialogFragment?.dismiss()
    }

    /**
     * Yes deletes through the presenter and No only closes; any earlier prompt is dismissed first,
     * so at most one delete prompt is shown.
     */
    override fun showDeleteProductDialog(product: Product) {
        val builder = AlertDialog.Builder(requireContext()).apply {
            setTitle(getString(R.string.delete_product_title))
            setMessage(getString(R.string.delete_product_message, product.name))
            setPositiveButton(getString(R.string.yes)) { di, _ ->
                presenter.deleteProduct(product)
                di.dismiss()
            }
            setNegativeButton(getString(R.string.no)) { di, _ ->
                di.dismiss()
            }
        }

        dialog?.dismiss()

        dialog = builder.create()
        dialog?.show()
    }

    override fun showProducts(products: List<WaybillProduct>) {
        adapter.setItems(products)
    }

    override fun showWaybillInfo(waybillDate: Date, contractor: String) {
        val sdf = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

        val title = getString(R.string.waybill_from_date, sdf.format(waybillDate))
        binding.toolbarLayout.toolbar.apply {
            setTitle(title)
            setSubtitle(contractor)
        }
    }

    /**
     * Resets the stack to the main screen, then opens the waybill list above it.
     */
    override fun openInitialScreens() {
        router.newRootScreen(Screens.main())
        router.navigateTo(Screens.waybills())
    }

    override fun openWaybill(waybillId: String) {
        router.navigateTo(Screens.waybill(waybillId))
    }

    /**
     * The adapter maps the product position to its page index, and the pager jumps there without
     * animation.
     */
    override fun showProductPage(productPosition: Int) {
        val pageIndex = adapter.getPageIndex(productPosition)
        binding.pager.setCurrentItem(pageIndex, false)
    }

    /**
     * The product is confirmed with this barcode only on result code 1; any other result leaves it
     * unconfirmed.
     */
    override fun showConfirmProductDialog(product: Product, barcode: String) {
        ConfirmProductDialog.Builder()
            .setCallback(object : DialogForResultCallback {
                override fun onResult(resultCode: Int) {
                    // 1 is the positive result
                    if (resultCode == 1) {
                        presenter.confirmProduct(product, barcode)
                    }
                }
            })
            .setProductDetails(product.details)
            .build()
            .show(childFragmentManager, "ConfirmProductDialog")
    }

    /**
     * With a hardware scanner a prompt waits for the scan; otherwise the camera scanner opens if
     * permission is already granted, else a message is shown. The prompt text differs when adding
     * a product.
     */
    override fun openBarcodeScan(addProduct: Boolean) {
        val tag = getString(if (addProduct) R.string.scan_barcode_to_add else R.string.scan_barcode)
        if (scannerManager.hasHardwareScanner()) {
            dialogFragment = PleaseScanBarcodeDialog.newInstance(tag)
            dialogFragment!!.show(childFragmentManager, "")
        } else {
            if (hasCameraPermission(requireActivity())) {
                router.navigateTo(Screens.barcodeScanner(tag))
            } else {
                showMessage(R.string.camera_permission_required)
            }
        }
    }

    override fun onScanFinished() {
        presenter.finishScan()
    }

    override fun setProgressVisible(visible: Boolean) {
        binding.progressLayout.root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setScanProgressVisible(visible: Boolean) {
        binding.scanPanel.root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object {
        private const val REQUEST_SEARCH = 876
    }
}
