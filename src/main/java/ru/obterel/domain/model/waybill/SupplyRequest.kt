/*
 * A supply request found by search, with optional product names.
 */
package ru.obterel.domain.model.waybill

data class SupplyRequest(
        val id: Int,
        val date: String,
        val number: String,
        val contractor: String,
        val products: List<String>?
)
