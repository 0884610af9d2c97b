/*
 * The loaded inventory: its id, which every later inventory request sends, with its storages and
 * products.
 */
package ru.obterel.data.net.response

import ru.obterel.domain.model.inventory.InventoryProduct
import ru.obterel.domain.model.inventory.Storage

data class InventoryResponse(
        val id: Int,
        val storages: List<Storage>,
        val products: List<InventoryProduct>
)
