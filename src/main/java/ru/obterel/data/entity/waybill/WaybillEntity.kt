/*
 * Gson reads each waybill field from the JSON key named in its annotation; readOnly and photos may
 * be absent from the payload, so both are nullable.
 */
package ru.obterel.data.entity.waybill

import com.google.gson.annotations.SerializedName
import java.util.Date
import ru.obterel.data.entity.FileEntity

data class WaybillEntity(
        @SerializedName("id") val id: String,
        @SerializedName("date") val date: Date,
        @SerializedName("contractor") val contractor: String,
        @SerializedName("read_only") val readOnly: Boolean?,
        @SerializedName("products") val products: List<WaybillProductFullEntity>,
        @SerializedName("photos") val photos: List<FileEntity>?

)
