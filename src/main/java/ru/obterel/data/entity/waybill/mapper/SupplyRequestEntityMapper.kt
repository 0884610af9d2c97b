/*
 * Converts supply request entities to domain SupplyRequest objects field by field. The list method
 * applies the single-item method to each entity in input order and returns a read-only copy of the
 * result.
 */
package ru.obterel.data.entity.waybill.mapper

import javax.inject.Singleton
import ru.obterel.data.entity.waybill.SupplyRequestEntity
import ru.obterel.domain.model.waybill.SupplyRequest

@Singleton
class SupplyRequestEntityMapper {

    fun toSupplyRequests(entities: List<SupplyRequestEntity>): List<SupplyRequest> {
        val supplyRequests = mutableListOf<SupplyRequest>()
        entities.forEach { supplyRequests.add(toSupplyRequest(it)) }
        return supplyRequests.toList()
    }

    fun toSupplyRequest(entity: SupplyRequestEntity) =
        SupplyRequest(
            entity.id,
            entity.date,
            entity.number,
            entity.contractor,
            entity.products
        )
}
