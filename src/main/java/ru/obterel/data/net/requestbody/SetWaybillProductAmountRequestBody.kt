/*
 * Body pairing a supply request id with the waybill products to update.
 */
package ru.obterel.data.net.requestbody

import ru.obterel.data.entity.waybill.WaybillProductEntity

data class SetWaybillProductAmountRequestBody(
        val supply_request_id: String,
        val products: List<WaybillProductEntity>
)
