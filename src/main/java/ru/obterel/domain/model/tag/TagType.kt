/*
 * Tag kinds, each with a fixed integer value: price 0, discount 1.
 */
package ru.obterel.domain.model.tag

enum class TagType(val value: Int) {
    PRICE(0),
    DISCOUNT(1)
}
