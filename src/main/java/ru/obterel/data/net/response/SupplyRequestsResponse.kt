/*
 * Supply requests found by search. A null list is read as empty.
 */
package ru.obterel.data.net.response

import ru.obterel.data.entity.waybill.SupplyRequestEntity

data class SupplyRequestsResponse(
        val supply_requests: List<SupplyRequestEntity>?
)
