/*
 * Gson shape of a write-off act: its date as text, id and products.
 */
package ru.obterel.data.entity.writeoff

import com.google.gson.annotations.SerializedName

data class WriteOffActEntity(
        @SerializedName("date") val date: String,
        @SerializedName("id") val id: Int,
        @SerializedName("products") val products: List<WriteOffProductEntity>
)
