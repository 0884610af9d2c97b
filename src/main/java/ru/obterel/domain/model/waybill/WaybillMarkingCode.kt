/*
 * A marking code of a waybill line: its number and optional type.
 */
package ru.obterel.domain.model.waybill

data class WaybillMarkingCode(val number: String, val type: String?)
