/*
 * Converts waybills between domain objects and Room rows. Marking codes are kept as JSON text
 * through one Gson instance and parsed back on read. Product details are not written here; they
 * are only read back through ProductDbMapper when a products row matched the line. Dates travel as
 * epoch milliseconds.
 */
package ru.obterel.data.db.waybill

import com.google.gson.Gson
import java.util.Date
import javax.inject.Singleton
import ru.obterel.data.db.products.mapper.ProductDbMapper
import ru.obterel.domain.model.waybill.Photo
import ru.obterel.domain.model.waybill.Waybill
import ru.obterel.domain.model.waybill.WaybillMarkingCode
import ru.obterel.domain.model.waybill.WaybillProduct

@Singleton
class WaybillDbMapper(private val productMapper: ProductDbMapper) {

    /**
     * One Gson instance serves both directions, so marking codes are written and read with the
     * same settings.
     */
    private val gson = Gson()

    /**
     * The stored status is always STATUS_NEW, so saving a waybill again through insertWaybill
     * replaces a sent status with new. The product half of each pair is null because only the line
     * rows go to the database on this path.
     */
    fun toDbModel(waybill: Waybill) = WaybillWithProducts(
        WaybillDbModel(waybill.id, waybill.date.time, waybill.contractor, waybill.readOnly, Waybill.STATUS_NEW),
        toProductDbModels(waybill.products, waybill.id).map { WaybillProductWithProduct(it, null) },
        toPhotoDbModels(waybill.photos, waybill.id)
    )

    fun toProductDbModels(products: List<WaybillProduct>, waybillId: String) = products.map {
        // Marking codes become a JSON array; an empty list is stored as "[]".
        WaybillProductDbModel(
            waybillId, it.id, it.quantity, it.price, it.name, it.isRecognized, gson.toJson(it.markingCodes),
            it.isChecked, it.expected, it.accepted, it.checksum, it.distribution
        )
    }

    /**
     * Each photo is keyed by its waybill id and path.
     */
    fun toPhotoDbModels(photos: List<Photo>, waybillId: String) = photos.map { PhotoDbModel(waybillId, it.id, it.path) }

    /**
     * The stored status is not part of Waybill and is dropped here.
     */
    fun toWaybill(waybill: WaybillDbModel, products: List<WaybillProductWithProduct>, photos: List<PhotoDbModel>) =
        Waybill(
            waybill.id,
            Date(waybill.date),
            waybill.contractor,
            waybill.readOnly,
            products.map { toProduct(it) },
            photos.map { Photo(it.id, it.path) }
        )

    fun toProduct(model: WaybillProductWithProduct) = with(model.line) {
        // Parsing through an array class avoids needing a generic list type. "[]" gives an empty
        // list.
        WaybillProduct(
            id, model.product?.let { productMapper.toProduct(it) }, quantity, price, name, isRecognized,
            gson.fromJson(markingCodes, Array<WaybillMarkingCode>::class.java).toList(),
            isChecked, expected, accepted, checksum, distribution
        )
    }

    /**
     * The waybills not sent yet, grouped by their status.
     */
    fun groupUnsavedProducts(list: List<WaybillWithProducts>): Map<Int, List<Waybill>> =
        list.groupBy({ it.waybill.status }, { toWaybill(it.waybill, it.products, it.photos) })
}
