/*
 * Translates waybills between network entities and domain models in both directions. Incoming data
 * flows from toWaybill through toProducts and toProduct, and through toPhotos and toPhoto.
 * Outgoing product data is built by toProductEntities and toProductEntity. At each product level
 * the two private helpers convert the marking codes.
 */
package ru.obterel.data.entity.waybill.mapper

import javax.inject.Singleton
import ru.obterel.data.entity.FileEntity
import ru.obterel.data.entity.product.ProductEntityMapper
import ru.obterel.data.entity.waybill.WaybillEntity
import ru.obterel.data.entity.waybill.WaybillMarkingCodeEntity
import ru.obterel.data.entity.waybill.WaybillProductEntity
import ru.obterel.data.entity.waybill.WaybillProductFullEntity
import ru.obterel.domain.model.waybill.Photo
import ru.obterel.domain.model.waybill.Waybill
import ru.obterel.domain.model.waybill.WaybillMarkingCode
import ru.obterel.domain.model.waybill.WaybillProduct

@Singleton
class WaybillEntityMapper(private val mapper: ProductEntityMapper) {

    private fun toMarkingCodeEntity(code: WaybillMarkingCode) = WaybillMarkingCodeEntity(
        code.number,
        code.type
    )

    private fun toMarkingCode(code: WaybillMarkingCodeEntity) =
        WaybillMarkingCode(code.number, code.type)

    /**
     * A null list yields an empty list rather than null, and the mutable list is returned as is,
     * not copied.
     */
    fun toProducts(
        list: List<WaybillProductFullEntity>?
    ): List<WaybillProduct> {
        val products = mutableListOf<WaybillProduct>()
        list?.forEach { entity ->
            products.add(toProduct(entity))
        }
        return products
    }

    fun toProductEntity(
        entity: WaybillProduct
    ): WaybillProductEntity = WaybillProductEntity(
        entity.id,
        entity.quantity,
        entity.price,
        entity.name,
        entity.markingCodes.map { toMarkingCodeEntity(it) }
    )

    fun toPhoto(entity: FileEntity) = Photo(
        entity.id,
        entity.url
    )

    /**
     * A missing read_only value becomes false and absent photos become an empty list, so the
     * domain Waybill never holds these as null.
     */
    fun toWaybill(entity: WaybillEntity) = Waybill(
        entity.id,
        entity.date,
        entity.contractor,
        entity.readOnly ?: false,
        toProducts(entity.products),
        toPhotos(entity.photos)
    )

    /**
     * Every incoming product is marked recognized, and its second constructor argument is passed
     * as null. A missing name falls back to the price text: a null name with price 12.5 gives
     * "12.5", and with both null the name is "". Missing marking codes become an empty list.
     */
    fun toProduct(
        entity: WaybillProductFullEntity
    ) = WaybillProduct(
        entity.id,
        null,
        quantity = entity.amount,
        price = entity.price,
        name = entity.name ?: (entity.price?.toString() ?: ""),
        isRecognized = true,
        markingCodes = entity.markingCodes?.map { toMarkingCode(it) } ?: listOf()
    )

    fun toProductEntities(
        entities: List<WaybillProduct>
    ): List<WaybillProductEntity> {
        val products = mutableListOf<WaybillProductEntity>()
        entities.forEach { entity ->
            products.add(toProductEntity(entity))
        }
        return products.toList()
    }

    fun toPhotos(
        list: List<FileEntity>?
    ): List<Photo> {
        val photos = mutableListOf<Photo>()
        list?.forEach { entity ->
            photos.add(toPhoto(entity))
        }
        return photos
    }
}
