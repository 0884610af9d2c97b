/*
 * Talks to the backend through RestApi. Upload methods convert domain models into request
 * arguments and hand back the API's Single unchanged. Read methods map the response into domain
 * models. Both getSupplyRequests and getWaybillBySupplyRequest convert only part of the response
 * and pass the rest on as it came.
 */
package ru.obterel.data.repository.waybill

import io.reactivex.Single
import ru.obterel.data.entity.product.ProductEntityMapper
import ru.obterel.data.entity.waybill.mapper.SupplyRequestEntityMapper
import ru.obterel.data.entity.waybill.mapper.WaybillEntityMapper
import ru.obterel.data.net.RestApi
import ru.obterel.domain.model.waybill.Photo
import ru.obterel.domain.model.waybill.Waybill
import ru.obterel.domain.model.waybill.WaybillProduct

/**
 * Дата стор для синхронизации данных о накладною
 * онлайн загрузка с бэка
 * */
class RemoteWaybillDataStoreImpl(
  private val api: RestApi,
  private val waybillEntityMapper: WaybillEntityMapper,
  private val supplyRequestEntityMapper: SupplyRequestEntityMapper,
  private val productEntityMapper: ProductEntityMapper
) : RemoteWaybillDataStore {

  /**
   * The waybill id is sent as the supply request id, so the two share one value.
   */
  override fun uploadProducts(waybillId: String, products: List<WaybillProduct>): Single<*> =
    api.uploadProducts(
      supplyRequestId = waybillId,
      products = waybillEntityMapper.toProductEntities(products)
    )


  /**
   * The photos go to the API as they are, with no mapping.
   */
  override fun uploadFiles(files: List<Photo>): Single<*> =
    api.uploadFiles(files)

  /**
   * Only the id is sent, and the return type is taken from the API call.
   */
  override fun deleteWaybill(waybill: Waybill) =
    api.deleteWaybill(waybill.id)


  /**
   * only the photo paths are sent, under the parameter files; the files must already be uploaded
   * through uploadFiles.
   */
  override fun uploadWaybill(waybill: Waybill): Single<*> =
    api.uploadWaybill(
      supplyRequestId = waybill.id,
      files = waybill.photos.map { it.path }
    )

  override fun getSupplyRequests(
    kpps: String?,
    inns: String?,
    date: String,
    singleMode: Boolean
  ): Single<*> =
    api.getSupplyRequests(
      kpps,
      inns,
      date,
      singleMode
    )
      .map {
        // The first two elements are passed through unchanged; only the third is converted into
        // supply requests.
        Triple(
          it.first,
          it.second,
          supplyRequestEntityMapper.toSupplyRequests(it.third)
        )
      }

  override fun getWaybillBySupplyRequest(supplyRequestId: Int, inn: String) =
    api.getWaybillBySupplyRequest(
      supplyRequestId = supplyRequestId,
      inn = inn
    )
      .map {
        // The response is converted twice: as a whole into a waybill, and its products list
        // separately by the product mapper.
        Pair(
          waybillEntityMapper.toWaybill(it),
          productEntityMapper.toProducts(it.products)
        )
      }
}
