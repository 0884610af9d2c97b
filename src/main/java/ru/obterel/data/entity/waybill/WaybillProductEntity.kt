package ru.obterel.data.entity.waybill

import com.google.gson.annotations.SerializedName

/**
 * Outgoing form of a waybill product, sent with waybill/updateProducts.
 */
data class WaybillProductEntity(
        @SerializedName("id") val id: Int,
        @SerializedName("amount") val amount: String,
        @SerializedName("price") val price: Double?,
        @SerializedName("name") val name: String,
        @SerializedName("marking_codes") val markingCodes: List<WaybillMarkingCodeEntity>
)
