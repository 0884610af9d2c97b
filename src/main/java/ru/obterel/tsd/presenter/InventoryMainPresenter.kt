/*
 * Loads the inventory once on first attach and shows its storages. A product picked by name from
 * the suggestions, or found by a hardware scan while resumed, opens the storage dialog for it. The
 * chosen storage opens the count screen. The action saves the inventory and goes back.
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
import ru.obterel.tsd.view.InventoryMainView

/**
 * The open inventory: its storages, the products found by name or by a scan, and its end.
 */
class InventoryMainPresenter @Inject constructor(
    private val repository: InventoryRepository,
    private val scannerManager: ScannerManager
) : MvpPresenter<InventoryMainView>() {

    private val disposables = CompositeDisposable()
    private var scans: Disposable? = null

    /**
     * Read from the repository each time; empty until an inventory is loaded.
     */
    private val products get() = repository.inventory?.products.orEmpty()

    override fun onFirstViewAttach() {
        disposables.add(repository.loadInventory()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ viewState.showInventory(it.storages) }, {}))
    }

    fun search(query: String) {
        // Case-insensitive substring match: "milk" suggests "Milk 1L", and an empty query suggests
        // every name.
        viewState.showSuggestions(products.filter { it.name.contains(query, true) }.map { it.name })
    }

    fun onProductSelected(name: String) {
        // Takes the first product with exactly that name; unknown names do nothing.
        products.firstOrNull { it.name == name }?.let { askStorage(it) }
    }

    private fun askStorage(product: InventoryProduct) {
        // Reached only through a found product, which needs a loaded inventory, so the !! holds.
        viewState.showStorageDialog(repository.inventory!!.storages, product.productId, null)
    }

    /**
     * Without a product, the storage's count opens with no product, to be scanned there.
     */
    fun onStorageSelected(storageId: Int, productId: Int?, stageUomId: String?) {
        viewState.openProduct(storageId, productId, stageUomId)
    }

    fun resume() {
        // Unknown barcodes are ignored.
        scans = scannerManager.barcodes().subscribe { barcode ->
            products.firstOrNull { it.barcode == barcode }?.let { askStorage(it) }
        }
    }

    fun pause() {
        scans?.dispose()
    }

    fun onActionClick() {
        // On failure nothing happens and the screen stays open.
        disposables.add(repository.saveInventory()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ viewState.goBack() }, {}))
    }

    override fun onDestroy() {
        disposables.dispose()
    }
}
