/*
 * Room row of a waybill photo. A waybill holds each path only once.
 */
package ru.obterel.data.db.waybill

import androidx.room.Entity

@Entity(tableName = "photos", primaryKeys = ["waybillId", "path"])
data class PhotoDbModel(
    val waybillId: String,
    val id: Int,
    val path: String
)
