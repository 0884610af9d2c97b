/*
 * Reply to a barcode lookup. Product is null when none was found.
 */
package ru.obterel.data.net.response

import ru.obterel.data.entity.waybill.WaybillProductFullEntity

data class ProductResponse(
        val product: WaybillProductFullEntity?
)
