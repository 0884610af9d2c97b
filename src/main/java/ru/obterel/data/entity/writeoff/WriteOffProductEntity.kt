/*
 * Gson shape of a product in a write-off act. Quantity and price are numbers, the barcode may be
 * absent, and the unit is plain text.
 */
package ru.obterel.data.entity.writeoff

import com.google.gson.annotations.SerializedName

data class WriteOffProductEntity(
        @SerializedName("id") val id: Int,
        @SerializedName("quantity") val quantity: Double,
        @SerializedName("price") val price: Double,
        @SerializedName("barcode") val barcode: String?,
        @SerializedName("name") val name: String,
        @SerializedName("unit") val unit: String
)
