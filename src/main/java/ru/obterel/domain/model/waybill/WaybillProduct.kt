/*
 * One line of a waybill, with its quantity as text and expected and accepted counts. Product holds
 * the details when known and is null otherwise. Distribution is the only mutable property.
 */
package ru.obterel.domain.model.waybill

import ru.obterel.domain.model.Product

data class WaybillProduct(
        val id: Int,
        val product: Product?,
        val quantity: String,
        val price: Double?,
        val name: String,
        val isRecognized: Boolean,
        val markingCodes: List<WaybillMarkingCode>,
        val isChecked: Boolean = false,
        val expected: Double? = null,
        val accepted: Double? = null,
        val checksum: String? = null,
        var distribution: String? = null
)
