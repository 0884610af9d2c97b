/*
 * Writes product details into the products table. A row whose id is already stored is replaced, so
 * the latest details win.
 */
package ru.obterel.data.db.products

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import io.reactivex.Completable

@Dao
interface ProductDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProducts(products: List<ProductDbModel>): Completable
}
