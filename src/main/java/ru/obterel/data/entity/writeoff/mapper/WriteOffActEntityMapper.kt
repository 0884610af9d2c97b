/*
 * Maps write-off acts and their products between network entities and domain models. toWriteOffAct
 * converts the act's product list through toWriteOffProduct, and toWriteOffProductEntities
 * converts products back the other way. The entity id is carried in the domain nomenclature_id
 * field in both directions.
 */
package ru.obterel.data.entity.writeoff.mapper

import javax.inject.Singleton
import ru.obterel.data.entity.writeoff.WriteOffActEntity
import ru.obterel.data.entity.writeoff.WriteOffProductEntity
import ru.obterel.domain.model.Product
import ru.obterel.domain.model.writeoff.WriteOffAct
import ru.obterel.domain.model.writeoff.WriteOffProduct

@Singleton
class WriteOffActEntityMapper {

    /**
     * Returns the mutable list it built, whereas toWriteOffProductEntities returns a read-only
     * copy.
     */
    fun toWriteOffProducts(entities: List<WriteOffProductEntity>): List<WriteOffProduct> {
        val products = mutableListOf<WriteOffProduct>()
        for (entity in entities) {
            products.add(toWriteOffProduct(entity))
        }
        return products
    }

    /**
     * The entity id is taken from nomenclature_id, as toWriteOffProduct() stores it there.
     */
    fun toWriteOffProductEntity(entity: WriteOffProduct) =
        WriteOffProductEntity(
            entity.nomenclature_id,
            entity.quantity,
            entity.price,
            entity.barcode,
            entity.name,
            entity.unit,
        )

    fun toWriteOffAct(entity: WriteOffActEntity) =
        WriteOffAct(
            entity.date,
            entity.id,
            toWriteOffProducts(entity.products)
        )

    /**
     * Domain fields with no entity counterpart get fixed values: id 0, empty strings, state EMPTY
     * and is_weight true. A missing barcode falls back to the id as text, so id 345 with a null
     * barcode gives barcode "345".
     */
    fun toWriteOffProduct(entity: WriteOffProductEntity) =
        WriteOffProduct(
            id = 0,
            name = entity.name,
            price = entity.price,
            description = "",
            large_preview = "",
            state = Product.Unit.EMPTY,
            image = "",
            unit = entity.unit,
            category = "",
            nomenclature_id = entity.id,
            quantity = entity.quantity,
            barcode = entity.barcode ?: entity.id.toString(),
            is_weight = true
        )

    fun toWriteOffProductEntities(entities: List<WriteOffProduct>): List<WriteOffProductEntity> {
        val products = mutableListOf<WriteOffProductEntity>()
        for (entity in entities) {
            products.add(toWriteOffProductEntity(entity))
        }
        return products.toList()
    }
}
