package ru.obterel.data.db.waybill

import androidx.room.Entity

/**
 * One line of a waybill; the product's own details are kept apart, in the products table.
 */
@Entity(tableName = "waybill_products", primaryKeys = ["waybillId", "id"])
data class WaybillProductDbModel(
    val waybillId: String,
    val id: Int,
    val quantity: String,
    val price: Double?,
    val name: String,
    val isRecognized: Boolean,
    val markingCodes: String,
    val isChecked: Boolean,
    val expected: Double?,
    val accepted: Double?,
    val checksum: String?,
    val distribution: String?
)
