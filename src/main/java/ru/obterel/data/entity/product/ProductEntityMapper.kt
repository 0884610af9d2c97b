/*
 * Turns backend product entities into domain Products, filling missing values with defaults: blank
 * name, unit EMPTY, not marked. A null list gives an empty result.
 */
package ru.obterel.data.entity.product

import javax.inject.Singleton
import ru.obterel.data.entity.waybill.WaybillProductFullEntity
import ru.obterel.domain.model.Product

@Singleton
class ProductEntityMapper {

    fun toProducts(list: List<WaybillProductFullEntity>?): List<Product> = list.orEmpty().map { toProduct(it) }

    fun toProduct(entity: WaybillProductFullEntity) = Product(
        entity.name ?: "",
        entity.barcode,
        entity.article,
        entity.unit ?: Product.Unit.EMPTY,
        entity.isMarked ?: false,
        entity.details
    )
}
