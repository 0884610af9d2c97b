/*
 * Stores waybills in the Room database. Each write wraps a DAO call and turns its completion into
 * a Single that emits true; reads turn rows into domain models through the two mappers.
 * saveWaybill is built on getWaybill. It reads the stored copy, deletes products missing from the
 * incoming waybill, and carries over the distribution of products whose checksum is unchanged.
 * Then it inserts the incoming waybill. The only read error it absorbs is an empty result; any
 * other error reaches the subscriber.
 */
package ru.obterel.data.repository.waybill

import androidx.room.EmptyResultSetException
import io.reactivex.Single
import java.util.Date
import ru.obterel.data.DateUtils
import ru.obterel.data.db.AppDatabase
import ru.obterel.data.db.products.mapper.ProductDbMapper
import ru.obterel.data.db.waybill.WaybillDbMapper
import ru.obterel.domain.model.waybill.Photo
import ru.obterel.domain.model.waybill.Waybill
import ru.obterel.domain.model.waybill.WaybillProduct

/**
 * Дата стор для сохранения данных о накладной
 * сохранение в базу SqLite
 */
class LocalWaybillDataStoreImpl(
  private val database: AppDatabase,
  private val waybillMapper: WaybillDbMapper,
  private val productMapper: ProductDbMapper
) : LocalWaybillDataStore {

  /**
   * The products are mapped to rows tagged with waybillId, so the rows are matched under this
   * waybill.
   */
  override fun removeProducts(waybillId: String, products: List<WaybillProduct>): Single<Boolean> =
    database.waybillDao().removeProducts(waybillMapper.toProductDbModels(products, waybillId))
      .toSingleDefault(true)


  /**
   * Grouping the unsaved rows into an Int-keyed map is done entirely by the mapper.
   */
  override fun getUnsavedProducts(): Single<Map<Int, List<Waybill>>> =
    database.waybillDao().getUnsavedProducts()
      .map { waybillMapper.groupUnsavedProducts(it) }

  /**
   * данная функция перезаписывает накладную для соответствия
   * изменениям после первичной загрузки
   *
   * если накладной ещё нет в базе, она просто сохраняется
   */
  override fun saveWaybill(waybill: Waybill): Single<Boolean> =
    getWaybill(waybill.id)
      .flatMap { waybillDb ->
        val difference = mutableListOf<Int>()
        // Only stored products are walked, so incoming products that are not in the database keep
        // their own values. Example: stored ids 1, 2, 3 and incoming ids 2, 4, where product 2 has
        // the same checksum. Ids 1 and 3 go to difference, 2 gets the stored distribution, and 4
        // is untouched.
        waybillDb.products.forEach { databaseProduct ->
          //поиск вновь пришедшего продукта, с id как в базе
          val newProduct = waybill.products.firstOrNull { it.id == databaseProduct.id }
          when {
            //если продукт удален - удаляем из базы и его отметки
            newProduct == null -> difference.add(databaseProduct.id)
            //если продукт не изменён - оставляем его отметку с распределением
            newProduct.checksum == databaseProduct.checksum -> newProduct.distribution = databaseProduct.distribution
          }
        }
        // The deletion runs before the insert, so products dropped from the waybill do not survive
        // the rewrite. If nothing was dropped, an empty array is passed.
        database.waybillDao().deleteProducts(waybill.id, difference.toIntArray()).toSingleDefault(true)
      }
      .onErrorReturn {
        // Room signals a waybill that is not stored yet with EmptyResultSetException. That case
        // counts as a first save and falls through to the insert. This also absorbs that exception
        // if deleteProducts raises it.
        if (it is EmptyResultSetException) true else throw it
      }
      .flatMap { database.waybillDao().insertWaybill(waybillMapper.toDbModel(waybill)).toSingleDefault(true) }


  /**
   * The three reads run one after another, each inside the previous one's result: waybill row,
   * then its products, then its photos. A missing waybill row fails the whole chain.
   */
  override fun getWaybill(waybillId: String): Single<Waybill> =
    database.waybillDao().getWaybill(waybillId)
      .flatMap { waybillDb ->
        database.waybillDao().getProducts(waybillDb.id)
          .flatMap { products ->
            database.waybillDao().getPhotos(waybillDb.id)
              .map {
                waybillMapper.toWaybill(
                  waybillDb,
                  products,
                  it
                )
              }
          }
      }


  /**
   * The threshold comes from the current time at each call. Which rows count as older is decided
   * by the DAO.
   */
  override fun clear(): Single<Boolean> =
    //вычисляем пороговую дату для очистки накладных
    DateUtils.clearThreshold(Date())
      .let { database.waybillDao().deleteOlderThan(it).toSingleDefault(true) }


  /**
   * This uses productDao, not waybillDao, and no waybill id is attached.
   */
  override fun saveProducts(products: List<WaybillProduct>): Single<Boolean> =
    database.productDao()
      .insertProducts(productMapper.toDbModels(products))
      .toSingleDefault(true)

  override fun updateWaybillStatus(waybillId: String, status: Int): Single<Boolean> =
    database.waybillDao().updateStatus(
      id = waybillId,
      status = status
    )
      .toSingleDefault(true)

  /**
   * The single photo is wrapped in a list to reuse the list mapper.
   */
  override fun addPhoto(waybillId: String, photo: Photo): Single<Boolean> =
    database.waybillDao().insertPhotos(
      waybillMapper.toPhotoDbModels(
        listOf(photo),
        waybillId
      )
    ).toSingleDefault(true)

}
