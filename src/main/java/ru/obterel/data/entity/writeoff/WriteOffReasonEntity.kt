/*
 * Gson shape of a write-off reason. The selected flag may be missing.
 */
package ru.obterel.data.entity.writeoff

import com.google.gson.annotations.SerializedName

data class WriteOffReasonEntity(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String,
        @SerializedName("selected") val selected: Boolean?
)
