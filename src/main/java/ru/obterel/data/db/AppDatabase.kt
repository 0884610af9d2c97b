/*
 * Room database over four tables: waybills, the product lines of each waybill, waybill photos, and
 * product details. It exposes one DAO for the first three tables and one for product details.
 */
package ru.obterel.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import ru.obterel.data.db.products.ProductDao
import ru.obterel.data.db.products.ProductDbModel
import ru.obterel.data.db.waybill.PhotoDbModel
import ru.obterel.data.db.waybill.WaybillDao
import ru.obterel.data.db.waybill.WaybillDbModel
import ru.obterel.data.db.waybill.WaybillProductDbModel

/**
 * Version 1 with no exported schema; changing any of these entities needs the version raised, or
 * Room refuses to open the file.
 */
@Database(
    entities = [WaybillDbModel::class, WaybillProductDbModel::class, PhotoDbModel::class, ProductDbModel::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun waybillDao(): WaybillDao

    abstract fun productDao(): ProductDao
}
