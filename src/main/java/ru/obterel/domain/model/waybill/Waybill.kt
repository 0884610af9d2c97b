/*
 * A waybill with its product lines and photos. The status constants describe the state stored with
 * it locally: still to send, or sent.
 */
package ru.obterel.domain.model.waybill

import java.util.Date

data class Waybill(
        val id: String,
        val date: Date,
        val contractor: String,
        val readOnly: Boolean,
        val products: List<WaybillProduct>,
        val photos: List<Photo>
) {
    companion object {
        const val STATUS_NEW = 0
        const val STATUS_SENT = 1
    }
}
