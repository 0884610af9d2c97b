/*
 * What the backend returns for an uploaded file: its id and URL.
 */
package ru.obterel.data.entity

import com.google.gson.annotations.SerializedName

data class FileEntity(
        @SerializedName("id") val id: Int,
        @SerializedName("url") val url: String
)
