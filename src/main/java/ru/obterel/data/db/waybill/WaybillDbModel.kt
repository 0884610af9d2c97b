/*
 * Room row of a waybill: date in epoch milliseconds, status one of Waybill's STATUS constants.
 */
package ru.obterel.data.db.waybill

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "waybills")
data class WaybillDbModel(
    @PrimaryKey val id: String,
    val date: Long,
    val contractor: String,
    val readOnly: Boolean,
    val status: Int
)
