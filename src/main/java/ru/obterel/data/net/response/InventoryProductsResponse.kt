/*
 * Backend reply holding a storage's products, read when a storage is locked.
 */
package ru.obterel.data.net.response

import ru.obterel.domain.model.inventory.InventoryProduct

data class InventoryProductsResponse(
        val products: List<InventoryProduct>
)
