/*
 * A product in a write-off act, with price, quantity, barcode, unit text, category and the weighed
 * flag. State reuses Product.Unit.
 */
package ru.obterel.domain.model.writeoff

import ru.obterel.domain.model.Product

data class WriteOffProduct(
        val id: Int,
        val name: String,
        val price: Double,
        val description: String,
        val large_preview: String,
        val state: Product.Unit,
        val image: String,
        val unit: String,
        val category: String,
        val nomenclature_id: Int,
        val quantity: Double,
        val barcode: String,
        val is_weight: Boolean
)
