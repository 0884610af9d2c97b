package ru.obterel.data.entity.waybill

import com.google.gson.annotations.SerializedName
import ru.obterel.domain.model.Product

/**
 * A waybill product as the backend sends it, with the product's own details.
 */
data class WaybillProductFullEntity(
        @SerializedName("id") val id: Int,
        @SerializedName("amount") val amount: String,
        @SerializedName("price") val price: Double?,
        @SerializedName("name") val name: String?,
        @SerializedName("marking_codes") val markingCodes: List<WaybillMarkingCodeEntity>?,
        @SerializedName("barcode") val barcode: String?,
        @SerializedName("article") val article: String?,
        @SerializedName("unit") val unit: Product.Unit?,
        @SerializedName("is_marked") val isMarked: Boolean?,
        @SerializedName("details") val details: String?
)
