/*
 * A waybill photo: its id and the local file path.
 */
package ru.obterel.domain.model.waybill

data class Photo(val id: Int, val path: String)
