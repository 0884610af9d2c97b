/*
 * loadProduct locks the storage, keeps the storage's product list and shows the requested product.
 * Typed amounts stay as text on the shown copy until onAmountEditFinished evaluates and saves
 * them. While a view is attached, a scan adds one to the scanned product; if that product differs
 * from the shown one, the shown one is saved first. On destroy the storage is unlocked.
 */
package ru.obterel.tsd.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import moxy.MvpPresenter
import ru.obterel.data.repository.inventory.InventoryRepository
import ru.obterel.domain.model.inventory.InventoryProduct
import ru.obterel.tsd.device.ScannerManager
import ru.obterel.tsd.util.AmountUtils
import ru.obterel.tsd.view.InventoryProductView

/**
 * The count of a product in a storage, which stays locked while the screen is open. A scan of a
 * product of that storage adds one piece to its count.
 */
class InventoryProductPresenter @Inject constructor(
    private val repository: InventoryRepository,
    private val scannerManager: ScannerManager
) : MvpPresenter<InventoryProductView>() {

    private val disposables = CompositeDisposable()
    private var scans: Disposable? = null
    /**
     * -1 means no storage was loaded, so onDestroy unlocks nothing.
     */
    private var storageId = -1
    /**
     * Local copy of the storage list. Committed amounts are written into it, so later scans start
     * from them.
     */
    private var products = listOf<InventoryProduct>()
    private var product: InventoryProduct? = null

    fun loadProduct(storageId: Int, productId: Int) {
        this.storageId = storageId
        disposables.add(repository.lockStorage(storageId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                products = list
                // A productId absent from the list shows nothing, and later edits are ignored.
                list.firstOrNull { it.productId == productId }?.let { show(it) }
            }, {}))
    }

    private fun show(product: InventoryProduct) {
        this.product = product
        viewState.showProduct(product)
    }

    fun onAmountChanged(amount: String) {
        product?.let { show(it.copy(amount = amount)) }
    }

    fun onAmountEditFinished() {
        val product = product ?: return
        // Text that AmountUtils cannot evaluate saves nothing and leaves the list unchanged.
        val amount = AmountUtils.evaluate(product.amount) ?: return
        products = products.map { if (it.productId == product.productId) product else it }
        // Fire-and-forget on the one-thread single scheduler, which keeps successive saves in
        // order; errors are dropped.
        repository.setProduct(product, amount).subscribeOn(Schedulers.single()).subscribe({}, {})
    }

    override fun attachView(view: InventoryProductView) {
        super.attachView(view)
        scans = scannerManager.barcodes().subscribe { barcode ->
            val scanned = products.firstOrNull { it.barcode == barcode } ?: return@subscribe
            if (scanned.productId != product?.productId) onAmountEditFinished()
            // A rescan of the shown product continues from the on-screen amount, unsaved typing
            // included. Any other product starts from its amount in the list.
            val current = if (scanned.productId == product?.productId) product!! else scanned
            show(current.copy(amount = AmountUtils.addOne(current.amount)))
        }
    }

    override fun detachView(view: InventoryProductView) {
        scans?.dispose()
        super.detachView(view)
    }

    override fun onDestroy() {
        if (storageId != -1 && repository.inventory != null) {
            repository.unlockStorage(storageId).subscribeOn(Schedulers.single()).subscribe({}, {})
        }
        disposables.dispose()
    }
}
