/*
 * A product in one storage of an inventory. The counted amount is kept as text.
 */
package ru.obterel.domain.model.inventory

import ru.obterel.domain.model.Product

data class InventoryProduct(
        val storageId: Int,
        val productId: Int,
        val name: String,
        val isWeighted: Boolean,
        val code: String?,
        val barcode: String?,
        val stock: Double?,
        val amount: String,
        val unit: Product.Unit
)
