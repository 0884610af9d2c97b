/*
 * Lists the commands a presenter sends to the waybill screen. The header, the product list and the
 * two progress flags are state that Moxy replays to a new view, one latest call per method. Page
 * jumps, dialogs, scanning and navigation run once.
 */
package ru.obterel.tsd.view

import java.util.Date
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import ru.obterel.domain.model.Product
import ru.obterel.domain.model.waybill.WaybillProduct

interface WaybillView : MvpView {

    @AddToEndSingle
    fun showWaybillInfo(waybillDate: Date, contractor: String)

    @AddToEndSingle
    fun showProducts(products: List<WaybillProduct>)

    @OneExecution
    fun showProductPage(productPosition: Int)

    @OneExecution
    fun showDeleteProductDialog(product: Product)

    @OneExecution
    fun showConfirmProductDialog(product: Product, barcode: String)

    @OneExecution
    fun openBarcodeScan(addProduct: Boolean)

    @OneExecution
    fun dismissScanDialog()

    /**
     * PleaseScanBarcodeDialog calls this on its parent fragment when its finish button is pressed.
     */
    @OneExecution
    fun onScanFinished()

    @AddToEndSingle
    fun setProgressVisible(visible: Boolean)

    @AddToEndSingle
    fun setScanProgressVisible(visible: Boolean)

    @OneExecution
    fun openWaybill(waybillId: String)

    @OneExecution
    fun openInitialScreens()
}
