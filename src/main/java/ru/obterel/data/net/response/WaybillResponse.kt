/*
 * Reply carrying the waybill loaded for a supply request.
 */
package ru.obterel.data.net.response

import ru.obterel.data.entity.waybill.WaybillEntity

data class WaybillResponse(
        val waybill: WaybillEntity
)
