/*
 * On first attach it opens the waybill whose id the repository gives, shows it and starts the
 * camera scan; with no id, only search results are handled. Barcodes reach onBarcode from the
 * hardware scanner while resumed, and from the scanner screen through the router's result
 * listener. In counting mode a known barcode adds one piece to its line. After the menu action,
 * one scan either offers to delete a present product or fetches an unknown one for confirmation.
 */
package ru.obterel.tsd.presenter

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import moxy.MvpPresenter
import ru.obterel.data.repository.waybill.WaybillRepository
import ru.obterel.domain.model.Product
import ru.obterel.domain.model.waybill.Waybill
import ru.obterel.domain.model.waybill.WaybillProduct
import ru.obterel.tsd.FlowRouter
import ru.obterel.tsd.device.ScannerManager
import ru.obterel.tsd.util.AmountUtils
import ru.obterel.tsd.view.WaybillView
import ru.obterel.tsd.view.fragment.BarcodeScannerFragment

/**
 * Receiving goods against a waybill. Without a waybill the screen only searches for one. A
 * scanned barcode adds a piece to its product; after the menu action it adds a product from the
 * backend, or offers to delete one the waybill holds.
 */
class WaybillPresenter @Inject constructor(
    private val repository: WaybillRepository,
    private val scannerManager: ScannerManager,
    private val router: FlowRouter
) : MvpPresenter<WaybillView>() {

    private val disposables = CompositeDisposable()
    private var scans: Disposable? = null
    var waybill: Waybill? = null
        private set
    /**
     * True from the menu action until the next scan or finishScan.
     */
    private var addProduct = false
    /**
     * The line last fetched from the backend, waiting for confirmation.
     */
    private var offered: WaybillProduct? = null

    /**
     * Read from the repository on each access; throws while waybill is null.
     */
    private val products get() = repository.products(waybill!!.id)

    override fun onFirstViewAttach() {
        val id = repository.takeOpenedId() ?: return
        subscribe(repository.open(id)) {
            waybill = it
            viewState.showWaybillInfo(it.date, it.contractor)
            viewState.showProducts(it.products)
            startScan(false)
        }
    }

    /**
     * Errors only hide the progress, so each success handler must hide the progress itself if it
     * was shown.
     */
    private fun <T : Any> subscribe(single: Single<T>, onSuccess: (T) -> Unit) {
        disposables.add(single.subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onSuccess) { viewState.setProgressVisible(false) })
    }

    private fun startScan(addProduct: Boolean) {
        this.addProduct = addProduct
        viewState.setScanProgressVisible(true)
        viewState.openBarcodeScan(addProduct)
        // The listener's disposable goes into disposables, so the listener stays registered until
        // onDestroy.
        val results = router.setResultListener(BarcodeScannerFragment.RESULT_BARCODE) { onBarcode(it as String) }
        disposables.add(Disposables.fromAction(results::dispose))
    }

    fun onSearchResult(orderId: Int) {
        viewState.setProgressVisible(true)
        subscribe(repository.loadWaybill(orderId)) {
            viewState.setProgressVisible(false)
            viewState.openWaybill(it.id)
        }
    }

    fun onMenuActionClicked() {
        if (waybill != null) startScan(true)
    }

    fun onViewResumed() {
        scans = scannerManager.barcodes().subscribe { onBarcode(it) }
    }

    fun onViewPaused() {
        scans?.dispose()
    }

    private fun onBarcode(barcode: String) {
        // Scans that arrive before the waybill has loaded are ignored.
        if (waybill == null) return
        val index = products.indexOfFirst { it.product?.barcode == barcode }
        viewState.dismissScanDialog()
        if (addProduct) {
            finishScan()
            // Add mode ends after this one scan. A present barcode offers deletion; an absent one
            // is looked up on the backend, and lookup errors are dropped.
            if (index >= 0) {
                viewState.showDeleteProductDialog(products[index].product!!)
            } else {
                disposables.add(repository.productByBarcode(barcode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        offered = it
                        viewState.showConfirmProductDialog(it.product!!, barcode)
                    }, {}))
            }
        } else if (index >= 0) {
            val line = products[index]
            // One piece is added to the quantity text, and accepted is set to its evaluated
            // number.
            val quantity = AmountUtils.addOne(line.quantity)
            viewState.showProductPage(index)
            repository.updateProduct(waybill!!.id, line.copy(quantity = quantity, accepted = AmountUtils.evaluate(quantity)))
        }
    }

    fun confirmProduct(product: Product, barcode: String) {
        // Adds only the line last offered, and only for the barcode it was offered with; a stale
        // dialog does nothing.
        val line = offered?.takeIf { it.product == product && product.barcode == barcode } ?: return
        repository.addProduct(waybill!!.id, line)
        viewState.showProducts(products)
        // Moves the pager to the last page.
        viewState.showProductPage(products.lastIndex)
    }

    fun deleteProduct(product: Product) {
        // Removes the first line with an equal product; if there is none, nothing changes.
        repository.removeProduct(waybill!!.id, products.firstOrNull { it.product == product } ?: return)
        viewState.showProducts(products)
    }

    fun finishScan() {
        addProduct = false
        viewState.setScanProgressVisible(false)
        viewState.dismissScanDialog()
    }

    fun onConfirmClicked() {
        // Ignored until a waybill is open; a failed send only hides the progress.
        if (waybill == null) return
        viewState.setProgressVisible(true)
        subscribe(repository.send(waybill!!.id)) {
            viewState.setProgressVisible(false)
            viewState.openInitialScreens()
        }
    }

    override fun onDestroy() {
        disposables.dispose()
        // scans is disposed here as well as on pause.
        scans?.dispose()
    }
}
