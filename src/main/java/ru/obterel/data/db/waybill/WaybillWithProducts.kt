/*
 * A waybill row with all its lines, each carrying product details, and its photos, all matched by
 * waybillId. It is read through transactional queries.
 */
package ru.obterel.data.db.waybill

import androidx.room.Embedded
import androidx.room.Relation

data class WaybillWithProducts(
    @Embedded val waybill: WaybillDbModel,
    @Relation(entity = WaybillProductDbModel::class, parentColumn = "id", entityColumn = "waybillId")
    val products: List<WaybillProductWithProduct>,
    @Relation(parentColumn = "id", entityColumn = "waybillId") val photos: List<PhotoDbModel>
)
