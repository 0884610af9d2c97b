/*
 * A write-off reason: its id, name and whether it is selected.
 */
package ru.obterel.domain.model.writeoff

data class WriteOffReason(val id: Int, val name: String, val selected: Boolean)
