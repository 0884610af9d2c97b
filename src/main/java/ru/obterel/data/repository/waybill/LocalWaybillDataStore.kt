package ru.obterel.data.repository.waybill

import io.reactivex.Single
import ru.obterel.domain.model.waybill.Photo
import ru.obterel.domain.model.waybill.Waybill
import ru.obterel.domain.model.waybill.WaybillProduct

/**
 * Дата стор для сохранения данных о накладной
 */
interface LocalWaybillDataStore {

  //повторный перенос данных с бэка в локальную базу
  fun saveWaybill(waybill: Waybill): Single<Boolean>

  //загрузка из локальной базы
  fun getWaybill(waybillId: String): Single<Waybill>

  //сохранение продуктов
  fun saveProducts(products: List<WaybillProduct>): Single<Boolean>

  //удаление продуктов накладной
  fun removeProducts(waybillId: String, products: List<WaybillProduct>): Single<Boolean>

  //обновление статуса накладной
  fun updateWaybillStatus(waybillId: String, status: Int): Single<Boolean>

  //сохранение новых фото 
  fun addPhoto(waybillId: String, photo: Photo): Single<Boolean>

  //получение данных о несохранённых продуктах
  fun getUnsavedProducts(): Single<Map<Int, List<Waybill>>>

  //очистка старых накладных
  fun clear(): Single<Boolean>
}
