/*
 * Lists the commands a presenter sends to the inventory screen. Only the storage list is kept and
 * replayed to a view that attaches again; suggestions, the storage dialog and navigation each run
 * once.
 */
package ru.obterel.tsd.view

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import ru.obterel.domain.model.inventory.Storage

interface InventoryMainView : MvpView {

    @AddToEndSingle
    fun showInventory(list: List<Storage>)

    @OneExecution
    fun showSuggestions(strings: List<String>)

    @OneExecution
    fun showStorageDialog(list: List<Storage>, productId: Int, stageUomId: String?)

    @OneExecution
    fun openProduct(storageId: Int, productId: Int?, stageUomId: String?)

    @OneExecution
    fun goBack()
}
