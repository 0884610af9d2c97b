/*
 * Unit tests of the entity mappers that need no Android or database. Each test builds entities by
 * hand, maps them to domain models, and checks fields, defaults and order. Where a mapper can map
 * back, the tests check that direction too.
 */
package ru.obterel.data

import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.obterel.data.entity.FileEntity
import ru.obterel.data.entity.product.ProductEntityMapper
import ru.obterel.data.entity.waybill.SupplyRequestEntity
import ru.obterel.data.entity.waybill.WaybillEntity
import ru.obterel.data.entity.waybill.WaybillMarkingCodeEntity
import ru.obterel.data.entity.waybill.WaybillProductFullEntity
import ru.obterel.data.entity.waybill.mapper.SupplyRequestEntityMapper
import ru.obterel.data.entity.waybill.mapper.WaybillEntityMapper
import ru.obterel.data.entity.writeoff.WriteOffActEntity
import ru.obterel.data.entity.writeoff.WriteOffProductEntity
import ru.obterel.data.entity.writeoff.WriteOffReasonEntity
import ru.obterel.data.entity.writeoff.mapper.WriteOffActEntityMapper
import ru.obterel.data.entity.writeoff.mapper.WriteOffReasonsEntityMapper
import ru.obterel.domain.model.Product
import ru.obterel.domain.model.waybill.Photo
import ru.obterel.domain.model.waybill.SupplyRequest
import ru.obterel.domain.model.waybill.WaybillMarkingCode
import ru.obterel.domain.model.waybill.WaybillProduct
import ru.obterel.domain.model.writeoff.WriteOffReason

class EntityMappersTest {

    /**
     * Builds a waybill product entity with the given id, name and price, a fixed "3" as its second
     * field, and one marking code named "c" followed by the id.
     */
    private fun entity(id: Int, name: String?, price: Double?) =
        WaybillProductFullEntity(id, "3", price, name, listOf(WaybillMarkingCodeEntity("c$id", "t")), null, null, null, null, null)

    @Test
    fun waybillDefaultsReadOnlyPhotosAndNamesAndKeepsOrder() {
        val mapper = WaybillEntityMapper(ProductEntityMapper())
        val date = Date()
        // Products are given in id order 2, 1, 3 to show that the mapper keeps the input order
        // rather than sorting.
        val waybill = mapper.toWaybill(WaybillEntity("7", date, "C", null, listOf(entity(2, null, 5.0), entity(1, null, null), entity(3, "N", 1.0)), null))
        assertEquals(false, waybill.readOnly)
        assertEquals(listOf<Photo>(), waybill.photos)
        // A product with no name takes its price as text, so 5.0 becomes "5.0". With neither a
        // name nor a price, the name is empty.
        assertEquals(listOf("5.0", "", "N"), waybill.products.map { it.name })
        assertEquals(WaybillProduct(2, null, "3", 5.0, "5.0", true, listOf(WaybillMarkingCode("c2", "t"))), waybill.products[0])
        // A null product list maps to an empty list, not to null.
        assertEquals(listOf<WaybillProduct>(), mapper.toProducts(null))
        assertEquals(listOf(Photo(4, "u")), mapper.toPhotos(listOf(FileEntity(4, "u"))))
        // Mapping back to entities keeps each product's marking codes.
        assertEquals("c2", mapper.toProductEntities(waybill.products)[0].markingCodes[0].number)
    }

    @Test
    fun supplyRequestsAndReasonsKeepOrderAndFields() {
        val requests = listOf(SupplyRequestEntity(2, "d", "n2", "c", listOf("p")), SupplyRequestEntity(1, "d", "n1", "c", null))
        assertEquals(listOf(SupplyRequest(2, "d", "n2", "c", listOf("p")), SupplyRequest(1, "d", "n1", "c", null)),
            SupplyRequestEntityMapper().toSupplyRequests(requests))
        // A reason entity with a null flag maps to false, and true stays true; the order 5 then 4
        // is kept.
        assertEquals(listOf(WriteOffReason(5, "r", false), WriteOffReason(4, "s", true)),
            WriteOffReasonsEntityMapper().toWriteOffReasons(listOf(WriteOffReasonEntity(5, "r", null), WriteOffReasonEntity(4, "s", true))))
    }

    @Test
    fun writeOffProductsTakeFixedValuesAndIdAsBarcode() {
        val mapper = WriteOffActEntityMapper()
        val act = mapper.toWriteOffAct(WriteOffActEntity("d", 9, listOf(WriteOffProductEntity(12, 1.5, 3.0, null, "n", "kg"))))
        val product = act.products.single()
        // For this entity the mapped product gets id 0 and takes nomenclature_id 12. Its barcode
        // is that id as text, "12", its state is EMPTY and is_weight is true.
        assertEquals(listOf("d", 9, 0, 12, "12", Product.Unit.EMPTY, true), listOf(act.date, act.id, product.id, product.nomenclature_id, product.barcode, product.state, product.is_weight))
        // Mapping back fills the barcode field, which was null on input, with "12"; the other
        // fields come back unchanged.
        assertEquals(WriteOffProductEntity(12, 1.5, 3.0, "12", "n", "kg"), mapper.toWriteOffProductEntities(act.products).single())
    }
}
