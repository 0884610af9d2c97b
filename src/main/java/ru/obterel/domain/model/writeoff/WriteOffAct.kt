/*
 * A write-off act: its date as text, its id and its products.
 */
package ru.obterel.domain.model.writeoff

data class WriteOffAct(val date: String, val id: Int, val products: List<WriteOffProduct>)
