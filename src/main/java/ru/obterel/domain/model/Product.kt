/*
 * Product details shared by waybills and inventories. Unit defaults to EMPTY when none is known.
 */
package ru.obterel.domain.model

data class Product(
        val name: String,
        val barcode: String?,
        val article: String?,
        val unit: Unit = Unit.EMPTY,
        val isMarked: Boolean = false,
        val details: String? = null
) {
    enum class Unit { EMPTY, PT, KG }
}
