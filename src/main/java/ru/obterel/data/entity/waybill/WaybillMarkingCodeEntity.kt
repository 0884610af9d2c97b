/*
 * Gson shape of a marking code: its number and an optional type.
 */
package ru.obterel.data.entity.waybill

import com.google.gson.annotations.SerializedName

data class WaybillMarkingCodeEntity(
        @SerializedName("number") val number: String,
        @SerializedName("type") val type: String?
)
