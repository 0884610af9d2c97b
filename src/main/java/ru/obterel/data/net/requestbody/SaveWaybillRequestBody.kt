/*
 * Body naming a supply request. Files stays null unless given.
 */
package ru.obterel.data.net.requestbody

data class SaveWaybillRequestBody(
        val supply_request_id: String,
        val files: List<String>? = null
)
