package ru.obterel.data.repository.waybill

import io.reactivex.Single
import ru.obterel.domain.model.waybill.Photo
import ru.obterel.domain.model.waybill.Waybill
import ru.obterel.domain.model.waybill.WaybillProduct

/**
 * Дата стор для синхронизации данных о накладною
 * */
interface RemoteWaybillDataStore {

  //отправка нового списка товаров на загрузку
  fun uploadProducts(waybillId: String, products: List<WaybillProduct>): Single<*>

  /**
   * uploads the photo files themselves; uploadWaybill sends only their paths.
   */
  fun uploadFiles(files: List<Photo>): Single<*>

  //отправка накладной со списком фото
  fun uploadWaybill(waybill: Waybill): Single<*>

  /**
   * the implementation passes only waybill.id to the backend.
   */
  fun deleteWaybill(waybill: Waybill): Single<*>

  //загрузка заявок на поставку
  fun getSupplyRequests(
    kpps: String?,
    inns: String?,
    date: String,
    singleMode: Boolean
  ): Single<*>

  //загрузка единой накладной
  fun getWaybillBySupplyRequest(supplyRequestId: Int, inn: String): Single<*>
}
