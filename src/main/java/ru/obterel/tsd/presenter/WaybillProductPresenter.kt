/*
 * Shows one waybill line from the repository on first attach, and again for each change event
 * whose waybill id and product id match. Typed quantities are written back, with accepted set to
 * their evaluated value. waybillId and setProductId must both be set before the first attach.
 */
package ru.obterel.tsd.presenter

import io.reactivex.disposables.Disposable
import javax.inject.Inject
import moxy.MvpPresenter
import ru.obterel.data.repository.waybill.WaybillRepository
import ru.obterel.tsd.util.AmountUtils
import ru.obterel.tsd.view.WaybillProductView

/**
 * One product of the waybill: shown as it changes, and its quantity as typed.
 */
class WaybillProductPresenter @Inject constructor(
    private val repository: WaybillRepository
) : MvpPresenter<WaybillProductView>() {

    private var productId = -1
    var waybillId = ""
    private var changes: Disposable? = null

    fun setProductId(id: Int) {
        productId = id
    }

    override fun onFirstViewAttach() {
        repository.product(waybillId, productId)?.let { viewState.showProduct(it) }
        // changes emits pairs of waybill id and product; only the pairs for this line pass the
        // filter.
        changes = repository.changes.filter { (id, product) -> id == waybillId && product.id == productId }
            .subscribe { viewState.showProduct(it.second) }
    }

    fun onQuantityChanged(quantity: String) {
        // If the line is missing, the typed text is ignored.
        val product = repository.product(waybillId, productId) ?: return
        repository.updateProduct(waybillId, product.copy(quantity = quantity, accepted = AmountUtils.evaluate(quantity)))
    }

    override fun onDestroy() {
        changes?.dispose()
    }
}
