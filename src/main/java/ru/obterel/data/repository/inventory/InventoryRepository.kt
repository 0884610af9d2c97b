/*
 * Holds the inventory loaded from the backend and sends every later inventory call with that
 * inventory's id. loadInventory must succeed first; the other calls read the stored response.
 */
package ru.obterel.data.repository.inventory

import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton
import ru.obterel.data.net.ApiMethods
import ru.obterel.data.net.requestbody.GetInventoryBody
import ru.obterel.data.net.requestbody.SaveInventoryBody
import ru.obterel.data.net.requestbody.SetProductBody
import ru.obterel.data.net.requestbody.StorageStatusBody
import ru.obterel.data.net.response.InventoryResponse
import ru.obterel.domain.model.inventory.InventoryProduct

/**
 * The backend's open inventory: its storages, its products, and the counts sent for them.
 */
@Singleton
class InventoryRepository @Inject constructor(private val api: ApiMethods) {

    /**
     * The last inventory loaded successfully; null until then.
     */
    var inventory: InventoryResponse? = null
        private set

    /**
     * Throws NullPointerException if used before loadInventory has succeeded.
     */
    private val inventoryId get() = inventory!!.id

    /**
     * The response is kept only on success, so a failed reload keeps the previous inventory.
     */
    fun loadInventory(): Single<InventoryResponse> =
        api.getInventory(GetInventoryBody()).doOnSuccess { inventory = it }

    /**
     * Locks the storage for counting; the result is its products with their stocks and counts.
     */
    fun lockStorage(storageId: Int): Single<List<InventoryProduct>> =
        api.lockStorage(StorageStatusBody(inventoryId, storageId))
            .map { response -> response.products.map { it.copy(storageId = storageId) } }

    fun unlockStorage(storageId: Int) = api.unlockStorage(StorageStatusBody(inventoryId, storageId))

    /**
     * The storage id comes from the product itself, which lockStorage filled in.
     */
    fun setProduct(product: InventoryProduct, amount: Double) =
        api.setInventoryProduct(SetProductBody(inventoryId, product.storageId, product.productId, amount))

    /**
     * Sends only the inventory id.
     */
    fun saveInventory() = api.saveInventory(SaveInventoryBody(inventoryId))
}
