/*
 * Page contract for one waybill product; Moxy keeps the latest call of each of the two commands
 * and replays it when a view attaches again.
 */
package ru.obterel.tsd.view

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import ru.obterel.domain.model.waybill.WaybillProduct

interface WaybillProductView : MvpView {

    @AddToEndSingle
    fun showLoading()

    @AddToEndSingle
    fun showProduct(product: WaybillProduct)
}
