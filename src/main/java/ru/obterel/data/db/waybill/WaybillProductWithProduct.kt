/*
 * Pairs a waybill line with the products row of the same id. Product is null when none is stored.
 */
package ru.obterel.data.db.waybill

import androidx.room.Embedded
import androidx.room.Relation
import ru.obterel.data.db.products.ProductDbModel

data class WaybillProductWithProduct(
    @Embedded val line: WaybillProductDbModel,
    @Relation(parentColumn = "id", entityColumn = "id") val product: ProductDbModel?
)
