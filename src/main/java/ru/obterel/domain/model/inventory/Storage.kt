/*
 * A storage of an inventory, by its id and name.
 */
package ru.obterel.domain.model.inventory

data class Storage(val id: Int, val name: String)
