package ru.obterel.data.repository.waybill

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton
import ru.obterel.data.entity.product.ProductEntityMapper
import ru.obterel.data.entity.waybill.mapper.WaybillEntityMapper
import ru.obterel.data.net.ApiMethods
import ru.obterel.domain.model.Product
import ru.obterel.domain.model.waybill.SupplyRequest
import ru.obterel.domain.model.waybill.Waybill
import ru.obterel.domain.model.waybill.WaybillProduct

/**
 * The waybills being received: found and loaded through the remote store, kept in the local one.
 * Changes are written in the background, one after another.
 */
@Singleton
class WaybillRepository @Inject constructor(
    factory: WaybillDataStoreFactory,
    private val api: ApiMethods,
    private val waybillMapper: WaybillEntityMapper,
    private val productMapper: ProductEntityMapper
) {

    private val local = factory.createLocalStore()
    private val remote = factory.createRemoteStore()
    private var inn = ""
    private var openedId: String? = null
    private val waybills = mutableMapOf<String, Waybill>()

    /**
     * Every product changed, as it is after the change, with its waybill's id.
     */
    val changes: PublishSubject<Pair<String, WaybillProduct>> = PublishSubject.create()

    @Suppress("UNCHECKED_CAST")
    fun findSupplyRequests(inn: String, date: String): Single<List<SupplyRequest>> =
        remote.getSupplyRequests(null, inn, date, true).map { (it as Triple<*, *, *>).third as List<SupplyRequest> }
            .doOnSuccess { this.inn = inn }

    /**
     * Loads the waybill of a supply request found by the last search, with its products' details,
     * and stores it; the next waybill screen opens it.
     */
    @Suppress("UNCHECKED_CAST")
    fun loadWaybill(supplyRequestId: Int): Single<Waybill> =
        remote.getWaybillBySupplyRequest(supplyRequestId, inn)
            .map {
                val (waybill, products) = it as Pair<Waybill, List<Product>>
                waybill.copy(products = waybill.products.zip(products) { line, product -> line.copy(product = product) })
            }
            .flatMap { waybill -> local.saveWaybill(waybill).flatMap { local.saveProducts(waybill.products) }.map { waybill } }
            .doOnSuccess { openedId = it.id }

    /**
     * The waybill id that the last load left to be opened, once.
     */
    fun takeOpenedId() = openedId.also { openedId = null }

    fun open(waybillId: String): Single<Waybill> = local.getWaybill(waybillId).doOnSuccess { waybills[it.id] = it }

    fun products(waybillId: String) = waybills[waybillId]?.products.orEmpty()

    fun product(waybillId: String, id: Int) = products(waybillId).firstOrNull { it.id == id }

    fun updateProduct(waybillId: String, product: WaybillProduct) {
        save(waybillId, products(waybillId).map { if (it.id == product.id) product else it })
        changes.onNext(waybillId to product)
    }

    fun addProduct(waybillId: String, product: WaybillProduct) {
        save(waybillId, products(waybillId) + product)
        local.saveProducts(listOf(product)).subscribeOn(Schedulers.single()).subscribe({}, {})
    }

    fun removeProduct(waybillId: String, product: WaybillProduct) {
        waybills[waybillId] = waybills[waybillId]!!.copy(products = products(waybillId) - product)
        local.removeProducts(waybillId, listOf(product)).subscribeOn(Schedulers.single()).subscribe({}, {})
    }

    private fun save(waybillId: String, products: List<WaybillProduct>) {
        waybills[waybillId] = waybills[waybillId]!!.copy(products = products).also { local.saveWaybill(it).subscribeOn(Schedulers.single()).subscribe({}, {}) }
    }

    /**
     * The backend's product of that barcode, as a waybill line of one piece.
     */
    fun productByBarcode(barcode: String): Maybe<WaybillProduct> =
        api.getProductByBarcode(barcode).flatMapMaybe { response ->
            response.product?.let {
                Maybe.just(waybillMapper.toProduct(it).copy(product = productMapper.toProduct(it), quantity = "1", accepted = 1.0))
            } ?: Maybe.empty()
        }

    /**
     * Uploads the products and the waybill, then marks it sent in the local store.
     */
    fun send(waybillId: String): Single<Boolean> {
        val waybill = waybills[waybillId]!!
        return remote.uploadProducts(waybill.id, waybill.products)
            .flatMap { remote.uploadWaybill(waybill) }
            .flatMap { local.updateWaybillStatus(waybill.id, Waybill.STATUS_SENT) }
    }
}
