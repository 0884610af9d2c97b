/*
 * Request body naming the inventory to save by its id.
 */
package ru.obterel.data.net.requestbody

data class SaveInventoryBody(
        val inventory_id: Int
)
