/*
 * Screen contract for one inventory product count; the latest product shown is replayed when a
 * view attaches again.
 */
package ru.obterel.tsd.view

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import ru.obterel.domain.model.inventory.InventoryProduct

interface InventoryProductView : MvpView {

    @AddToEndSingle
    fun showProduct(product: InventoryProduct)
}
