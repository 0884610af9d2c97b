package ru.obterel.data.repository.waybill

import javax.inject.Singleton
import ru.obterel.data.db.AppDatabase
import ru.obterel.data.db.products.mapper.ProductDbMapper
import ru.obterel.data.db.waybill.WaybillDbMapper
import ru.obterel.data.entity.product.ProductEntityMapper
import ru.obterel.data.entity.waybill.mapper.SupplyRequestEntityMapper
import ru.obterel.data.entity.waybill.mapper.WaybillEntityMapper
import ru.obterel.data.net.RestApi

/**
 * Центральная фабрика для создания локальных и удаленных дата-сторов для накладных.
 * Аннотация @Singleton гарантирует, что в приложении будет только один экземпляр этой фабрики.
 */
@Singleton
class WaybillDataStoreFactory(
  private val api: RestApi,
  private val database: AppDatabase,
  private val waybillEntityMapper: WaybillEntityMapper,
  private val supplyRequestEntityMapper: SupplyRequestEntityMapper,
  private val waybillDbMapper: WaybillDbMapper,
  private val productEntityMapper: ProductEntityMapper,
  private val productDbMapper: ProductDbMapper
) {

  /**
   * Создает и возвращает реализацию дата-стора для работы с локальной базой данных (Room).
   */
  fun createLocalStore(): LocalWaybillDataStore {
    // every call builds a new store, so instances are not shared even though the factory is a
    // singleton. The local store gets only the database and the db mappers.
    return LocalWaybillDataStoreImpl(
      database = database,
      waybillMapper = waybillDbMapper,
      productMapper = productDbMapper
    )
  }

  /**
   * Создает и возвращает реализацию дата-стора для работы с удаленным сервером.
   */
  fun createRemoteStore(): RemoteWaybillDataStore {
    // the remote store gets only the api and the entity mappers and never touches the database.
    return RemoteWaybillDataStoreImpl(
      api = api,
      waybillEntityMapper = waybillEntityMapper,
      supplyRequestEntityMapper = supplyRequestEntityMapper,
      productEntityMapper = productEntityMapper
    )
  }
}
