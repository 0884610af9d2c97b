/*
 * Body naming a storage within an inventory, to lock or unlock.
 */
package ru.obterel.data.net.requestbody

data class StorageStatusBody(
        val inventory_id: Int,
        val storage_id: Int
)
