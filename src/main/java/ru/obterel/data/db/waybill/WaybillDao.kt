/*
 * Room access to waybills, their product lines and their photos. Reads return Single. Lines come
 * joined with their products rows, so those reads are marked @Transaction. Writes use REPLACE on
 * the table keys, so saving again overwrites matching rows but leaves rows missing from the new
 * lists in place. Old data is removed children first, then waybills, in one transaction.
 */
package ru.obterel.data.db.waybill

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Completable
import io.reactivex.Single
import ru.obterel.domain.model.waybill.Waybill

@Dao
abstract class WaybillDao {

    @Query("SELECT * FROM waybills WHERE id = :id")
    abstract fun getWaybill(id: String): Single<WaybillDbModel>

    /**
     * Each line comes with the products row of the same id, or null when no details were stored
     * for it.
     */
    @Transaction
    @Query("SELECT * FROM waybill_products WHERE waybillId = :waybillId")
    abstract fun getProducts(waybillId: String): Single<List<WaybillProductWithProduct>>

    @Query("SELECT * FROM photos WHERE waybillId = :waybillId")
    abstract fun getPhotos(waybillId: String): Single<List<PhotoDbModel>>

    /**
     * The waybills not sent yet, with their products and photos.
     */
    fun getUnsavedProducts(): Single<List<WaybillWithProducts>> = getWaybillsNotIn(Waybill.STATUS_SENT)

    /**
     * Returns every waybill whose status differs from the one given; getUnsavedProducts passes
     * STATUS_SENT.
     */
    @Transaction
    @Query("SELECT * FROM waybills WHERE status != :status")
    abstract fun getWaybillsNotIn(status: Int): Single<List<WaybillWithProducts>>

    /**
     * Removes only the listed line ids of that waybill; other lines stay.
     */
    @Query("DELETE FROM waybill_products WHERE waybillId = :waybillId AND id IN (:ids)")
    abstract fun deleteProducts(waybillId: String, ids: IntArray): Completable

    @Delete
    abstract fun removeProducts(products: List<WaybillProductDbModel>): Completable

    /**
     * Changes the status alone; lines and photos are untouched.
     */
    @Query("UPDATE waybills SET status = :status WHERE id = :id")
    abstract fun updateStatus(id: String, status: Int): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPhotos(photos: List<PhotoDbModel>): Completable

    /**
     * Runs the blocking insert on whatever scheduler subscribes. Only the line half of each pair
     * is written; product details go through ProductDao.
     */
    fun insertWaybill(model: WaybillWithProducts): Completable =
        Completable.fromAction { insert(model.waybill, model.products.map { it.line }, model.photos) }

    /**
     * Room runs a multi-argument insert in one transaction, so the waybill, its lines and its
     * photos are stored together or not at all.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(waybill: WaybillDbModel, products: List<WaybillProductDbModel>, photos: List<PhotoDbModel>)

    /**
     * Removes the waybills dated before the threshold, with their products and photos.
     */
    fun deleteOlderThan(threshold: Long): Completable = Completable.fromAction { deleteOlder(threshold) }

    /**
     * The child rows go first because their subqueries find them through the waybill's date.
     * Deleting waybills first would leave their lines and photos with nothing to match.
     */
    @Transaction
    open fun deleteOlder(threshold: Long) {
        deleteProductsOlder(threshold)
        deletePhotosOlder(threshold)
        deleteWaybillsOlder(threshold)
    }

    /**
     * Dates are epoch milliseconds; with DateUtils the threshold is now minus 30 days.
     */
    @Query("DELETE FROM waybill_products WHERE waybillId IN (SELECT id FROM waybills WHERE date < :threshold)")
    abstract fun deleteProductsOlder(threshold: Long)

    @Query("DELETE FROM photos WHERE waybillId IN (SELECT id FROM waybills WHERE date < :threshold)")
    abstract fun deletePhotosOlder(threshold: Long)

    @Query("DELETE FROM waybills WHERE date < :threshold")
    abstract fun deleteWaybillsOlder(threshold: Long)
}
