/*
 * Body sending a counted amount of one product in one storage.
 */
package ru.obterel.data.net.requestbody

data class SetProductBody(
        val inventory_id: Int,
        val storage_id: Int,
        val product_id: Int,
        val amount: Double
)
