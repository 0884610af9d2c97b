/*
 * Gson shape of a supply request found by search. The date stays text as sent, and the product
 * list may be absent.
 */
package ru.obterel.data.entity.waybill

import com.google.gson.annotations.SerializedName

data class SupplyRequestEntity(
        @SerializedName("id") val id: Int,
        @SerializedName("date") val date: String,
        @SerializedName("number") val number: String,
        @SerializedName("contractor") val contractor: String,
        @SerializedName("products") val products: List<String>?
)
